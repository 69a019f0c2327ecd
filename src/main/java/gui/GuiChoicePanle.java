/*
 * A bare Gui with only a position and size; it draws nothing and takes no input, keeping the
 * base-class defaults.
 */
package gui;

/**
 * 选择面板：没有内容，clean()把它关掉
 */
public class GuiChoicePanle extends Gui {
	public GuiChoicePanle(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void clean() {
		setShow(false);
	}
}
