package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The first screen, shown while the main canvas is made.
 */
public class InitCanvas extends Canvas {
	// GAP
	protected void paint(Graphics g) {
	}
}
