package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import view.GeneralView;

/**
 * 银证转账：银行转证券 / 证券转银行，以及转账流水查询
 */
public class Trade2BankView extends Gui {
	// GAP
	public int curIndex = 0;
	private GeneralView gView;

	public Trade2BankView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void free() {
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	public void init() {
	}

	public void setInfo(String[][] info) {
	}

	public void setOrderLisener(GuiCallBackListener l, Object obj) {
	}

	public void setQueryListener(GuiCallBackListener l, Object obj) {
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
	}

	public void setQueryInfo(String[][] info) {
	}

	public void clean() {
	}

	public int getListIndex() {
		return 0;
	}

	public String getBankName() {
		return null;
	}

	public String getBankID() {
		return null;
	}

	public String getBankCode() {
		return null;
	}

	public String getMoneyType() {
		return null;
	}

	public String getMoneyType(String code) {
		return null;
	}

	public String getSum() {
		return null;
	}

	public String getPassword() {
		return null;
	}

	public String getBankPassword() {
		return null;
	}

	public String passwordState() {
		return null;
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
