/*
 * Fills its rect with the background color and draws the title 2 pixels in from the left,
 * vertically centered; it takes no input.
 */
package gui;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 标签：背景色上显示一行文字
 */
public class GuiLabel extends Gui {
	private String title = "";
	private int bColor = 0xffffff;
	private int fColor = 0;

	public GuiLabel(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setTitle(String t) {
		title = t;
	}

	public String getTitle() {
		return title;
	}

	public void setBColor(int c) {
		bColor = c;
	}

	public void setFColor(int c) {
		fColor = c;
	}

	public void paint(Graphics g) {
		if (!isShow) return;
		DrawTools.FillRect(g, m_rect, bColor);
		// A null title, which setTitle accepts, leaves only the background.
		if (title != null) {
			DrawTools.DrawString(g, title, m_rect.m_nLeft + 2, m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2, fColor);
		}
	}
}
