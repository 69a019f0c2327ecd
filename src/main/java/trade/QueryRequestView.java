package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import view.GeneralView;

/**
 * 查询条件输入：起止日期，类型 0 委托查询、1 成交查询、2 资金流水、3 配号查询
 */
public class QueryRequestView extends Gui {
	// GAP
	private GeneralView gView;
	private int curType = 0;

	public QueryRequestView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	public void setQueryType(int type) {
		curType = type;
	}

	public int getCurType() {
		return curType;
	}

	public void init() {
	}

	public void init2() {
	}

	public void setTitle() {
	}

	public void setOrderEvent(GuiCallBackListener l, Object obj) {
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
	}

	public String getStartTime() {
		return null;
	}

	public String getEndTime() {
		return null;
	}
}
