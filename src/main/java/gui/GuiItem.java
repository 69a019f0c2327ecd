/*
 * A tool-bar entry that draws its text centered in its rect, over an optional background fill and
 * inside an optional frame, with separate colors when focused. It calls its listener for keys 6
 * and 7 or for a press inside its rect. FundView, for example, switches one entry's text between
 * 返回 and 取消 through setItem.
 */
package gui;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 工具条上的按键：软键6、7或点击区域时触发监听
 */
public class GuiItem extends Gui {
	/**
	 * Holds the text. paint and getItemWidth cast it to String, so any other type placed in this
	 * public field fails there.
	 */
	public Object item;
	private int bgColor = 0x61a4, focusBgColor = 0x61a4, textColor = 0xfffffe, focusTextColor = 0xfffffe, frameColor = 0xffffff;
	private boolean showBg = true;
	private boolean ifRect = false;
	private GuiCallBackListener listener;
	private Object input;

	public GuiItem(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setItem(String s) {
		item = s;
	}

	public int getItemWidth() {
		return FontTools.getFontWidth((String) item);
	}

	public void setColors(int bgColor, int focusBgColor, int textColor, int focusTextColor, int frameColor) {
		this.bgColor = bgColor;
		this.focusBgColor = focusBgColor;
		this.textColor = textColor;
		this.focusTextColor = focusTextColor;
		this.frameColor = frameColor;
	}

	/**
	 * 设置文字颜色
	 */
	public void setColor(int color) {
		// Sets both the normal and focused text colors, so the text looks the same either way.
		textColor = color;
		focusTextColor = color;
	}

	public void setListener(GuiCallBackListener l, Object o) {
		listener = l;
		input = o;
	}

	public void reInitRect(int x, int y, int w, int h) {
		// Replaces the Rect instead of changing it, so a Rect shared with another control is left
		// untouched.
		m_rect = new Rect(x, y, w, h);
	}

	public void setShowBg(boolean showBg) {
		this.showBg = showBg;
	}

	public void setIfRect(boolean ifRect) {
		this.ifRect = ifRect;
	}

	public void paint(Graphics g) {
		// Nothing is drawn while item is null, not even the background.
		if (!isShow || item == null) return;
		if (showBg) DrawTools.FillRect(g, m_rect, isFocuse ? focusBgColor : bgColor);
		if (ifRect) DrawTools.DrawRect(g, m_rect, frameColor);
		String s = (String) item;
		DrawTools.DrawString(g, s, m_rect.m_nLeft + (m_rect.m_nWidth - FontTools.getFontWidth(s)) / 2,
				m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2, isFocuse ? focusTextColor : textColor);
	}

	private boolean fire() {
		// Returning false when disabled or without a listener leaves the soft key or press
		// unconsumed.
		if (!isEnable || listener == null) return false;
		listener.onCallBack(input);
		return true;
	}

	/**
	 * 工具条只把6交给左边第一个、把7交给右边第一个按键，所以两个软键都响应
	 */
	public boolean onKeyDown(short key) {
		return (key == 6 || key == 7) && fire();
	}

	public boolean onPenDown(short x, short y) {
		return isInRect(x, y) && fire();
	}
}
