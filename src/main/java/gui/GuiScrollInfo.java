package gui;

import app.AppInfo;
import app.Stock;

import dataStructure.F6Data;

import javax.microedition.lcdui.Graphics;

import talriria.Quote;
import talriria.UnPackHead;

import tools.ColorTools;
import tools.DrawTools;
import tools.MathTools;

/**
 * 指数状态信息: the index line beside the ticker. After login it asks for the quotes of the two
 * indices (request 43 through Quote.setScroll), again every updatePreTime seconds, and shows one
 * index at a time, the first character of its name, its price and its change.
 */
public class GuiScrollInfo extends Gui {
	/** Request 43 args: 上证指数 (market 1) and 深证成指 (market 2). */
	private static final byte[] INDEXES = { 2, 1, 6, '1', 'A', '0', '0', '0', '1', 2, 6, '3', '9', '9', '0', '0', '1' };
	private int delayTime = 3000;
	GuiCallBackListener gbListener;
	Object input;
	boolean bCut;
	F6Data data;
	int index;
	Thread timer;

	public GuiScrollInfo(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setListener(GuiCallBackListener l, Object o) {
		gbListener = l;
		input = o;
	}

	/**
	 * The short form: prices and changes without decimals.
	 */
	public void setCut(boolean cut) {
		bCut = cut;
	}

	public void setData(F6Data d) {
		data = d;
		if (gbListener != null) {
			gbListener.onCallBack(input);
		}
	}

	public void start() {
		if (timer == null) {
			timer = new Thread() {
				public void run() {
					long time = 0;
					while (!Stock.quit) {
						if (time == 0) {
							Quote.getInstance().setScroll(GuiScrollInfo.this, UnPackHead.pack(43, INDEXES));
						}
						try {
							Thread.sleep(delayTime);
						} catch (InterruptedException e) {
						}
						time += delayTime;
						if (AppInfo.updatePreTime > 0 && time >= AppInfo.updatePreTime * 1000L) {
							time = 0;
						}
						index++;
						if (gbListener != null) {
							gbListener.onCallBack(input);
						}
					}
				}
			};
			timer.start();
		}
	}

	public void paint(Graphics g) {
		F6Data d = data;
		if (!AppInfo.ifShowTicker || d == null || d.m_Len == 0) {
			return;
		}
		int i = index % d.m_Len;
		int cur = d.m_nCur[i];
		int pre = d.m_nPreCls[i];
		int dec = bCut ? 0 : 2;
		String change = MathTools.longToString(cur - pre, dec);
		DrawTools.FillRect(g, m_rect, 0xC6CFD6);
		DrawTools.DrawString(g, d.m_CodeInfo[i].m_sName.substring(0, 1) + MathTools.longToString(cur, dec) + " "
				+ (cur > pre ? "+" : "") + change, m_rect.m_nLeft + 2, m_rect.m_nTop + 2,
				ColorTools.getUpDownColor(cur, pre));
	}
}
