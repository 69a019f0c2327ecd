/*
 * A notice box with the same layout as GuiInfoBox but a single right-aligned close button.
 * Messages build up in one string that is pushed into the disabled text box after every change.
 * Keys other than 5, 6 and 7 go to the text box, and all input is consumed while the box handles
 * it.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 消息列表框：标题下逐条显示消息，上下键滚动，5、6、7键或点"关闭"关闭
 */
public class GuiNoticeBox extends Gui {
	private String title = "";
	private String messages = "";
	private GuiTextBox tBox;
	private GuiButton closeButton;

	public GuiNoticeBox(int x, int y, int w, int h) {
		super(x, y, w, h);
		int fh = AppInfo.fontHeight + 6;
		tBox = new GuiTextBox(x + 2, y + fh, w - 4, h - fh * 2 - 6);
		tBox.setEnable(false);
		int bw = FontTools.getFontWidth("关闭") + 8;
		closeButton = new GuiButton(m_rect.m_nRight - 5 - bw, tBox.m_rect.m_nBottom + 3, bw, fh);
		closeButton.setLable("关闭");
		closeButton.setFocus(true);
		// The listener input is null; onCallBack ignores it and just hides the box.
		closeButton.setListener(this, null);
	}

	public void clean() {
		// Clears only the text; the title and visibility are left as they are.
		messages = "";
		tBox.setData(messages);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 每条消息另起一行
	 */
	public void addMessage(String msg) {
		// Puts \r only between messages: adding "a" and then "b" gives "a\rb", with no leading
		// separator.
		messages += (messages.length() > 0 ? "\r" : "") + msg;
		tBox.setData(messages);
	}

	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, 0x61a4);
		DrawTools.DrawRect(g, m_rect, 0xa59aa5);
		DrawTools.DrawString(g, title, m_rect.m_nLeft + 3, m_rect.m_nTop + 3, 0xffffff);
		tBox.paint(g);
		closeButton.paint(g);
	}

	public boolean onKeyDown(short key) {
		if (key == 5 || key == 6 || key == 7) {
			setShow(false);
		} else {
			tBox.onKeyDown(key);
		}
		return true;
	}

	public boolean onPenDown(short x, short y) {
		if (!closeButton.onPenDown(x, y)) tBox.onPenDown(x, y);
		return true;
	}

	public boolean onPenMove(short x, short y) {
		// Pen moves and releases are swallowed too, so the layers underneath get nothing.
		return true;
	}

	public boolean onPenUp(short x, short y) {
		return true;
	}

	public void onCallBack(Object obj) {
		setShow(false);
	}
}
