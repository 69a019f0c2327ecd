package gui;

public class GuiComBox extends Gui {
	// GAP
	public GuiComBox(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void init() {
	}

	public void setTitle(String title) {
	}

	public void setContents(String[] contents) {
	}

	public String getContentByIndex(int index) {
		return null;
	}

	public int length() {
		return 0;
	}

	public int getCurrentIndex() {
		return 0;
	}

	public String getCurChoice() {
		return null;
	}

	public void setCurIndex(int index) {
	}

	public void setTitleColor(int color) {
	}

	public void setColors(int bgColor, int textColor) {
	}

	public void setContentColor(int color) {
	}

	public void setBgColor(int color) {
	}

	public void setClip(boolean clip) {
	}

	public void setListener(GuiCallBackListener l, Object o) {
	}
}
