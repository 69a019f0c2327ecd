/*
 * Builds and runs a buy or sell order form. Its fields depend on viewType (buy or sell) and
 * viewSide (order kind), both set before init. init derives the shareholder accounts from the
 * login table and stacks the fields from top to bottom. Typing a code fires onCallBack, which
 * clears the last look-up's results and calls the net-trade listener; the answer comes back
 * through setBuySellInfo into tradeInfo and the labels. The getters read the entries and the
 * chosen account for the order, and paint and input reach the panel only once it exists.
 */
package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextEntry;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

/**
 * 买入/卖出委托：股东代码、证券代码、委托类型、价格、数量；成交确认委托另填对方席位和约定号。
 * 证券代码输满6位或由setStockID给出时回调查询监听，查询结果由setBuySellInfo填入名称、价格和可买/可卖数量
 */
public class TradeBuySellView extends Gui implements GuiCallBackListener {
	/**
	 * Public flag set true each time onCallBack starts a code look-up.
	 */
	public boolean ifFlashData = true;
	private GeneralView gView;
	private int viewType = 0;
	private int viewSide = 1;
	private String[] priceTypes = { "限价委托", "市价委托" };

	private GuiFocusPanle gFp;
	private GuiComBox holder;
	private GuiTextEntry stockID;
	private GuiLabel stockName;
	private GuiComBox priceType;
	private GuiTextEntry priceInput;
	private GuiLabel expectSize;
	private GuiTextEntry tradeSize;
	private GuiTextEntry seatInput;
	private GuiTextEntry appoinInput;

	private GuiCallBackListener gCallBackNetTradeListener;
	private Object inputNetTrade;
	/**
	 * Parallel vectors: index i of markets and of holderIDs describe the same account and match
	 * index i of the holder combo.
	 */
	private Vector markets = new Vector();
	private Vector holderIDs = new Vector();
	/**
	 * Maps field name to value from the last look-up. setBuySellInfo, clean and free replace it
	 * whole rather than editing it.
	 */
	private Hashtable tradeInfo = new Hashtable();

	private int gapX = 10;
	private int gapY = 4;
	/**
	 * Running y position while the form is built; add moves it below each new field.
	 */
	private int top;
	private int pHeight = FontTools.getHeight() + 4;

	public TradeBuySellView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	public void setCallBackListListener(GuiCallBackListener l, Object obj) {
		gCallBackNetTradeListener = l;
		inputNetTrade = obj;
	}

	public void setOrderEvent(GuiCallBackListener l, Object obj) {
		GuiItem item = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"),
				gView.tBar.m_rect.m_nHeight);
		item.setItem("确定");
		item.setListener(l, obj);
		gView.cleanTBL();
		gView.setTBLTop(item);
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
		int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
				gView.tBar.m_rect.m_nHeight);
		item.setItem("返回");
		item.setListener(l, obj);
		gView.cleanTBR();
		gView.setTBRTop(item);
	}

	/**
	 * The form is built again by the next init.
	 */
	public void free() {
		gFp = null;
		tradeInfo = new Hashtable();
	}

	public void setBuyView() {
		viewType = 0;
	}

	public void setSellView() {
		viewType = 1;
	}

	public int curViewType() {
		return viewType;
	}

	/**
	 * 1 or 5 a plain order, 2 意向, 3 定价, 4 成交确认 (with seat and agreement number); set before init.
	 */
	public void setViewSide(int side) {
		viewSide = side;
	}

	public int curViewSide() {
		return viewSide;
	}

	/**
	 * Builds the form. The shareholder accounts are the login table's columns named by a market
	 * (沪A, 深A, ...), row 1 holding their codes.
	 */
	public void init(String[][] userInfo) {
		markets.removeAllElements();
		holderIDs.removeAllElements();
		// Column 0 is skipped, and a table without row 1 yields no accounts. A column counts as an
		// account when TradeView.getMarketID does not return "0" for its name.
		for (int j = 1; userInfo != null && userInfo.length > 1 && j < userInfo[0].length; j++) {
			if (!TradeView.getMarketID(userInfo[0][j], false).equals("0")) {
				markets.addElement(userInfo[0][j]);
				holderIDs.addElement(userInfo[1][j]);
			}
		}
		String[] names = new String[markets.size()];
		for (int i = 0; i < names.length; i++) {
			// Each choice shows the market name, a space, then that account's holder code.
			names[i] = markets.elementAt(i) + " " + holderIDs.elementAt(i);
		}
		// A new panel on every call, so calling init again drops whatever was typed.
		gFp = new GuiFocusPanle(m_rect);
		gFp.setBgColor(0xebebeb);
		top = m_rect.m_nTop + gapY;
		holder = comBox("股东代码:", names);
		stockID = entry("证券代码:");
		stockID.setInputType(10002);
		stockID.setNumberLimitation(6);
		// The entry reports through onCallBack with a null input, which is how a code look-up is
		// told apart from the price type's event.
		stockID.setCallBackListener(this, null);
		stockName = label();
		priceType = comBox("委托类型:", priceTypes);
		// The combo passes itself as input, so onCallBack recognises it by identity.
		priceType.setListener(this, priceType);
		priceInput = entry("委托价格:");
		priceInput.setPriceStyle(true);
		expectSize = label();
		tradeSize = entry("委托数量:");
		tradeSize.setInputType(10002);
		// Reset so that a form built for another side keeps no stale seat fields; the getters,
		// setSeatAppoin and setFocus all test for null.
		seatInput = null;
		appoinInput = null;
		if (viewSide == 4) {
			seatInput = entry("对方席位:");
			appoinInput = entry("约定号:");
		}
		// clean returns early without a panel, but gFp is set by this point.
		clean(true);
		setFocus();
	}

	private GuiComBox comBox(String title, String[] contents) {
		GuiComBox c = new GuiComBox(m_rect.m_nLeft + gapX, top, m_rect.m_nWidth - gapX * 2, pHeight);
		c.setTitle(title);
		c.init();
		c.setContents(contents);
		c.setFocus(false);
		return (GuiComBox) add(c);
	}

	private GuiTextEntry entry(String title) {
		GuiTextEntry e = new GuiTextEntry(m_rect.m_nLeft + gapX, top, m_rect.m_nWidth - gapX * 2, pHeight);
		e.setTitle(title);
		e.setLayout(10000);
		e.setChangeCode(gView.m_ChangeCode);
		e.setFocus(false);
		return (GuiTextEntry) add(e);
	}

	private GuiLabel label() {
		GuiLabel l = new GuiLabel(m_rect.m_nLeft + gapX, top, m_rect.m_nWidth - gapX * 2, pHeight);
		l.setBColor(0xebebeb);
		l.setFColor(0xff000000);
		l.setEnable(false);
		return (GuiLabel) add(l);
	}

	private Gui add(Gui g) {
		gFp.addItem(g);
		// Each field is placed at top, then top moves gapY below its bottom, so the call order in
		// init is the order on screen.
		top = g.m_rect.m_nBottom + gapY;
		return g;
	}

	/**
	 * Row 0 names the fields of the look-up, the last row holds their values: 股票名称, 当前价
	 * (the price offered), 可买股数 and 可用股数 (what a buy or a sell may take), 市场类别 (the
	 * shareholder account chosen).
	 */
	public void setBuySellInfo(String[][] info, boolean first) {
		tradeInfo = new Hashtable();
		// Every data row writes into the same table, so with several rows the last row's value
		// wins for each field. Cells past row 0's width are dropped.
		for (int i = 1; i < info.length; i++) {
			for (int j = 0; j < info[i].length && j < info[0].length; j++) {
				tradeInfo.put(info[0][j], info[i][j]);
			}
		}
		stockName.setTitle("证券名称:" + value("股票名称"));
		priceInput.setMessage(value("当前价"));
		expectSize.setTitle(viewType == 0 ? "可买数量:" + value("可买股数") : "可卖数量:" + value("可用股数"));
		// 市场类别 is matched against the account names collected by init; an unknown or missing name
		// leaves the combo where it was.
		int i = markets.indexOf(tradeInfo.get("市场类别"));
		if (i >= 0) {
			holder.setCurIndex(i);
		}
	}

	private String value(String key) {
		Object v = tradeInfo.get(key);
		// A missing field shows as an empty string, not "null".
		return v == null ? "" : (String) v;
	}

	public Hashtable getTraderInfo() {
		return tradeInfo;
	}

	/**
	 * A code given from outside is looked up as one typed in.
	 */
	public void setStockID(String code) {
		stockID.setMessage(code == null ? "" : code);
		// A null or empty code clears the entry without starting a look-up.
		if (code != null && code.length() > 0) {
			onCallBack(null);
		}
	}

	public void setSeatAppoin(String seat, String appoin, String price) {
		// The seat entries exist only on a viewSide 4 form. The price is overwritten only when a
		// non-empty one is given.
		if (seatInput != null) {
			seatInput.setMessage(seat);
			appoinInput.setMessage(appoin);
		}
		if (price != null && price.length() > 0) {
			priceInput.setMessage(price);
		}
	}

	public void setTitle() {
		// viewSide 3 with viewType 1 gives 定价卖出. viewSide 1 or 5 gives an empty side, so the title
		// reads 买入委托 or 卖出委托.
		String side = viewSide == 3 ? "定价" : viewSide == 2 ? "意向" : viewSide == 4 ? "成交确认" : "";
		gView.title.cleanAll();
		gView.title.appendTitle(side + (viewType == 0 ? "买入" : "卖出") + (side.length() == 0 ? "委托" : ""));
	}

	/**
	 * Focus goes to the stock code.
	 */
	public void setFocus() {
		holder.setFocus(false);
		priceType.setFocus(false);
		priceInput.setFocus(false);
		tradeSize.setFocus(false);
		if (seatInput != null) {
			seatInput.setFocus(false);
			appoinInput.setFocus(false);
		}
		stockID.setFocus(true);
	}

	/**
	 * Clears what the look-up filled in; all also clears what was typed.
	 */
	public void clean(boolean all) {
		// Before init there are no fields to clear.
		if (gFp == null) {
			return;
		}
		if (all) {
			stockID.setMessage("");
			tradeSize.setMessage("");
			if (seatInput != null) {
				seatInput.setMessage("");
				appoinInput.setMessage("");
			}
		}
		tradeInfo = new Hashtable();
		stockName.setTitle("证券名称:");
		priceInput.setMessage("");
		expectSize.setTitle(viewType == 0 ? "可买数量:" : "可卖数量:");
	}

	/**
	 * The code entry (a look-up, whose answer may redraw the form again) or the price type (a
	 * market order takes no price).
	 */
	public void onCallBack(Object obj) {
		if (obj == priceType) {
			// Index 0 (限价委托) enables the price entry; index 1 (市价委托) disables it.
			priceInput.setEnable(priceType.getCurrentIndex() == 0);
			return;
		}
		ifFlashData = true;
		// The old name, price and amount are cleared before the listener runs, so a failed look-up
		// leaves them blank rather than showing the previous code's values.
		clean(false);
		if (gCallBackNetTradeListener != null) {
			gCallBackNetTradeListener.onCallBack(inputNetTrade);
		}
	}

	/**
	 * The market number of the chosen account (沪A 1, 深A 2, 沪B 3, 深B 4, 三板A 12).
	 */
	public int getMarketTypeID() {
		// The combo index picks the market name, and TradeView.getMarketID maps it to the number;
		// parseInt throws if the returned string is not numeric.
		return Integer.parseInt(TradeView.getMarketID(markets.isEmpty() ? null
				: (String) markets.elementAt(holder.getCurrentIndex()), false));
	}

	public String getHolderID() {
		// An empty account list gives "" instead of indexing an empty vector.
		return holderIDs.isEmpty() ? "" : (String) holderIDs.elementAt(holder.getCurrentIndex());
	}

	public String getMarketType() {
		return holder.getCurChoice();
	}

	public String getStockID() {
		// Before init there is no entry, so the result is "".
		return stockID != null ? stockID.getMessage() : "";
	}

	public String getTradeSize() {
		return tradeSize.getMessage();
	}

	public String getPrice() {
		return priceInput.getMessage();
	}

	/**
	 * 0 限价委托, 1 市价委托.
	 */
	public int getTradeTypeID() {
		return priceType.getCurrentIndex();
	}

	public String getTradeType() {
		return priceType.getCurChoice();
	}

	public String getSeat() {
		return seatInput != null ? seatInput.getMessage() : "";
	}

	public String getAppoin() {
		return appoinInput != null ? appoinInput.getMessage() : "";
	}

	public void paint(Graphics g) {
		if (gFp != null) {
			gFp.paint(g);
		}
	}

	public boolean onKeyDown(short key) {
		return gFp != null ? gFp.onKeyDown(key) : false;
	}

	public boolean onPenDown(short x, short y) {
		return gFp != null ? gFp.onPenDown(x, y) : false;
	}

	public boolean onPenMove(short x, short y) {
		return gFp != null ? gFp.onPenMove(x, y) : false;
	}
}
