/*
 * Shows a six-entry menu of quote-transfer orders on the general view and passes the choice to
 * TradeView. Entries come in buy/sell pairs, so an even index opens a buy and an odd one a sell,
 * with sides giving the order kind for each entry. Back restores TradeView's plain-order state and
 * the menu position given by setFromIndex. Both paths end in tView.callSelf.
 */
package trade.QuoteTransfer;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import tools.FontTools;
import trade.TradeOper;
import trade.TradeView;
import view.GeneralView;

/**
 * 股份报价转让：定价、意向、成交确认委托的入口。选中一项打开交易界面的买入或卖出委托
 * （定价 3、意向 2、成交确认 4），返回回到交易菜单的本项
 */
public class QuoteTransferMainView extends Gui implements GuiCallBackListener {
	private final int EVENT_SELECT = 0;
	private final int EVENT_BACK = 1;
	private String[] items = { "1.定价买入", "2.定价卖出", "3.意向买入", "4.意向卖出", "5.成交确认买入", "6.成交确认卖出" };
	/**
	 * Parallel to items: entry i uses sides[i], so index 5 (6.成交确认卖出) gives 4.
	 */
	private int[] sides = { 3, 3, 2, 2, 4, 4 };

	private GeneralView gView;
	private TradeView tView;
	private int fromIndex;
	private GuiList gList;

	public QuoteTransferMainView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView, TradeView tView, TradeOper tradeOper) {
		this.gView = gView;
		this.tView = tView;
	}

	public void setFromIndex(int index) {
		fromIndex = index;
	}

	public void callSelf() {
		if (gList == null) {
			// Built once. The ticker's height is added so the list also covers the ticker strip.
			gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight + gView.ticker.m_rect.m_nHeight);
			gList.setListener(this, new Integer(EVENT_SELECT));
			gList.init(items);
		}
		gView.title.cleanAll();
		gView.title.appendTitle("股份报价转让");
		GuiItem left = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"),
				gView.tBar.m_rect.m_nHeight);
		left.setItem("确定");
		// 确定 and picking a list row both send EVENT_SELECT, so either one acts on the current
		// index.
		left.setListener(this, new Integer(EVENT_SELECT));
		GuiItem right = new GuiItem(gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回"),
				gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		right.setItem("返回");
		right.setListener(this, new Integer(EVENT_BACK));
		gView.cleanToolLR();
		gView.setTBLTop(left);
		gView.setTBRTop(right);
		gList.setShow(true);
		gView.setShow(gList);
	}

	/**
	 * An order opens as show2Buy/show2Sell set it; back leaves the quote-transfer flow, so plain
	 * orders are plain again.
	 */
	public void onCallBack(Object obj) {
		if (((Integer) obj).intValue() == EVENT_SELECT) {
			int i = gList.getCurIndex();
			// Index 2 (3.意向买入) is even, so it calls show2Buy with side 2.
			if (i % 2 == 0) {
				tView.show2Buy(null, true, sides[i], null, null);
			} else {
				tView.show2Sell(null, true, sides[i], null, null);
			}
		} else {
			// These three fields return TradeView to plain orders, with its main list at
			// fromIndex, before callSelf redraws it.
			tView.fromQTmian = false;
			tView.tradeSide = 1;
			tView.mainListIndex = fromIndex;
		}
		tView.callSelf();
	}
}
