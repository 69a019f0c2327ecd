/*
 * A push button that draws its label centered on a filled, framed rect. It calls its listener with
 * the stored input when key 5 arrives while it has focus, or when a pen press lands inside it.
 */
package gui;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 按钮：有焦点时按5键或点击按钮区域触发监听
 */
public class GuiButton extends Gui {
	public int FColor = 0xff000000;
	private String lable = "";
	private GuiCallBackListener listener;
	private Object input;

	public GuiButton(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public void setListener(GuiCallBackListener l, Object o) {
		listener = l;
		input = o;
	}

	public void paint(Graphics g) {
		if (!isShow) return;
		// 有焦点时浅蓝衬底深蓝边框，否则灰色
		DrawTools.FillRect(g, m_rect, isFocuse ? 0x63aaef : 0xc0c0c0);
		DrawTools.DrawRect(g, m_rect, isFocuse ? 0x61a4 : 0xa59aa5);
		DrawTools.DrawString(g, lable, m_rect.m_nLeft + (m_rect.m_nWidth - FontTools.getFontWidth(lable)) / 2,
				m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2, FColor);
	}

	/**
	 * Fires only when enabled and a listener is set; returning false otherwise lets the event fall
	 * through to other controls.
	 */
	private boolean fire() {
		if (!isEnable || listener == null) return false;
		listener.onCallBack(input);
		return true;
	}

	public boolean onKeyDown(short key) {
		// Short-circuit order means any key other than 5, or an unfocused button, never reaches
		// fire().
		return key == 5 && isFocuse && fire();
	}

	public boolean onPenDown(short x, short y) {
		return isInRect(x, y) && fire();
	}
}
