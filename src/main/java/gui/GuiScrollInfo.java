package gui;

import dataStructure.F6Data;

public class GuiScrollInfo extends Gui {
	// GAP
	public GuiScrollInfo(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setListener(GuiCallBackListener l, Object o) {
	}

	public void setCut(boolean cut) {
	}

	public void setData(F6Data data) {
	}

	public void start() {
	}
}
