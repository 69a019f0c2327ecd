package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.FontTools;

/**
 * The first screen, shown while the main canvas is made. It hands the screen size to
 * AppInfo.nWidth/nHeight, which Stock's start thread waits for.
 */
public class InitCanvas extends Canvas {
	public InitCanvas() {
		setFullScreenMode(true);
		AppInfo.nWidth = getWidth();
		AppInfo.nHeight = getHeight();
	}

	protected void paint(Graphics g) {
		g.setColor(0xEBEBEB);
		g.fillRect(0, 0, getWidth(), getHeight());
		try {
			if (AppInfo.tLogo == null) {
				AppInfo.tLogo = Image.createImage("/res_super/logo.png");
			}
			g.drawImage(AppInfo.tLogo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
		} catch (Exception e) {
		}
		g.setFont(FontTools.getFont());
		g.setColor(0x0061A4);
		g.drawString("经典版V2.0", getWidth() / 2, getHeight() / 2 + 4, Graphics.HCENTER | Graphics.TOP);
	}
}
