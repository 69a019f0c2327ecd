package gui;

public class GuiShowPanle extends Gui {
	// GAP
	public GuiShowPanle(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void appendSP(Gui gui) {
	}

	public void cleanSP() {
	}

	public boolean hasObject(Gui gui) {
		return false;
	}

	public void deleteShow(Gui gui) {
	}

	public Gui[] getContents() {
		return new Gui[0];
	}
}
