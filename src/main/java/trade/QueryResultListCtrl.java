package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import listctrl.GuiListCtrl;
import view.GeneralView;

/**
 * 查询结果列表：第 0 行为列名，其后为记录，带上一页/下一页按钮
 */
public class QueryResultListCtrl extends Gui {
	// GAP
	public GuiListCtrl gListCtl;
	private GeneralView gView;

	public QueryResultListCtrl(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
	}

	public void init(String[][] info) {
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
