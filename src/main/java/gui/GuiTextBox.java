/*
 * Splits a string into lines that fit the box width and paints the slice starting at startLine
 * inside a clip. When the lines overflow the rows, setData wraps again narrower to leave room for
 * a vertical GuiScrollbar, whose position then sets startLine on keys and pen presses. Widths and
 * row counts come from m_rect at the time setData runs, so it must follow any resize.
 */
package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 多行文本框：按宽度折行，"\r"换行；超出高度时上下键滚动并显示滚动条
 */
public class GuiTextBox extends Gui {
	public boolean bShowScrollbar;
	private boolean canShowScrollbar = true;
	private Vector lines = new Vector();
	private int startLine;
	private int bgColor = 0xffffff, rectColor = 0xa59aa5, stringColor = 0xff000000, focusColor = 0x61a4;
	private GuiScrollbar scrollbar;
	private static final int SCROLL_W = 6;

	public GuiTextBox(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	private int lineHeight() {
		return AppInfo.fontHeight + 4;
	}

	private int showRows() {
		// Rows that fit below the 2-pixel margin, never fewer than one: height 62 with font height
		// 16 gives (62-2)/20 = 3.
		int rows = (m_rect.m_nHeight - 2) / lineHeight();
		return rows > 0 ? rows : 1;
	}

	public void setData(String data) {
		startLine = 0;
		wrap(data, m_rect.m_nWidth - 6);
		boolean over = lines.size() > showRows();
		// The first pass only decides overflow at full width; the narrower second pass may add
		// lines, so the scrollbar count is taken after it.
		if (over) wrap(data, m_rect.m_nWidth - 6 - SCROLL_W);
		bShowScrollbar = over && canShowScrollbar;
		scrollbar = null;
		if (over) {
			// The scrollbar sits inside the box's right edge, with one line per step and the
			// visible rows as its page.
			scrollbar = new GuiScrollbar(m_rect.m_nRight - SCROLL_W, m_rect.m_nTop, SCROLL_W, m_rect.m_nHeight, AppInfo.VERTICAL);
			scrollbar.setCount(lines.size());
			scrollbar.setPageSize(showRows());
			scrollbar.setStep(1);
		}
	}

	private void wrap(String data, int width) {
		lines.removeAllElements();
		if (data == null) return;
		Font f = FontTools.getFont();
		StringBuffer line = new StringBuffer();
		int w = 0;
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			// Each \r or \n ends a line, so "\r\n" leaves an empty line between the two texts.
			if (c == '\r' || c == '\n') {
				lines.addElement(line.toString());
				line = new StringBuffer();
				w = 0;
				continue;
			}
			int cw = f.charWidth(c);
			// Breaks before a character that would pass the width, but a line always takes at
			// least one character, so a character wider than the width still gets its own line.
			if (w + cw > width && line.length() > 0) {
				lines.addElement(line.toString());
				line = new StringBuffer();
				w = 0;
			}
			line.append(c);
			w += cw;
		}
		// A trailing empty line is not added; null or empty data leaves no lines at all.
		if (line.length() > 0) lines.addElement(line.toString());
	}

	public void setBgColor(int color) {
		bgColor = color;
	}

	public void setRectColor(int color) {
		rectColor = color;
	}

	public void setStringColor(int color) {
		stringColor = color;
	}

	public void setFocusColor(int color) {
		focusColor = color;
	}

	public void SetShowScrollbar(boolean show) {
		canShowScrollbar = show;
		// Hiding affects only painting; keys still scroll through an existing scrollbar.
		bShowScrollbar = show && scrollbar != null;
	}

	public void paint(Graphics g) {
		if (!isShow) return;
		DrawTools.FillRect(g, m_rect, bgColor);
		DrawTools.DrawRect(g, m_rect, isFocuse ? focusColor : rectColor);
		// Saves the caller's clip so text and scrollbar are cut at the box edge, and restores it
		// afterwards.
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		int y = m_rect.m_nTop + 2;
		for (int i = startLine; i < lines.size() && i < startLine + showRows(); i++, y += lineHeight()) {
			DrawTools.DrawString(g, (String) lines.elementAt(i), m_rect.m_nLeft + 3, y, stringColor);
		}
		if (bShowScrollbar) scrollbar.paint(g);
		g.setClip(cx, cy, cw, ch);
	}

	/**
	 * 1、2键滚动一行；已到头时不接收，焦点面板可把焦点移开
	 */
	public boolean onKeyDown(short key) {
		// Returns false when the position did not change, for example key 1 on the first line, so
		// the key goes back to the owner.
		if (scrollbar == null || (key != 1 && key != 2)) return false;
		int old = startLine;
		scrollbar.onKeyDown(key);
		startLine = scrollbar.getCorPos();
		return startLine != old;
	}

	public boolean onPenDown(short x, short y) {
		// A press on a shown scrollbar jumps startLine to the pen; another press inside the box is
		// taken without effect.
		if (bShowScrollbar && scrollbar.isInRect(x, y)) {
			scrollbar.onPenDown(x, y);
			startLine = scrollbar.getCorPos();
			return true;
		}
		return isInRect(x, y);
	}
}
