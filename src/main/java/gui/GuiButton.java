package gui;

public class GuiButton extends Gui {
	// GAP
	public int FColor;

	public GuiButton(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setLable(String lable) {
	}

	public void setListener(GuiCallBackListener l, Object o) {
	}
}
