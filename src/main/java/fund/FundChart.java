package fund;

import dataStructure.FundQuoteData;
import gui.Gui;

/**
 * 基金净值图
 */
public class FundChart extends Gui {
	// GAP
	public String marketID = "";

	public FundChart(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setData(FundQuoteData d) {
	}
}
