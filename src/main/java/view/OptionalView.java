package view;

import dataStructure.F6Data;
import gui.Gui;

/**
 * 自选股: quotes of the stored stocks
 */
public class OptionalView extends Gui {
	// GAP
	GeneralView gView;

	public OptionalView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public static void getDefault() {
	}

	public void setView(QuoteView qv, GeneralView g, int index) {
		gView = g;
	}

	public void setData(F6Data d) {
	}

	public boolean getStock(String code) {
		return false;
	}

	public void updateF6Data(String code, byte market) {
	}

	public void callSelf() {
	}
}
