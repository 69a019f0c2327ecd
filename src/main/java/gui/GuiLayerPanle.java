package gui;

public class GuiLayerPanle extends Gui {
	// GAP
	public GuiLayerPanle(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public GuiLayerPanle(Rect r) {
		super(r);
	}

	public void appendLayer(Gui layer) {
	}
}
