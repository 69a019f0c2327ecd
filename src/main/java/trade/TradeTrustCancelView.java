package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import view.GeneralView;

/**
 * 委托撤单：可撤委托列表，选中一行撤单或全部撤单
 */
public class TradeTrustCancelView extends Gui {
	// GAP
	public QueryResultListCtrl listctrl;
	private GeneralView gView;

	public TradeTrustCancelView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	public void setTitle() {
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
	}

	public void init(String[][] info) {
	}

	public void setCallBackListener(GuiCallBackListener l, Object selectInput, Object cancelAllInput) {
	}

	public void setOrderEvent() {
	}

	public void initPopMenu() {
	}

	public int getSelectIndex() {
		return -1;
	}

	public int getColumnIndex(String name) {
		return -1;
	}

	public String getSubItemText(int row, int column) {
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
