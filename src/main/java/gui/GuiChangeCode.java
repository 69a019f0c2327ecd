/*
 * Shows an on-screen input panel at the bottom of its rectangle that builds a short code string
 * from phone keypad presses or pen taps on a drawn key grid. Three modes share one buffer: a
 * six-column numeric grid, and seven-column upper- or lower-case letter grids where keys 2 to 9
 * also cycle through letters on repeated presses. paint draws the grid for the current mode and
 * writes the buffer, or asterisks in password mode, into the grid's header row. onPenDown turns a
 * tap into a row for getChar, whose column math must match the drawing code. Edits notify
 * gbListener or delListener, and confirm hands the text to pView or gbListener.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

import view.OptionalView;

public class GuiChangeCode extends Gui {
	public static byte MODE_NUM = 1;
	public static byte MODE_CHAR = 2;
	public static byte MODE_abc = 3;
	/**
	 * Multi-tap table indexed by digit key minus '0'; entry 0 is the digit itself, so the first
	 * press of a key enters the digit and later quick presses cycle through the letters.
	 */
	private static final char[][] m_cCodeArr = new char[][] { { '0' },
			{ '1' }, { '2', 'A', 'a', 'B', 'b', 'C', 'c' },
			{ '3', 'D', 'd', 'E', 'e', 'F', 'f' },
			{ '4', 'G', 'g', 'H', 'h', 'I', 'i' },
			{ '5', 'J', 'j', 'K', 'k', 'L', 'l' },
			{ '6', 'M', 'm', 'N', 'n', 'O', 'o' },
			{ '7', 'P', 'p', 'Q', 'q', 'R', 'r', 'S', 's' },
			{ '8', 'T', 't', 'U', 'u', 'V', 'v' },
			{ '9', 'W', 'w', 'X', 'x', 'Y', 'y', 'Z', 'z' } };

	/**
	 * Numeric grid of three rows and six columns; the first two columns hold three-character
	 * entries, which addInput(String) adds whole or not at all, and the last cell "<-" deletes.
	 */
	private static final String[][] number = new String[][] {
			{ "600", "000", "1", "2", "3", "4" },
			{ "300", "002", "5", "6", "7", "8" },
			{ "900", "200", "9", "0", ".", "<-" } };

	/**
	 * Upper-case grid for MODE_CHAR: four rows of seven cells, where the last row's index 5 adds
	 * "*" and index 6 ("<-") deletes.
	 */
	private static final String[][] letters = new String[][] {
			{ "A", "B", "C", "D", "E", "F", "G" },
			{ "H", "I", "J", "K", "L", "M", "N" },
			{ "O", "P", "Q", "R", "S", "T", "U" },
			{ "V", "W", "X", "Y", "Z", "*", "<-" } };

	/**
	 * Lower-case grid for MODE_abc, shaped like letters so getChar's column math serves both.
	 */
	private static final String[][] abc = new String[][] {
			{ "a", "b", "c", "d", "e", "f", "g" },
			{ "h", "i", "j", "k", "l", "m", "n" },
			{ "o", "p", "q", "r", "s", "t", "u" },
			{ "v", "w", "x", "y", "z", "*", "<-" } };
	/**
	 * Indexes 0 to 2 label the three bottom-bar buttons (cancel, mode switch, confirm); index 4 is
	 * only measured in init.
	 */
	private static final String[] title = new String[] { "取消", "12/ab/AB",
			"确定", "123/abc", "请输入代码或简拼" };

	private byte MODE;
	int top;
	int ntop;
	int height;
	private String[][] content;
	// 输入键
	int m_nKeyCodePre = -1;
	int m_nKeyCount = -1;
	/**
	 * Time of the last digit press; a repeat of the same key counts as cycling only within
	 * extendTime of this.
	 */
	long m_lStartTime = 0;
	long lNowTime;
	private long extendTime = 500;// 等待继续输入延时时间

	private StringBuffer m_sbInput;
	int width, nWidth, ow, more, thw, sw;
	// 允许的大小
	public int MAX_COUNT = 6;
	// 是否密码
	private boolean ifPassWord = false;

	GuiCallBackListener gbListener = null;
	GuiCallBackListener delListener;
	Object input;
	Object delInput;
	/**
	 * Pixel width the plain-text display may use before paint shows only the tail of the input.
	 */
	private int textWidth = 128;
	OptionalView pView;
	/**
	 * Highlight of the cell under the pen, set in getChar and cleared in onPenUp, so it shows only
	 * while the pen is down.
	 */
	Rect rect;
	Rect rect0;
	boolean flag = false;

	public GuiChangeCode(int x, int y, int w, int h) {
		super(x, y, w, h);
		m_sbInput = new StringBuffer();
		init();
	}

	public GuiChangeCode(Rect r) {
		super(r);
		m_sbInput = new StringBuffer();
		init();
	}

	public void setMaxInputSize(int max) {
		MAX_COUNT = max;
	}

	public void setInput(String content) {
		m_sbInput = new StringBuffer(content);
	}

	public void setView(Gui g) {
		if (g instanceof OptionalView)
			pView = (OptionalView) g;
		else
			pView = null;
	}

	private void init() {
		try {
			m_nKeyCount = -1;
			MODE = MODE_NUM;
			// One is added so the columns cover the whole width: for a width of 240, 240 / 7 + 1 =
			// 35 and 7 * 35 = 245.
			width = (m_rect.m_nWidth) / 7 + 1;
			nWidth = m_rect.m_nWidth / 6 + 1;
			// Each row is two font heights tall; the letter panel (six rows) and numeric panel
			// (five rows) are placed up from the bottom, e.g. fontHeight 12 and bottom 320 give
			// top 151 and ntop 177.
			height = AppInfo.fontHeight << 1;
			top = m_rect.m_nBottom - (AppInfo.fontHeight + 1) * 13;
			ntop = m_rect.m_nBottom - (AppInfo.fontHeight + 1) * 11;
			// Vertical offset that centers one line of text in a row.
			more = (height - AppInfo.fontHeight) >> 1;
			ow = FontTools.getFontWidth("A");
			sw = FontTools.getFontWidth(title[4]) + 3;
			thw = FontTools.getFontWidth("000");
			if (rect != null) {
				rect0 = new Rect(rect.m_nLeft, rect.m_nTop
						- rect.m_nHeight + 1, rect.m_nWidth,
						rect.m_nHeight);
			}
		} catch (Exception e) {
			System.out.println("ERROR:\r\nChangeCode create image\r\n"
					+ e.toString());
		}
	}

	public void setListener(GuiCallBackListener gb, Object obj) {
		gbListener = gb;
		input = obj;
	}

	public void setDelListener(GuiCallBackListener gb, Object obj) {
		delListener = gb;
		delInput = obj;
	}

	/**
	 * Adds a whole entry such as "600", or rolls it back if it would overflow MAX_COUNT, and
	 * returns the new length.
	 */
	public int addInput(String s) {
		if (m_sbInput.toString().length() < MAX_COUNT)
			m_sbInput.append(s);
		// Rolls back an overflow: with MAX_COUNT 6, "12345" plus "600" gives eight characters, and
		// dropping the last three restores "12345".
		if (m_sbInput.toString().length() > MAX_COUNT) {
			String str = m_sbInput.toString().trim();
			str = str.substring(0, str.length() - s.length());
			m_sbInput = new StringBuffer();
			m_sbInput.append(str);
		}
		// Only a GuiTextEntry listener is told about each edit; other listeners hear only confirm.
		if (gbListener != null) {
			if (gbListener instanceof GuiTextEntry)
				gbListener.onCallBack(input);
		}
		return m_sbInput.length();
	}

	/**
	 * Adds one character unless the buffer is already at MAX_COUNT; callers detect a refusal by an
	 * unchanged returned length.
	 */
	public int addInput(char c) {
		if (m_sbInput.toString().length() < MAX_COUNT)
			m_sbInput.append(c);
		if (gbListener != null) {
			if (gbListener instanceof GuiTextEntry)
				gbListener.onCallBack(input);
		}

		return m_sbInput.length();

	}

	/**
	 * Replaces the last character with c (or appends it when empty) so a multi-tap cycle edits in
	 * place; index is not used.
	 */
	public int setInput(int index, char c) {
		if (m_sbInput.length() > 0)
			m_sbInput.delete(m_sbInput.length() - 1, m_sbInput.length());
		m_sbInput.append(c);
		if (gbListener != null) {
			if (gbListener instanceof GuiTextEntry)
				gbListener.onCallBack(input);
		}
		return m_sbInput.length();
	}

	public String getInput() {
		return m_sbInput.toString();
	}

	public int getCount() {
		return m_sbInput.length();
	}

	public void cleanInput() {
		m_sbInput.delete(0, m_sbInput.length());
		m_sbInput = null;
		m_sbInput = new StringBuffer();
	}

	/**
	 * Removes the last character if any and tells a GuiTextEntry delListener.
	 */
	public int delInput() {
		if (m_sbInput.length() > 0)
			m_sbInput.delete(m_sbInput.length() - 1, m_sbInput.length());
		if (delListener != null) {
			if (delListener instanceof GuiTextEntry)
				delListener.onCallBack(delInput);
		}

		return m_sbInput.length();
	}

	/**
	 * 设置是否为密码输入
	 * 
	 * @param flag
	 */
	public void setPassWord(boolean flag) {
		this.ifPassWord = flag;
	}

	/**
	 * Draws the letter panel: a white box with an outlined header row for the input text, four key
	 * rows from abc or letters, and a bottom bar of three buttons.
	 */
	private void drawChar(Graphics g) {
		int x = m_rect.m_nLeft;
		int y = top;
		// Width of each bottom-bar button, about a third of the seven columns: width 35 gives 70 +
		// 11 = 81.
		int w = (width << 1) + width / 3;
		int offset = (width - ow) >> 1;
		DrawTools.FillRect(g, new Rect(x, y, width * 7, height * 6), 0xfffffe);
		DrawTools.DrawRect(g, new Rect(x, y, width * 7, height * 6), 0xFF000000);
		DrawTools.DrawRect(g, new Rect(x, y, width * 7, height), 0x708090);
		if (rect != null) {
			DrawTools.FillRect(g, rect, 0x708090);
		}
		// Skips the header row, which paint fills with the input text.
		y += height;
		if (MODE == MODE_abc)
			content = abc;
		else
			content = letters;
		for (int i = 0; i < content.length; i++) {
			for (int j = 0; j < content[i].length; j++) {
				DrawTools.DrawRect(g, new Rect(width * j + x, y, width, height),
						0xFF000000);
				DrawTools.DrawString(g, content[i][j], width * j + x + offset,
						more + y - 2, 0xFF000000);
			}
			y += height;
		}
		DrawTools.DrawRect(g, new Rect(x, y, w, height), 0xFF000000);
		offset = (w - FontTools.getFontWidth(title[0])) >> 1;
		DrawTools.DrawString(g, title[0], x + offset, more + y, 0xFF000000);

		DrawTools.DrawRect(g, new Rect(x + w, y, w, height), 0xFF000000);
		int index = 1;
		offset = (w - FontTools.getFontWidth(title[index])) >> 1;
		DrawTools
				.DrawString(g, title[index], x + w + offset, more + y, 0xFF000000);

		DrawTools.DrawRect(g, new Rect((w << 1) + x, y, w, height), 0xFF000000);
		offset = (w - FontTools.getFontWidth(title[2])) >> 1;
		DrawTools.DrawString(g, title[2], (w << 1) + x + offset, more + y,
				0xFF000000);
		DrawTools.DrawRect(g, new Rect(x, y, width * 7, height), 0x708090);
	}

	/**
	 * Draws the numeric panel like drawChar, with six columns, three key rows and bottom buttons
	 * two columns wide each.
	 */
	private void drawNum(Graphics g) {
		int x = m_rect.m_nLeft;
		int y = ntop;
		int w = nWidth << 1;
		int offset1 = (nWidth - ow) >> 1;
		int offset3 = (nWidth - thw) >> 1;
		DrawTools.FillRect(g, new Rect(x, y, nWidth * 6, height * 5), 0xfffffe);
		DrawTools.DrawRect(g, new Rect(x, y, nWidth * 6, height * 5), 0xFF000000);
		DrawTools.DrawRect(g, new Rect(x, y, nWidth * 6, height), 0x708090);
		if (rect != null) {
			DrawTools.FillRect(g, rect, 0x708090);
		}
		y += height;
		for (int i = 0; i < number.length; i++) {
			for (int j = 0; j < number[i].length; j++) {
				DrawTools.DrawRect(g,
						new Rect(nWidth * j + x, y, nWidth, height), 0xFF000000);
				// The first two columns hold three-character entries, centered with thw instead of
				// the single-character width ow.
				if (j == 0 || j == 1)
					DrawTools.DrawString(g, number[i][j], nWidth * j + x
							+ offset3, more + y - 2, 0xFF000000);
				else
					DrawTools.DrawString(g, number[i][j], nWidth * j + x
							+ offset1, more + y - 2, 0xFF000000);
			}
			y += height;
		}
		DrawTools.DrawRect(g, new Rect(x, y, w, height), 0xFF000000);
		int offset = (w - FontTools.getFontWidth(title[0])) >> 1;
		DrawTools.DrawString(g, title[0], x + offset, more + y, 0xFF000000);

		DrawTools.DrawRect(g, new Rect(x + w, y, w, height), 0xFF000000);
		int index = 1;
		offset = (w - FontTools.getFontWidth(title[index])) >> 1;
		DrawTools
				.DrawString(g, title[index], x + w + offset, more + y, 0xFF000000);

		DrawTools.DrawRect(g, new Rect((w << 1) + x, y, w, height), 0xFF000000);
		offset = (w - FontTools.getFontWidth(title[2])) >> 1;
		DrawTools.DrawString(g, title[2], (w << 1) + x + offset, more + y,
				0xFF000000);

		DrawTools.DrawRect(g, new Rect(x, y, nWidth * 6, height), 0x708090);
	}

	/**
	 * Draws the panel for the current mode, then the input into its header row: asterisks in
	 * password mode, otherwise the text, cut to its tail when too wide.
	 */
	public void paint(Graphics g) {
		if (MODE == MODE_CHAR || MODE == MODE_abc) {
			drawChar(g);
		} else {
			drawNum(g);
		}
		if (m_sbInput.length() > 0) {
			if (ifPassWord) // 密码模式
			{
				String pass = "";
				for (int i = 0; i < m_sbInput.length(); i++)
					pass += "*";
				if (MODE == MODE_CHAR || MODE == MODE_abc)
					g.drawString(pass, m_rect.m_nLeft + 5, top + more, 0);
				else
					g.drawString(pass, m_rect.m_nLeft + 5, ntop + more, 0);
			} else {
				String text = m_sbInput.toString();
				// Drops leading characters one at a time until the rest is narrower than
				// textWidth; if not even the last character fits, nothing is drawn.
				if (FontTools.getFontWidth(m_sbInput.toString()) > textWidth) {
					for (int i = 0; i < m_sbInput.length(); i++) {
						text = m_sbInput.toString().substring(i,
								m_sbInput.length());
						if ((FontTools.getFontWidth(text)) < textWidth)
							break;
						text = "";
					}
				}
				if (MODE == MODE_CHAR || MODE == MODE_abc)
					g.drawString(text, m_rect.m_nLeft + 5, top, 0);
				else
					g.drawString(text, m_rect.m_nLeft + 5, ntop, 0);
			}
		}
	}

	/**
	 * Maps keypad codes to edits; every key is consumed.
	 */
	public boolean onKeyDown(short key) {
		// Key 9 adds '*' and ends any multi-tap cycle.
		if (key == 9) {
			m_nKeyCodePre = -1;
			addInput('*');
		} else if (key >= 48 && key <= 57) {
			lNowTime = System.currentTimeMillis();
			// Uses <= so that at MAX_COUNT a repeated press can still cycle the last character in
			// place.
			if (m_sbInput.toString().length() <= MAX_COUNT) {
				if (MODE == MODE_CHAR || MODE == MODE_abc) {
					// 同一键在延时内连按时循环切换该键上的字符
					if ((key >= 50 && key <= 57)) {
						if ((m_nKeyCodePre != -1)
								&& (m_lStartTime >= lNowTime - extendTime)
								&& m_nKeyCodePre == key) {
							// Advances the cycle and wraps to 0 at the key's entry count: three
							// quick presses of '2' give '2', 'A', then 'a', and the eighth press
							// returns to '2'.
							m_nKeyCount = ((++m_nKeyCount) >= m_cCodeArr[m_nKeyCodePre
									- '0'].length) ? 0 : (m_nKeyCount);
							char c = m_cCodeArr[key - '0'][m_nKeyCount];
							setInput(getCount() - 1, c);
						} else {
							m_nKeyCount = 0;
							char c = m_cCodeArr[key - '0'][m_nKeyCount];
							// a press refused at MAX_COUNT is not kept for cycling
							if (getCount() == addInput(c))
								key = -1;
						}
					} else {
						m_nKeyCount = 0;
						char c = m_cCodeArr[key - '0'][m_nKeyCount];
						addInput(c);
					}
					m_nKeyCodePre = key;
					m_lStartTime = lNowTime;
				} else {
					// In numeric mode the key code itself is the digit character.
					m_nKeyCount = 0;
					addInput((char) key);
				}
			}
		} else if (key == 3 || key == 8) {
			// Keys 3 and 8 delete the last character and reset the cycle.
			m_nKeyCodePre = -1;
			m_nKeyCount = -1;
			delInput();
		} else if (key == 5) { // 确定
			m_nKeyCodePre = -1;
			m_nKeyCount = -1;
			// Confirm goes to pView first, dropping it once getStock accepts the text; otherwise
			// gbListener is called and the panel hides.
			if (pView != null) {
				if (pView.getStock(m_sbInput.toString())) {
					pView = null;
				}
				setShow(false);
				return true;
			}
			if (gbListener != null) { // 按确定键返回操作!!!
				ifPassWord = false;
				gbListener.onCallBack(input);
				setShow(false);
				return true;
			}
		}
		// In the trade view, every key that does not return early also notifies gbListener with
		// null.
		if (gbListener != null && AppInfo.mView.ifTradeView) {
			gbListener.onCallBack(null);
		}
		return true;
	}

	public boolean onKeyUp(short key) {
		return false;
	}

	/**
	 * Converts a tap inside the control into a row of the current panel; a tap above the panel
	 * hides it and clears the input.
	 */
	public boolean onPenDown(short x, short y) {
		try {
			if (isInRect(x, y)) {
				int cy;
				if (MODE == MODE_CHAR || MODE == MODE_abc)
					cy = y - top;
				else
					cy = y - ntop;
				if (cy > 0) {
					return getChar(cy / height, x);
				} else {
					this.setShow(false);
					cleanInput();
					return false;
				}
			}
		} catch (Throwable ignored) {
			return true;
		}
		return false;
	}

	/**
	 * Maps a tapped row and x to a key by integer division by the column width, the same math the
	 * draw methods use; row 0 is the header and the last row is the bottom bar.
	 */
	private boolean getChar(int row, int x) {
		int w, mw, k;
		try {
			int left;
			if (MODE == MODE_CHAR || MODE == MODE_abc) {
				if (MODE == MODE_CHAR)
					content = letters;
				else
					content = abc;
				left = m_rect.m_nLeft;
				w = x - left;
				switch (row) {
				case 0:
					rect = null;
					break;
				case 1:
					k = w / width;
					addInput(content[row - 1][k]);
					rect = new Rect(width * k + left, top + height * row, width,
							height);
					break;
				case 2:
					k = w / width;
					addInput(content[row - 1][k]);
					rect = new Rect(width * k + left, top + height * row, width,
							height);
					break;
				case 3:
					k = w / width;
					addInput(content[row - 1][k]);
					rect = new Rect(width * k + left, top + height * row, width,
							height);
					break;
				// Columns 0 to 5 add letters or "*", column 6 deletes.
				case 4:
					k = w / width;
					if (k < 6)
						addInput(content[row - 1][k]);
					else {
						delInput();
					}
					rect = new Rect(width * k + left, top + height * row, width,
							height);
					break;
				case 5: // 取消 / 切换 / 确定
					// The bottom bar splits into thirds of width mw: cancel deletes the last
					// character, hides the panel and calls delListener; the middle switches mode;
					// the right confirms.
					mw = (width << 1) + width / 3;
					if (w < (mw)) {
						delInput();
						this.setShow(false);
						setPassWord(false);
						if (delListener != null) {
							delListener.onCallBack(delInput);
						}
					} else if (w < (mw << 1)) {
						MODE = changeMode();
					} else if ((w > (mw << 1)) && w < m_rect.m_nRight) {
						rect = null;
						if (pView != null) {
							if (pView.getStock(m_sbInput.toString())) {
								pView = null;
							}
							return true;
						}
						if (gbListener != null) { // 按确定键返回操作!!!
							ifPassWord = false;
							gbListener.onCallBack(input);
							setShow(false);
							return true;
						}
						break;
					}
				}
			} else if (MODE == MODE_NUM) {
				left = m_rect.m_nLeft;
				w = x - left;
				switch (row) {
				case 0:
					rect = null;
					break;
				case 1:
					k = w / nWidth;
					addInput(number[row - 1][k]);
					rect = new Rect(nWidth * k + left, ntop + height * row,
							nWidth, height);
					break;
				case 2:
					k = w / nWidth;
					addInput(number[row - 1][k]);
					rect = new Rect(nWidth * k + left, ntop + height * row,
							nWidth, height);
					break;
				case 3:
					// Columns 0 to 4 add entries, column 5 deletes.
					k = w / nWidth;
					if (k < 5)
						addInput(number[row - 1][k]);
					else {
						delInput();
					}
					rect = new Rect(nWidth * k + left, ntop + height * row,
							nWidth, height);
					break;
				case 4: // 取消 / 切换 / 确定
					mw = nWidth << 1;
					if (w < mw) {
						delInput();
						this.setShow(false);
						setPassWord(false);
						if (delListener != null) {
							delListener.onCallBack(delInput);
						}
					} else if (w < (mw << 1)) {
						MODE = changeMode();
					} else if ((w > (mw << 1)) && w < m_rect.m_nRight) {
						if (pView != null) {
							if (pView.getStock(m_sbInput.toString())) {
								pView = null;
							}
							return true;
						}
						if (gbListener != null) { // 按确定键返回操作!!!
							ifPassWord = false;
							gbListener.onCallBack(input);
							setShow(false);
							return true;
						}
					}

					break;

				}
			}

			// Reports the edit to a GuiTextEntry listener after any tap that does not return
			// early.
			if (gbListener != null) {
				if (gbListener instanceof GuiTextEntry)
					gbListener.onCallBack(input);
			}
			return true;

		} catch (Throwable ignored) {
		}
		return true;
	}

	/**
	 * Cycles NUM to abc, abc to CHAR, and CHAR back to NUM, matching the "12/ab/AB" button.
	 */
	private byte changeMode() {
		if (MODE == MODE_NUM)
			return MODE_abc;
		else if (MODE == MODE_abc)
			return MODE_CHAR;
		else if (MODE == MODE_CHAR)
			return MODE_NUM;
		return 0;
	}

	public boolean onPenMove(short x, short y) {
		return false;
	}

	public boolean onPenUp(short x, short y) {
		// Clears the cell highlight once the pen lifts.
		rect = null;
		return true;
	}
}
