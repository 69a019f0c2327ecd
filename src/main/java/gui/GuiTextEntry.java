/*
 * Shows a title and an input box and edits the text through a shared GuiChangeCode keyboard.
 * open() points the keyboard's listeners at this control and loads its current text, and
 * onCallBack then reads each change, filters it for number or price input, stores it in message
 * and calls this control's own listener when a change brings the text to the length limit. Input
 * cannot open until setChangeCode has been called and the control is enabled.
 */
package gui;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 输入框：标题加输入区。5键或点击时打开共用的输入键盘GuiChangeCode，键盘每次改动都把文字送回来。
 * 布局10000标题和输入区在同一行，20000标题在上、输入区在下；类型10002只收数字
 */
public class GuiTextEntry extends Gui {
	private static final int LAYOUT_TWO_LINES = 20000;
	private static final int TYPE_NUMBER = 10002;
	private String title = "";
	private String message = "";
	private GuiChangeCode changeCode;
	private int inputType, layout, limit = 20;
	private boolean passWord, priceStyle;
	private int bgColor = 0xffffff, stringColor = 0xff000000;
	private GuiCallBackListener listener;
	private Object input;

	public GuiTextEntry(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String msg) {
		message = msg;
	}

	public void setChangeCode(GuiChangeCode changeCode) {
		this.changeCode = changeCode;
	}

	public void setInputType(int type) {
		inputType = type;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public void setNumberLimitation(int limit) {
		this.limit = limit;
	}

	public void setInputPassWord(boolean password) {
		passWord = password;
	}

	/**
	 * 价格输入：只收数字和小数点
	 */
	public void setPriceStyle(boolean priceStyle) {
		this.priceStyle = priceStyle;
	}

	public void setBgColor(int color) {
		bgColor = color;
	}

	public void setStringColor(int color) {
		stringColor = color;
	}

	/**
	 * 输入满setNumberLimitation的长度时回调
	 */
	public void setCallBackListener(GuiCallBackListener l, Object o) {
		listener = l;
		input = o;
	}

	private Rect box() {
		// Input area: the lower half in the two-line layout; otherwise the full height to the
		// right of the title width plus 2, or the whole control when there is no title.
		int th = m_rect.m_nHeight / 2;
		if (layout == LAYOUT_TWO_LINES) return new Rect(m_rect.m_nLeft, m_rect.m_nTop + th, m_rect.m_nWidth, m_rect.m_nHeight - th);
		int tw = title == null || title.length() == 0 ? 0 : FontTools.getFontWidth(title) + 2;
		return new Rect(m_rect.m_nLeft + tw, m_rect.m_nTop, m_rect.m_nWidth - tw, m_rect.m_nHeight);
	}

	public void paint(Graphics g) {
		if (!isShow) return;
		Rect box = box();
		if (title != null && title.length() > 0) {
			// The title is centred vertically in the top half for two lines, in the full height
			// otherwise.
			int th = layout == LAYOUT_TWO_LINES ? m_rect.m_nHeight / 2 : m_rect.m_nHeight;
			DrawTools.DrawString(g, title, m_rect.m_nLeft, m_rect.m_nTop + (th - FontTools.getHeight()) / 2, stringColor);
		}
		DrawTools.FillRect(g, box, bgColor);
		DrawTools.DrawRect(g, box, isFocuse ? 0x61a4 : 0xa59aa5);
		String s = message;
		// Password mode draws one asterisk per character while message keeps the plain text.
		if (passWord) {
			s = "";
			for (int i = 0; i < message.length(); i++) s += "*";
		}
		DrawTools.DrawString(g, s, box.m_nLeft + 3, box.m_nTop + (box.m_nHeight - FontTools.getHeight()) / 2, stringColor);
	}

	/**
	 * 打开键盘：键盘回调本控件，带上当前文字、长度限制和密码方式
	 */
	private boolean open() {
		if (!isEnable || changeCode == null) return false;
		// Every open rewires the shared keyboard, so the entry that opened it last receives its
		// changes.
		changeCode.setView(null);
		changeCode.setListener(this, null);
		changeCode.setDelListener(this, null);
		changeCode.setMaxInputSize(limit);
		changeCode.setPassWord(passWord);
		changeCode.setInput(message);
		changeCode.setShow(true);
		return true;
	}

	public boolean onKeyDown(short key) {
		// Only key 5 opens the keyboard; other keys return false for the owner to handle.
		return key == 5 && open();
	}

	public boolean onPenDown(short x, short y) {
		return isInRect(x, y) && open();
	}

	/**
	 * 键盘的文字改动：数字类型只留数字(价格还留小数点)
	 */
	public void onCallBack(Object obj) {
		String text = changeCode.getInput();
		if (inputType == TYPE_NUMBER || priceStyle) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if ((c >= '0' && c <= '9') || (priceStyle && c == '.')) sb.append(c);
			}
			// The filtered text is pushed back to the keyboard only when something was removed, so
			// "12a3" becomes "123" there too.
			if (sb.length() != text.length()) {
				text = sb.toString();
				changeCode.setInput(text);
			}
		}
		// Fires only for a change that lands exactly on limit: typing the 20th character with the
		// default limit calls back, while a callback bringing unchanged text does not.
		boolean full = !text.equals(message) && text.length() == limit;
		message = text;
		if (full && listener != null) listener.onCallBack(input);
	}
}
