package gui;

public class GuiListItem extends Gui {
	// GAP
	public boolean isReRect;

	public GuiListItem(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void init(String content) {
	}

	public String getContent() {
		return null;
	}

	public void setGapX(int gapX) {
	}

	public void setColors(int selBgColor, int selTextColor, int textColor, int frameColor) {
	}

	public void setListener(GuiCallBackListener l, Object o) {
	}

	public void setIsNext(boolean isNext) {
	}
}
