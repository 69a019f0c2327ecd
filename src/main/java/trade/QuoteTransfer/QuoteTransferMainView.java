package trade.QuoteTransfer;

import gui.Gui;
import trade.TradeOper;
import trade.TradeView;
import view.GeneralView;

/**
 * 股份报价转让：定价、意向、成交确认委托的入口
 */
public class QuoteTransferMainView extends Gui {
	// GAP
	private GeneralView gView;
	private TradeView tView;
	private TradeOper tradeOper;
	private int fromIndex;

	public QuoteTransferMainView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView, TradeView tView, TradeOper tradeOper) {
		this.gView = gView;
		this.tView = tView;
		this.tradeOper = tradeOper;
	}

	public void setFromIndex(int index) {
		fromIndex = index;
	}

	public void callSelf() {
	}
}
