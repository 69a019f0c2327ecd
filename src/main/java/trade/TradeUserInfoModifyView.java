package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import view.GeneralView;

/**
 * 修改个人资料：姓名、电话、手机、地址、邮编、电子邮件
 */
public class TradeUserInfoModifyView extends Gui {
	// GAP
	private GeneralView gView;

	public TradeUserInfoModifyView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void free() {
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
	}

	public void setListener(GuiCallBackListener l, Object obj) {
	}

	public void init(String[][] info) {
	}

	public String getUserName() {
		return null;
	}

	public String getPhoneNumber() {
		return null;
	}

	public String getHandPhoneNumber() {
		return null;
	}

	public String getAddress() {
		return null;
	}

	public String getZip() {
		return null;
	}

	public String getEmail() {
		return null;
	}
}
