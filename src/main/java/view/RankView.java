package view;

import dataStructure.RankBoardData;
import dataStructure.RankData;
import gui.Gui;

/**
 * 综合排名
 */
public class RankView extends Gui {
	// GAP
	public byte mbType = 0;
	GeneralView gView;

	public RankView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(QuoteView qv, GeneralView g, int index) {
		gView = g;
	}

	public void speedSetView(QuoteView qv, GeneralView g, int index, int type) {
		gView = g;
	}

	public void setData(RankData d) {
	}

	public void setData(RankBoardData d) {
	}

	public void callSelf() {
	}
}
