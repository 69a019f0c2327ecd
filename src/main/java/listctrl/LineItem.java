/*
 * Holds one column's header, its SubItem cells and the window of rows shown, from startRowID to
 * the inclusive endRowID. showRow must be set before setStart, because the window end is derived
 * from it. The paging and top/bottom flags are only ever raised here, so the caller reads and
 * resets them.
 */
package listctrl;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.FontTools;

/**
 * 列表的一列：表头和各行的单元格。startRowID到endRowID是显示着的行，selIndex是选中行
 */
public class LineItem {
	public String headStr = "";
	public String align = "center";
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
	private int headColor;
	private int selTextColor = -1;

	public void setHead(String head, int headColor, int selTextColor) {
		headStr = head;
		this.headColor = headColor;
		this.selTextColor = selTextColor;
	}

	/**
	 * head为null时保留原表头文字
	 */
	public void setItemHead(String head, int color, String align) {
		if (head != null) headStr = head;
		headColor = color;
		this.align = align;
	}

	/**
	 * bgColor为-1时单元格不画衬底
	 */
	public void addData(String text, int bgColor, int txtColor) {
		SubItem sub = new SubItem();
		sub.strText = text;
		sub.bgColor = bgColor;
		sub.strColor = txtColor;
		vContent.addElement(sub);
		// Recomputes the window end so a new row that falls inside it is shown.
		setStart(startRowID);
	}

	public void clean() {
		vContent.removeAllElements();
		selIndex = 0;
		setStart(0);
	}

	public int getMax() {
		return vContent.size();
	}

	/**
	 * 表头和各行中最宽的文字加边距；maxWidth不为-1时不超过它
	 */
	public int getWidth(int maxWidth) {
		int w = FontTools.getFontWidth(headStr);
		for (int i = 0; i < vContent.size(); i++) {
			int tw = FontTools.getFontWidth(((SubItem) vContent.elementAt(i)).strText);
			if (tw > w) w = tw;
		}
		w += 10;
		if (maxWidth != -1 && w > maxWidth) w = maxWidth;
		itemWidth = w;
		return w;
	}

	/**
	 * 上下移动选中行；移出显示范围时翻页，在首行再向上或末行再向下时标出到顶、到底
	 */
	public void keyPressed(short keyCode) {
		if (keyCode == 2) {
			// On the last row a further down press leaves the selection and only raises the
			// page-down and bottom flags.
			if (selIndex >= vContent.size() - 1) {
				isPageDOWN = true;
				isBottom = true;
				return;
			}
			selIndex++;
			if (selIndex > endRowID) {
				// Paging down puts the new selection at the top: with showRow 5, moving from row 4
				// to 5 shows rows 5 to 9.
				setStart(selIndex);
				isPageDOWN = true;
			}
		} else if (keyCode == 1) {
			if (selIndex <= 0) {
				isPageUP = true;
				isTOP = true;
				return;
			}
			selIndex--;
			if (selIndex < startRowID) {
				// Paging up puts the selection on the window's last row, clamped at 0: from row 5
				// to 4 with showRow 5 gives start 4-5+1 = 0.
				setStart(selIndex - showRow + 1 < 0 ? 0 : selIndex - showRow + 1);
				isPageUP = true;
			}
		}
	}

	/**
	 * 从第start行开始显示showRow行
	 */
	public void setStart(int start) {
		startRowID = start;
		// The end is inclusive and stops at the last row: 12 rows, start 10, showRow 5 gives 11;
		// with no rows it is start - 1.
		endRowID = (start + showRow < vContent.size() ? start + showRow : vContent.size()) - 1;
	}

	/**
	 * 画表头和显示着的行；y为表头行顶边下8像素处
	 */
	public void paint(Graphics g, int x, int y, boolean focus) {
		int rh = GuiListCtrl.rowHeight;
		g.setFont(FontTools.getFont());
		drawText(g, headStr, x, y, headColor);
		Image arrow = orderType == 0 ? AppInfo.dImage : (orderType == 1 ? AppInfo.uImage : null);
		// orderType 0 shows AppInfo.dImage and 1 shows AppInfo.uImage, right-aligned in the header
		// row; other values draw no arrow.
		if (arrow != null) g.drawImage(arrow, x + itemWidth - 2, y - 8 + rh / 2, Graphics.RIGHT | Graphics.VCENTER);
		for (int i = startRowID; i <= endRowID && i < vContent.size(); i++) {
			SubItem sub = (SubItem) vContent.elementAt(i);
			// Row i is drawn (i - startRowID + 1) row heights below the header row's top, which is
			// y - 8.
			int top = y - 8 + (i - startRowID + 1) * rh;
			if (sub.bgColor != -1) {
				g.setColor(sub.bgColor);
				g.fillRect(x, top, itemWidth, rh);
			}
			// The selected row uses selTextColor only while the column has focus and that color is
			// not -1.
			drawText(g, sub.strText, x, top + 8, focus && i == selIndex && selTextColor != -1 ? selTextColor : sub.strColor);
		}
	}

	private void drawText(Graphics g, String s, int x, int y, int color) {
		int tx = x + 5;
		// Any align other than center or right draws 5 pixels in from the left.
		if ("center".equals(align)) {
			tx = x + (itemWidth - FontTools.getFontWidth(s)) / 2;
		} else if ("right".equals(align)) {
			tx = x + itemWidth - 5 - FontTools.getFontWidth(s);
		}
		g.setColor(color);
		g.drawString(s, tx, y, Graphics.TOP | Graphics.LEFT);
	}
}
