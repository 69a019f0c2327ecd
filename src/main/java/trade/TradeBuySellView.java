package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import java.util.Hashtable;
import view.GeneralView;

/**
 * 买入/卖出委托：股东代码、证券代码、委托类型、价格、数量
 */
public class TradeBuySellView extends Gui {
	// GAP
	public boolean ifFlashData = true;
	private GeneralView gView;
	private int viewType = 0;
	private int viewSide = 1;

	public TradeBuySellView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	public void setCallBackListListener(GuiCallBackListener l, Object obj) {
	}

	public void setOrderEvent(GuiCallBackListener l, Object obj) {
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
	}

	public void free() {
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

	public void setViewSide(int side) {
		viewSide = side;
	}

	public int curViewSide() {
		return viewSide;
	}

	public void init(String[][] userInfo) {
	}

	public void setBuySellInfo(String[][] info, boolean first) {
	}

	public Hashtable getTraderInfo() {
		return null;
	}

	public void setStockID(String code) {
	}

	public void setSeatAppoin(String seat, String appoin, String price) {
	}

	public void setTitle() {
	}

	public void setFocus() {
	}

	public void clean(boolean all) {
	}

	public int getMarketTypeID() {
		return 0;
	}

	public String getMarketID() {
		return null;
	}

	public String getMarketType() {
		return null;
	}

	public String getStockID() {
		return null;
	}

	public String getTradeSize() {
		return null;
	}

	public String getPrice() {
		return null;
	}

	public int getTradeTypeID() {
		return 0;
	}

	public String getTradeType() {
		return null;
	}

	public String getSeat() {
		return null;
	}

	public String getAppoin() {
		return null;
	}
}
