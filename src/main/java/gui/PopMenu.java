package gui;

import view.GeneralView;

public class PopMenu extends Gui {
	// GAP
	public PopMenu(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setGeneralView(GeneralView gView) {
	}

	public void setMenuItem(PopMenuItem item) {
	}

	public void cleanMenuItem() {
	}

	public void reinit() {
	}
}
