package gui;

public class GuiNoticeBox extends Gui {
	// GAP
	public GuiNoticeBox(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void clean() {
	}

	public void setTitle(String title) {
	}

	public void addMessage(String msg) {
	}
}
