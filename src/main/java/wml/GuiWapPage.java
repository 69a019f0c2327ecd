package wml;

import gui.Gui;
import gui.GuiCallBackListener;
import view.GeneralView;

/**
 * In-app WML browser page
 */
public class GuiWapPage extends Gui {
	// GAP
	GeneralView gView;

	public GuiWapPage(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setUrl(String url) {
	}

	public void setView(Gui parent, GeneralView g) {
		gView = g;
	}

	public void setView(Gui parent, GeneralView g, boolean ifSet) {
		gView = g;
	}

	public void setRight() {
	}

	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
	}

	public void setCall(boolean call) {
	}

	public void back() {
	}

	public void disConnectUrl() {
	}
}
