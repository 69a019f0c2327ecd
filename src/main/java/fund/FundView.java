package fund;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;
import view.GeneralView;

/**
 * 基金中心
 */
public class FundView extends Gui {
	// GAP
	GeneralView gView;

	public FundView(Rect r) {
		super(r);
	}

	public void setView(GeneralView g, GuiCallBackListener backEvent) {
		gView = g;
	}

	public void init() {
	}
}
