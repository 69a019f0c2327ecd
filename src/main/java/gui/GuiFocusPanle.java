package gui;

public class GuiFocusPanle extends Gui {
	// GAP
	public GuiFocusPanle(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public GuiFocusPanle(Rect r) {
		super(r);
	}

	public void addItem(Gui item) {
	}

	public void delAll() {
	}

	public void setBgColor(int color) {
	}
}
