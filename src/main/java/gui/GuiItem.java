package gui;

public class GuiItem extends Gui {
	// GAP
	public Object item;

	public GuiItem(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setItem(String s) {
	}

	public int getItemWidth() {
		return 0;
	}

	public void setColors(int bgColor, int focusBgColor, int textColor, int focusTextColor, int frameColor) {
	}

	public void setColor(int color) {
	}

	public void setListener(GuiCallBackListener l, Object o) {
	}

	public void reInitRect(int x, int y, int w, int h) {
	}

	public void setShowBg(boolean showBg) {
	}

	public void setIfRect(boolean ifRect) {
	}
}
