/*
 * Measures text for layout. Init draws a sample string into an offscreen image and counts the
 * blank pixel rows above and below the glyphs. It keeps those counts and the inked height in
 * static fields, which the getters return. getFont lazily creates a large plain system font shared
 * through the font field, so getFont must run before getFontWidth(String) and
 * getFontSubStringWidth.
 */
package tools;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FontTools
{
	private static int	 nTop;
	private static int	 nBottom;
	private static int	 nHeight;
	private static Font	 font = null;

	public static void Init(Font ft, String str)
	{
		try
		{
			int width = ft.stringWidth(str);
			int height = ft.getHeight();
			Image image = Image.createImage(width, height);
			Graphics g = image.getGraphics();
			g.setFont(ft);
			g.drawString(str, 0, 0, 0);
			boolean bQuit = false;
			// A row counts as inked as soon as two neighbouring pixels differ. Example: height 20
			// with ink in rows 3 to 16 gives nTop 3, nBottom 20 - 17 = 3 and nHeight 14.
			for (int i = 0; i < height; i++)
			{
				int[] buffer = new int[width];
				image.getRGB(buffer, 0, width, 0, i, width, 1);
				for (int j = 0; j < width - 1; j++)
				{
					if (buffer[j] != buffer[j + 1])
					{
						nTop = i;
						bQuit = true;
						break;
					}
				}
				if (bQuit)
					break;
			}
			bQuit = false;
			for (int i = height; i > 0; i--)
			{
				int[] buffer = new int[width];
				image.getRGB(buffer, 0, width, 0, i - 1, width, 1);
				for (int j = 0; j < width - 1; j++)
				{
					if (buffer[j] != buffer[j + 1])
					{
						nBottom = height - i;
						bQuit = true;
						break;
					}
				}
				if (bQuit) break;
			}
			nHeight = height - (nTop + nBottom);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static int getHeight()
	{
		return nHeight;
	}

	public static int getTop()
	{
		return nTop;
	}

	public static int getBottom()
	{
		return nBottom;
	}

	public static Font getFont()
	{
		if (font == null)
		{
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		}
		return font;
	}

	public static int getFontWidth(String value)
	{
		int width = font.stringWidth(value);
		int nLength = value.length();
		// When stringWidth reports no width for a non-empty string, the width of '的' times the
		// character count is used instead, so 4 characters at 12 pixels give 48.
		if (width <= 0 && nLength > 0)
			width = font.charWidth('的') * nLength;
		return width;
	}

	public static int getFontWidth(Font ft, String value)
	{
		int width = ft.stringWidth(value);
		int nLength = value.length();
		if (width <= 0 && nLength > 0)
			width = ft.charWidth('的') * nLength;
		return width;
	}

	public static int getFontSubStringWidth(String value, int x, int y)
	{
		return font.substringWidth(value, x, y);
	}
}
