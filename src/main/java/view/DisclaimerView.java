package view;

import gui.Gui;
import gui.GuiCallBackListener;

/**
 * 免责声明
 */
public class DisclaimerView extends Gui {
	// GAP
	GeneralView gView;

	public DisclaimerView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
	}

	public void setView(GeneralView g) {
		gView = g;
	}
}
