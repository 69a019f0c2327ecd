/*
 * One list row. The content text is drawn gapX pixels from the left, vertically centered, in the
 * normal or selected color. When focused, the row is also filled and framed, and with isNext set
 * an arrow image sits 4 pixels from the right edge.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 列表的一项：一行文字，有焦点时画选中衬底；5键或点击触发监听
 */
public class GuiListItem extends Gui {
	public boolean isReRect;
	private String content;
	private int gapX;
	/**
	 * All four colors stay 0 until setColors is called.
	 */
	private int selBgColor, selTextColor, textColor, frameColor;
	private boolean isNext;
	private GuiCallBackListener listener;
	private Object input;

	public GuiListItem(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void init(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setGapX(int gapX) {
		this.gapX = gapX;
	}

	public void setColors(int selBgColor, int selTextColor, int textColor, int frameColor) {
		this.selBgColor = selBgColor;
		this.selTextColor = selTextColor;
		this.textColor = textColor;
		this.frameColor = frameColor;
	}

	public void setListener(GuiCallBackListener l, Object o) {
		listener = l;
		input = o;
	}

	/**
	 * 是否在右边画出有下一级的箭头
	 */
	public void setIsNext(boolean isNext) {
		this.isNext = isNext;
	}

	public void paint(Graphics g) {
		// A row whose content was never set through init draws nothing.
		if (!isShow || content == null) return;
		if (isFocuse) {
			DrawTools.FillRect(g, m_rect, selBgColor);
			DrawTools.DrawRect(g, m_rect, frameColor);
		}
		DrawTools.DrawString(g, content, m_rect.m_nLeft + gapX, m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2,
				isFocuse ? selTextColor : textColor);
		if (isNext && AppInfo.right != null) {
			g.drawImage(AppInfo.right, m_rect.m_nRight - 4, m_rect.m_nTop + m_rect.m_nHeight / 2, Graphics.RIGHT | Graphics.VCENTER);
		}
	}

	private boolean fire() {
		if (!isEnable || listener == null) return false;
		listener.onCallBack(input);
		return true;
	}

	public boolean onKeyDown(short key) {
		// Unlike GuiButton, key 5 fires without checking focus. Inside GuiFocusPanle only the
		// focused child receives keys, so only that row fires.
		return key == 5 && fire();
	}

	public boolean onPenDown(short x, short y) {
		// A press inside the row fires at once; GuiFocusPanle gives the row focus before
		// forwarding the press.
		return isInRect(x, y) && fire();
	}
}
