package listctrl;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 列表的一列
 */
public class LineItem {
	// GAP
	public String headStr;
	public String align;
	public int itemWidth;
	public int orderType = -1;
	public int selIndex;
	public int startRowID;
	public int endRowID;
	public int showRow;
	public Vector vContent = new Vector();
	public boolean isPageUP;
	public boolean isPageDOWN;
	public boolean isTOP;
	public boolean isBottom;

	public void setHead(String head, int headColor, int selTextColor) {
	}

	public void setItemHead(String head, int color, String align) {
	}

	public void addData(String text, int bgColor, int txtColor) {
	}

	public void clean() {
	}

	public int getMax() {
		return 0;
	}

	public int getWidth(int maxWidth) {
		return 0;
	}

	public void keyPressed(short keyCode) {
	}

	public void setStart(int start) {
	}

	public void paint(Graphics g, int x, int y, boolean focus) {
	}
}
