package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import view.GeneralView;

/**
 * 资金查询/股票查询：两个标签页，股票行可买入、卖出或查看行情
 */
public class TradeFundStockView extends Gui {
	// GAP
	private GeneralView gView;

	public TradeFundStockView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	public void setTitle(String title) {
	}

	public void init(String[][] info) {
	}

	public void setCurLabel(String label) {
	}

	public String curLable() {
		return null;
	}

	public void setCallBackLabelEventListener(GuiCallBackListener l, Object obj) {
	}

	public void setCallBackListItemListener(GuiCallBackListener l, Object obj) {
	}

	public int getSelectListIndex() {
		return -1;
	}

	public String getStockID() {
		return null;
	}

	public String getMarketName() {
		return null;
	}

	public void setTBL() {
	}

	public void setTBR() {
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
	}

	public void addPrePageButton(GuiCallBackListener l, Object obj) {
	}

	public void addNextPageButton(GuiCallBackListener l, Object obj) {
	}

	public void hidePrePageButton() {
	}

	public void hideNextPageButton() {
	}
}
