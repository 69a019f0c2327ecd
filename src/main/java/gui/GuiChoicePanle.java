package gui;

public class GuiChoicePanle extends Gui {
	// GAP
	public GuiChoicePanle(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void clean() {
	}
}
