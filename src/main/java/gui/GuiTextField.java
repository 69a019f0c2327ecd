/*
 * Draws one line of content, black by default, 2 pixels in from the left and centred vertically;
 * nothing is drawn while hidden or when content is null.
 */
package gui;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 只读文本域：显示一行内容
 */
public class GuiTextField extends Gui {
	private String content = "";
	private int stringColor = 0;

	public GuiTextField(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setContent(String s) {
		content = s;
	}

	public void setStringColor(int c) {
		stringColor = c;
	}

	public void paint(Graphics g) {
		if (!isShow || content == null) return;
		DrawTools.DrawString(g, content, m_rect.m_nLeft + 2, m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2, stringColor);
	}
}
