/*
 * Thin wrappers over the MIDP Graphics calls. Each one sets the colour and then draws, so the
 * caller's last colour is never kept. Plain text uses the FontTools font. Numbers use a small
 * system font that is made on first use, and the FontTools font is set back afterwards.
 */
package tools;

import gui.Rect;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 绘图工具：颜色为0xRRGGBB，高字节忽略
 */
public class DrawTools {
	/**
	 * Shared by DrawStringNumber and getNumberHeight, so number text and the height reported for
	 * it come from the same font.
	 */
	private static Font numberFont = null; // 数字用小字体

	private static Font getNumberFont() {
		if (numberFont == null) {
			numberFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		return numberFont;
	}

	public static void FillRect(Graphics g, Rect r, int color) {
		g.setColor(color);
		g.fillRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
	}

	public static void DrawRect(Graphics g, Rect r, int color) {
		g.setColor(color);
		// Graphics.drawRect covers width+1 by height+1 pixels, so subtracting 1 keeps the outline
		// on the same pixels that FillRect fills for r.
		g.drawRect(r.m_nLeft, r.m_nTop, r.m_nWidth - 1, r.m_nHeight - 1);
	}

	public static void DrawLine(Graphics g, int x1, int y1, int x2, int y2, int color) {
		g.setColor(color);
		g.drawLine(x1, y1, x2, y2);
	}

	/**
	 * 文字左上角对齐，y为字形顶部
	 */
	public static void DrawString(Graphics g, String s, int x, int y, int color) {
		g.setFont(FontTools.getFont());
		g.setColor(color);
		g.drawString(s, x, y - FontTools.getTop(), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 以小字体画数字，左上角对齐
	 */
	public static void DrawStringNumber(Graphics g, String s, int x, int y, int color) {
		g.setFont(getNumberFont());
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
		// Set back so that later drawing which does not set a font of its own still gets the
		// FontTools font, not the small one.
		g.setFont(FontTools.getFont());
	}

	public static int getNumberHeight() {
		return getNumberFont().getHeight();
	}
}
