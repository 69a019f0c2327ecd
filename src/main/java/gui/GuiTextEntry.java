package gui;

public class GuiTextEntry extends Gui {
	// GAP
	public GuiTextEntry(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setTitle(String title) {
	}

	public String getMessage() {
		return null;
	}

	public void setMessage(String msg) {
	}

	public void setChangeCode(GuiChangeCode changeCode) {
	}

	public void setInputType(int type) {
	}

	public void setLayout(int layout) {
	}

	public void setNumberLimitation(int limit) {
	}

	public void setInputPassWord(boolean password) {
	}

	public void setPriceStyle(boolean priceStyle) {
	}

	public void setBgColor(int color) {
	}

	public void setStringColor(int color) {
	}

	public void setCallBackListener(GuiCallBackListener l, Object o) {
	}
}
