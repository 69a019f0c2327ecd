package view;

import dataStructure.F6Data;
import gui.Gui;
import gui.GuiCallBackListener;

/**
 * 最近浏览
 */
public class HistoryView extends Gui {
	// GAP
	GeneralView gView;

	public HistoryView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public boolean hasHistory() {
		return false;
	}

	public void setBackCommand(GuiCallBackListener backEvent, Object inputBack) {
	}

	public void setView(GeneralView g, int index) {
		gView = g;
	}

	public void setData(F6Data d) {
	}
}
