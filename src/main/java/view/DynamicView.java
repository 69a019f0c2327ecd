package view;

import dataStructure.ExpListData;
import dataStructure.F6Data;
import gui.Gui;
import gui.GuiCallBackListener;

/**
 * 行情走势 and the other dynamic quote lists
 */
public class DynamicView extends Gui {
	// GAP
	GeneralView gView;

	public DynamicView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(QuoteView qv, GeneralView g, int index) {
		gView = g;
	}

	public void cleanListCtrl() {
	}

	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
	}

	public void setData(F6Data d, boolean isQuote) {
	}

	public void setData(ExpListData d, boolean isQuote) {
	}

	public void callSelf() {
	}
}
