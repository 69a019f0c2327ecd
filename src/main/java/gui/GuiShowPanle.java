/*
 * Adds, removes and lists controls through the layers vector inherited from GuiLayerPanle;
 * getContents copies the vector into a new array, so the caller can walk it while the panel's list
 * changes.
 */
package gui;

/**
 * 内容面板：放当前界面的控件，画法和输入与层面板相同，后加的在上面
 */
public class GuiShowPanle extends GuiLayerPanle {
	public GuiShowPanle(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void appendSP(Gui gui) {
		appendLayer(gui);
	}

	public void cleanSP() {
		layers.removeAllElements();
	}

	public boolean hasObject(Gui gui) {
		return layers.contains(gui);
	}

	public void deleteShow(Gui gui) {
		layers.removeElement(gui);
	}

	public Gui[] getContents() {
		Gui[] contents = new Gui[layers.size()];
		layers.copyInto(contents);
		return contents;
	}
}
