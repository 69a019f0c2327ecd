/*
 * A confirm box laid out in its constructor: a title strip, a disabled text box for the message,
 * and OK and Cancel buttons in a row below it. Both buttons call back into this box; onCallBack
 * hides the box and, for OK only, calls Stock.quitApp. Every key and pen event is reported as
 * consumed, so nothing behind the box receives input.
 */
package gui;

import app.AppInfo;
import app.Stock;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 退出确认框：确定(左软键)退出程序，取消(右软键)关闭本框；左右键切换按钮，5键按下有焦点的按钮
 */
public class GuiInfoBox extends Gui {
	private static final int EVENT_OK = 1, EVENT_CANCEL = 2;
	private GuiTextBox tBox;
	private GuiButton okButton, cancelButton;

	public GuiInfoBox(int x, int y, int w, int h) {
		super(x, y, w, h);
		// Strip height is the font height plus 6, and the text box gets what remains. For example,
		// a 200-high box with a 14-pixel font has 20-pixel strips and a 200 - 40 - 6 = 154 high
		// text area.
		int fh = AppInfo.fontHeight + 6;
		tBox = new GuiTextBox(x + 2, y + fh, w - 4, h - fh * 2 - 6);
		tBox.setEnable(false);
		int bw = FontTools.getFontWidth("确定") + 8;
		okButton = new GuiButton(x + 5, tBox.m_rect.m_nBottom + 3, bw, fh);
		okButton.setLable("确定");
		okButton.setListener(this, new Integer(EVENT_OK));
		// Cancel reuses the OK width, so both buttons are the same size; Cancel sits 5 pixels in
		// from the right edge.
		cancelButton = new GuiButton(m_rect.m_nRight - 5 - bw, okButton.m_rect.m_nTop, bw, fh);
		cancelButton.setLable("取消");
		cancelButton.setListener(this, new Integer(EVENT_CANCEL));
	}

	/**
	 * 设置提示文字并显示，焦点在确定上
	 */
	public void setMessage(String msg) {
		tBox.setData(msg);
		okButton.setFocus(true);
		cancelButton.setFocus(false);
		setShow(true);
	}

	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, 0x61a4);
		DrawTools.DrawRect(g, m_rect, 0xa59aa5);
		DrawTools.DrawString(g, "系统提示", m_rect.m_nLeft + 3, m_rect.m_nTop + 3, 0xffffff);
		tBox.paint(g);
		okButton.paint(g);
		cancelButton.paint(g);
	}

	public boolean onKeyDown(short key) {
		if (key == 6) {
			onCallBack(new Integer(EVENT_OK));
		} else if (key == 7) {
			onCallBack(new Integer(EVENT_CANCEL));
		} else if (key == 3 || key == 4) {
			boolean ok = okButton.isFocus();
			okButton.setFocus(!ok);
			cancelButton.setFocus(ok);
		} else if (key == 5) {
			// The key goes to OK first. GuiButton fires only when focused, so the unfocused button
			// declines and the other one handles it.
			if (!okButton.onKeyDown(key)) cancelButton.onKeyDown(key);
		}
		return true;
	}

	public boolean onPenDown(short x, short y) {
		// Presses outside both buttons are swallowed as well.
		if (!okButton.onPenDown(x, y)) cancelButton.onPenDown(x, y);
		return true;
	}

	public void onCallBack(Object obj) {
		setShow(false);
		// Assumes obj is an Integer, which both buttons supply.
		if (((Integer) obj).intValue() == EVENT_OK) {
			Stock.quitApp();
		}
	}
}
