/*
 * Keeps a scroll position between 0 and count minus pageSize and moves it by step on keys 1 and 2,
 * or to the pen position. Each such move goes through moveTo, which clamps it, keeps the old
 * position in prePos and then calls the listener, unless needCallBack(false) has used up that one
 * call. paint draws a thumb whose length is the page's share of the track.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

/**
 * 滚动条：count为总量，pageSize为一屏的量，corPos为当前位置(0到count-pageSize)。
 * 按键和点击移动位置后回调监听；setCorPos不回调；needCallBack(false)只压下下一次回调
 */
public class GuiScrollbar extends Gui {
	private byte orientation; // 1 竖直, 0 水平
	private int count, pageSize, step = 1, corPos, prePos;
	private boolean callBack = true;
	private GuiCallBackListener listener;
	private Object input;

	public GuiScrollbar(int x, int y, int w, int h, byte orientation) {
		super(x, y, w, h);
		this.orientation = orientation;
	}

	public GuiScrollbar(Rect r, byte orientation) {
		super(r);
		this.orientation = orientation;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setCorPos(int pos) {
		// setCorPos still records prePos, so stepCount, isMoveUp and isMoveDown report it, but the
		// value is not clamped.
		prePos = corPos;
		corPos = pos;
	}

	public int getCorPos() {
		return corPos;
	}

	public int getPrePos() {
		return prePos;
	}

	/**
	 * 上次移动了几步
	 */
	public int stepCount() {
		int d = corPos > prePos ? corPos - prePos : prePos - corPos;
		// Converts the distance to steps: moving from 2 to 8 with step 3 gives 6 / 3 = 2; a step
		// of 0 or less reports the raw distance.
		return step > 0 ? d / step : d;
	}

	public boolean isMoveUp() {
		return corPos < prePos;
	}

	public boolean isMoveDown() {
		return corPos > prePos;
	}

	public void needCallBack(boolean need) {
		callBack = need;
	}

	public void setListener(GuiCallBackListener l, Object o) {
		listener = l;
		input = o;
	}

	private int maxPos() {
		// With count 50 and pageSize 20 the last position is 30; when everything fits on one page
		// it is 0.
		return count > pageSize ? count - pageSize : 0;
	}

	private void moveTo(int pos) {
		prePos = corPos;
		corPos = pos < 0 ? 0 : (pos > maxPos() ? maxPos() : pos);
		// A suppressed callback is used up and re-armed here, so needCallBack(false) silences only
		// this one move.
		if (!callBack) {
			callBack = true;
		} else if (listener != null) {
			listener.onCallBack(input);
		}
	}

	public boolean onKeyDown(short key) {
		if (key == 1) {
			moveTo(corPos > 0 ? corPos - step : corPos);
		} else if (key == 2) {
			moveTo(corPos < maxPos() ? corPos + step : corPos);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 点击或拖动：滑块中心移到笔的位置
	 */
	public boolean onPenDown(short x, short y) {
		if (!isInRect(x, y) || count <= 0) return false;
		int len = orientation == AppInfo.VERTICAL ? m_rect.m_nHeight : m_rect.m_nWidth;
		int at = orientation == AppInfo.VERTICAL ? y - m_rect.m_nTop : x - m_rect.m_nLeft;
		// Centres the page on the pen: on a 100-pixel track with count 50 and pageSize 10, a press
		// 40 pixels in gives 40*50/100 - 5 = 15, which moveTo then clamps.
		moveTo(at * count / len - pageSize / 2);
		return true;
	}

	public boolean onPenMove(short x, short y) {
		return onPenDown(x, y);
	}

	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, 0xd6d3ce);
		int len = orientation == AppInfo.VERTICAL ? m_rect.m_nHeight : m_rect.m_nWidth;
		int thumb = len, at = 0;
		// maxPos is positive only when the content overflows the page, so the division below is
		// never by zero; otherwise the thumb fills the track.
		if (count > pageSize && count > 0) {
			// With len 100, pageSize 20 and count 50 the thumb is 40 pixels, and position 15 of 30
			// puts it (100-40)*15/30 = 30 pixels in.
			thumb = len * pageSize / count;
			if (thumb < 6) thumb = 6;
			int pos = corPos > maxPos() ? maxPos() : (corPos < 0 ? 0 : corPos);
			at = (len - thumb) * pos / maxPos();
		}
		Rect r = orientation == AppInfo.VERTICAL ? new Rect(m_rect.m_nLeft, m_rect.m_nTop + at, m_rect.m_nWidth, thumb)
				: new Rect(m_rect.m_nLeft + at, m_rect.m_nTop, thumb, m_rect.m_nHeight);
		DrawTools.FillRect(g, r, 0x61a4);
		DrawTools.DrawRect(g, m_rect, 0xa59aa5);
	}
}
