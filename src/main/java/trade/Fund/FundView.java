package trade.Fund;

import gui.Gui;
import trade.TradeOper;
import trade.TradeView;
import view.GeneralView;

/**
 * 开放式基金交易：0 认购、1 申购、2 赎回
 */
public class FundView extends Gui {
	// GAP
	public int mainListIndex = 0;
	public boolean showWithoutCtrl = false;
	private GeneralView gView;
	private TradeView tView;
	private TradeOper tradeOper;

	public FundView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView, TradeView tView, TradeOper tradeOper) {
		this.gView = gView;
		this.tView = tView;
		this.tradeOper = tradeOper;
	}

	public void callSelf() {
	}
}
