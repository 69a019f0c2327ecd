package gui;

import javax.microedition.lcdui.Image;

public class GuiImageGrid extends Gui {
	// GAP
	public GuiImageGrid(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void appendImage(Image[] images) {
	}

	public void clean() {
	}

	public boolean isNull() {
		return true;
	}

	public int getSelectIndex() {
		return 0;
	}

	public void setSelectIndex(int index) {
	}

	public void setListener(GuiCallBackListener l, Object o) {
	}
}
