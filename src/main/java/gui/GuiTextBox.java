package gui;

public class GuiTextBox extends Gui {
	// GAP
	public boolean bShowScrollbar;

	public GuiTextBox(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setData(String data) {
	}

	public void setBgColor(int color) {
	}

	public void setRectColor(int color) {
	}

	public void setStringColor(int color) {
	}

	public void setFocusColor(int color) {
	}

	public void SetShowScrollbar(boolean show) {
	}
}
