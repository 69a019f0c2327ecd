package view;

import dataStructure.DetailedData;
import dataStructure.KData;
import dataStructure.MinData;
import gui.Gui;

/**
 * 个股: minute chart, K-line chart and tick details of one stock
 */
public class IndividualView extends Gui {
	// GAP
	public int appType = 0;
	GeneralView gView;

	public IndividualView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(Gui origin, GeneralView g) {
		gView = g;
	}

	public void set() {
	}

	public void setStockCode(String name, String code, byte market, int type) {
	}

	public void cancelMinInfo() {
	}

	public void callSelf() {
	}

	public void setData(MinData d) {
	}

	public void setData(KData d) {
	}

	public void setData(DetailedData d) {
	}

	public void setError(boolean e) {
	}
}
