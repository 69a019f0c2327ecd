package gui;

public class GuiInfoBox extends Gui {
	// GAP
	public GuiInfoBox(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setMessage(String msg) {
	}
}
