package gui;

public class GuiScrollbar extends Gui {
	// GAP
	public GuiScrollbar(int x, int y, int w, int h, byte orientation) {
		super(x, y, w, h);
	}

	public GuiScrollbar(Rect r, byte orientation) {
		super(r);
	}

	public void setCount(int count) {
	}

	public int getCount() {
		return 0;
	}

	public void setPageSize(int pageSize) {
	}

	public int getPageSize() {
		return 0;
	}

	public void setStep(int step) {
	}

	public void setCorPos(int pos) {
	}

	public int getCorPos() {
		return 0;
	}

	public int getPrePos() {
		return 0;
	}

	public int stepCount() {
		return 0;
	}

	public boolean isMoveUp() {
		return false;
	}

	public boolean isMoveDown() {
		return false;
	}

	public void needCallBack(boolean need) {
	}

	public void setListener(GuiCallBackListener l, Object o) {
	}
}
