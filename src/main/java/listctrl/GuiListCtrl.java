/*
 * Draws and drives a scrollable table on a lcdui Graphics canvas. It holds one LineItem per
 * column: items[0] is a fixed left column and items[1..] are columns scrolled sideways, all kept
 * in step on row position and selection. Loading data clears isSetFinish, and the next paint calls
 * setListCtrl to measure columns, choose the visible column range startLineID..endLineID and size
 * both scrollbars. Key and pen events move rows through the LineItems, move columns through
 * moveLEFT/moveRIGHT, and report a chosen row or tapped header to the registered listener, with
 * public flags telling it which case occurred.
 */
package listctrl;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiScrollbar;
import gui.Rect;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.StringTools;

public class GuiListCtrl extends Gui {

	/**
	 * Snapshot of the selected column's cell colors, filled by setXuColor just before it swaps
	 * them.
	 */
	int[] colorItemBG;
	int[] colorItemFont;
	int m_nBgColor;
	int m_nLineColor;
	int m_nSelectColor;
	int m_nHeaderBgColor;
	int m_nHeaderTextColor;
	int m_nSelTextColor;
	int tempX, tempY;

	/**
	 * Static, so every instance shares one value and each constructor rewrites it from the current
	 * font.
	 */
	public static int rowHeight;
	/**
	 * These flags are set just before gbListener.onCallBack so the listener can tell a fire, page
	 * move or edge hit apart.
	 */
	public boolean ifFire;

	public boolean ifPageUp;
	public boolean ifPageDown;
	public boolean ifTop;
	public boolean ifBottom;
	public boolean ifTouchTitle = false;
	int ScrollbarWidth = AppInfo.SCROLL_WID;
	/**
	 * Column whose added cells are drawn inverted by addData; -1 matches no column.
	 */
	int xuIndex = -1;
	public boolean isXu = false;

	/**
	 * Needs items already built by setHeadData or setRowTitle, since it loops over items to give
	 * every column the header text color, centered.
	 */
	public void setCtrlColor(int bgColor, int lineColor, int selectColor,
			int headerBgColor, int headTextColor, int type) {
		m_nSelectColor = selectColor;
		m_nHeaderBgColor = headerBgColor;
		setTable(bgColor, selectColor, type, lineColor);
		int[] headcolor = new int[items.length];
		String[] aligns = new String[items.length];
		for (int i = 0; i < aligns.length; i++) {
			aligns[i] = "center";
			headcolor[i] = headTextColor;
			items[i].setItemHead(null, headcolor[i], aligns[i]);
		}
	}

	/**
	 * Type 0 turns off both kinds of grid line, 3 turns on both; 1 and 2 turn on only rows or only
	 * columns and leave the other flag unchanged, and other values change neither flag.
	 */
	public void setTable(int bgColor, int selectColor, int type, int lineColor) {
		m_nBgColor = bgColor;
		m_nSelectColor = selectColor;
		switch (type) {
		case 0:
			isDrawColLine = false;
			isDrawRowLine = false;
			break;
		case 1:
			isDrawRowLine = true;
			break;
		case 2:
			isDrawColLine = true;
			break;
		case 3:
			isDrawColLine = true;
			isDrawRowLine = true;
			break;
		}
		m_nLineColor = lineColor;
	}

	/**
	 * 表格形式 的设置显示数据
	 * 
	 * @param pagecount
	 *            总页数
	 * @param size
	 *            总行数
	 * @param curindex
	 *            当前页面
	 * @param refresh
	 *            更新时间
	 * @param pre
	 *            上一页
	 * @param next
	 *            下一页
	 */
	public void setPageData(int pagecount, int size, int curindex,
			int refresh, String pre, String next) {
		this.pageCount = pagecount;
		this.curIndex = curindex;
		this.refreshTime = refresh;
		this.prevpage = pre;
		this.nextPage = next;
		// One action string per row, later picked by getAction through the selected row index.
		action = new String[size];
		// Both links are split at the first "?" so the page links and the bytes sent for them are
		// kept apart.
		getNextPageLink("?");
		getPrePageLink("?");
	}

	/**
	 * On a null or empty link nothing changes, so preSend keeps its earlier value.
	 */
	public void getPrePageLink(String strSub) {
		if ((prevpage != null) && (prevpage.length() >= 1)) {
			String temp = prevpage;
			int pos = StringTools.findPos(temp, strSub, 1);
			// Text from the position findPos returns becomes the request bytes, and the link keeps
			// the part ending one character before that position.
			preSend = temp.substring(pos).getBytes();
			prevpage = prevpage.substring(0, pos - 1);
		}
	}

	public void getNextPageLink(String strSub) {
		if ((nextPage != null) && (nextPage.length() >= 1)) {
			String temp = nextPage;
			int pos = StringTools.findPos(temp, strSub, 1);
			nextSend = temp.substring(pos).getBytes();
			nextPage = nextPage.substring(0, pos - 1);
		}
	}

	/**
	 * 设置表头数据
	 */
	public void setHeadData(String[] strs, int selTextColor) {
		// Replaces every column, so layout is redone and row, column and selection positions
		// restart at zero.
		this.isSetFinish = false;
		this.m_nSelTextColor = selTextColor;
		items = new LineItem[strs.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new LineItem();
			items[i].showRow = this.showRow;
			items[i].setHead(strs[i], m_nHeaderTextColor, m_nSelTextColor);
		}
		// maxLine counts only the scrolling columns, since the first column stays fixed.
		maxLine = strs.length - 1;
		startLineID = 0;
		vs.setCorPos(0);
		hs.setCorPos(0);
		selColIndex = 0;
	}

	public void setRowTitle(String[] strs, int[] txtColor, String[] align) {
		this.isSetFinish = false;
		items = new LineItem[strs.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new LineItem();
			items[i].showRow = this.showRow;
			items[i].setItemHead(strs[i], txtColor[i], align[i]);
		}
		maxLine = strs.length - 1;
		startLineID = 0;
		vs.setCorPos(0);
		hs.setCorPos(0);
		selColIndex = 0;
	}

	public void addData(int _id, String strText, int bgColor, int txtColor) {
		this.isSetFinish = false;
		items[_id].addData(strText, bgColor, txtColor);
		// In the xuIndex column the new cell is inverted: white text on a background of the given
		// text color.
		if (xuIndex == _id) {
			((SubItem) items[_id].vContent.lastElement()).strColor = 0xFFFFFF;
			int color = txtColor;
			// White or 0xFFFFFE text would give a white cell behind white text, so the background
			// becomes 0xffFF0000 instead.
			if ((txtColor == 0xFFFFFF) || (txtColor == 0xFFFFFE)) {
				color = 0xffFF0000;
			}
			((SubItem) items[_id].vContent.lastElement()).bgColor = color;
		}
	}

	public void setAction(int index, String text) {
		action[index] = text;
	}

	public String getAction() {
		if ((action == null) || (action.length <= 0)) {
			return "";
		}
		// The fixed column's selIndex stands for the selected row, because setSelectIndex writes
		// the same index to every column.
		return action[items[0].selIndex];
	}

	public void addData(int _id, String strText, int color) {
		this.isSetFinish = false;
		items[_id].addData(strText, -1, color);
		if (xuIndex == _id) {
			((SubItem) items[_id].vContent.lastElement()).strColor = 0xFFFFFF;
			int bg = color;
			if ((color == 0xFFFFFF) || (color == 0xFFFFFE)) {
				bg = 0xffFF0000;
			}
			((SubItem) items[_id].vContent.lastElement()).bgColor = bg;
		}
	}

	public void setXuIndex(int index) {
		xuIndex = index;
	}

	public int getXuIndex() {
		return xuIndex;
	}

	public void setIsXu(boolean is) {
		isXu = is;
	}

	public String nextPage() {
		return nextPage;
	}

	public String prePage() {
		return prevpage;
	}

	public byte[] nextSend() {
		return nextSend;
	}

	public byte[] preSend() {
		return preSend;
	}

	/**
	 * Searches every column, the fixed one included, and returns the first matching header's items
	 * index.
	 */
	public int getColumnIndex(String header) {
		if ((items == null) || (items.length < 1)) {
			return -1;
		}
		for (int i = 0; i < items.length; i++) {
			if (items[i].headStr.equals(header)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Runs only while isSetFinish is false, so repeated paints reuse the layout until data
	 * changes.
	 */
	public void setListCtrl() {
		if (!isSetFinish) {
			maxRow = items[0].getMax();
			// When every row fits, the vertical bar is dropped: the table takes the full width and
			// the horizontal bar is rebuilt that wide, keeping its old position.
			if (maxRow <= showRow) {
				rCtrl = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight
						- ScrollbarWidth);
				m_RectTitle = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, rowHeight);
				int cor = 0;
				if (hs != null) {
					cor = hs.getCorPos();
				}
				hs = new GuiScrollbar(new Rect(0, rCtrl.m_nBottom, rCtrl.m_nWidth, ScrollbarWidth),
						AppInfo.HORIZONTAL);
				hs.setCorPos(cor);
			} else {
				rCtrl = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth - ScrollbarWidth,
						m_rect.m_nHeight - ScrollbarWidth);
			}
			int sid = startLineID;
			for (int i = 0; i < items.length; i++) {
				// Widths are measured untruncated, then setItem caps the fixed column.
				items[i].getWidth(-1);
			}
			setItem(0);
			int tend = 0;
			int showLine = 0;
			int tempWidth = items[0].itemWidth;
			// Adds columns from startLineID until the width is passed; e.g. width 240, fixed
			// column 60 and columns of 80 give 140, 220, then 300, so columns 0 and 1 show and
			// endLineID is 1.
			for (int i = sid; i < maxLine; i++) {
				tempWidth += items[i + 1].itemWidth;
				if (tempWidth <= rCtrl.m_nWidth) {
					tend = i;
					showLine++;
				} else {
					// A first column wider than the space is still shown alone, so at least one
					// column is always chosen.
					if (showLine == 0) {
						showLine = 1;
						tend = i;
					}
					break;
				}
			}
			if (showLine <= 1) {
				showLine = 1;
				endLineID = startLineID;
			} else {
				endLineID = tend;
				startLineID = endLineID - showLine + 1;
			}
			vs.setPageSize(showRow);
			vs.setCount(maxRow);

			hs.setPageSize(showLine);
			hs.setCount(maxLine);
			isSetFinish = true;
		}
	}

	/**
	 * Lays out columns with tend as the rightmost one; a negative tend wraps to the last scrolling
	 * column.
	 */
	public void moveLEFT(int tend) {
		if (tend < 0) {
			tend = items.length - 2;
		}
		for (int i = 1; i < items.length; i++) {
			items[i].getWidth(-1);
		}
		setItem(0);
		int showLine = 0;
		int tstart = 0;
		int tempWidth = items[0].itemWidth;
		// Walks left from tend while columns fit, then the next loop fills any leftover space with
		// columns to the right of tend.
		for (int i = tend; i >= 0; i--) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				tstart = i;
				showLine++;
			} else {
				if (showLine == 0) {
					showLine = 1;
					tstart = i;
				}
				break;
			}
		}
		for (int i = tend + 1; i < maxLine; i++) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				showLine++;
			} else {
				break;
			}
		}
		if (showLine <= 1) {
			tstart = tend;
			showLine = 1;
		}
		startLineID = tstart;
		endLineID = startLineID + showLine - 1;
		// selColIndex is an items index, so it is one past the leftmost scrolling column's index.
		selColIndex = startLineID + 1;
		hs.setPageSize(showLine);
	}

	/**
	 * Mirror of moveLEFT: tstart becomes the leftmost column, wrapping to 0 past the last one.
	 */
	public void moveRIGHT(int tstart) {
		if (tstart >= items.length - 1) {
			tstart = 0;
		}
		for (int i = 1; i < items.length; i++) {
			items[i].getWidth(-1);
		}
		setItem(0);
		int showLine = 0;
		int tend = 0;
		int tempWidth = items[0].itemWidth;
		for (int i = tstart; i < maxLine; i++) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				tend = i;
				showLine++;
			} else {
				if (showLine == 0) {
					showLine = 1;
					tend = i;
				}
				break;
			}
		}
		// Counts columns left of tstart that still fit, so startLineID moves left to use the
		// space.
		for (int i = tstart - 1; i >= 0; i--) {
			tempWidth += items[i + 1].itemWidth;
			if (tempWidth <= rCtrl.m_nWidth) {
				showLine++;
			} else {
				break;
			}
		}
		if (showLine <= 1) {
			tend = tstart;
			showLine = 1;
		}
		endLineID = tend;
		startLineID = endLineID - showLine + 1;
		selColIndex = startLineID + 1;
		hs.setPageSize(showLine);
	}

	/**
	 * Key codes 1-4 move the selection or columns; 5 fires the selected row.
	 */
	public boolean onKeyDown(short keyCode) {
		if (this.isNoData() || this.isNoRecord()) {
			return false;
		}
		// 1/2: up/down, 3/4: left/right, 5: fire
		if ((keyCode == 1) || (keyCode == 2)) {
			// Every column gets the key so their row positions stay equal, and items[0] then
			// reports paging.
			for (int i = 0; i < items.length; i++) {
				items[i].keyPressed(keyCode);
			}
			// LineItem sets isPageDOWN on paging and isBottom at the last page; the flags are
			// cleared on all columns so the next key starts clean.
			if (items[0].isPageDOWN) {
				for (int i = 0; i < items.length; i++) {
					items[i].isPageDOWN = false;
				}
				ifPageDown = true;
				vs.setCorPos(items[0].startRowID);
				if (items[0].isBottom) {
					for (int i = 0; i < items.length; i++) {
						items[i].isBottom = false;
					}
					ifBottom = true;
					ifPageDown = false;
					// At the bottom the listener is told by ifBottom; without a listener the flags
					// are reset and false is returned.
					if (gbListener != null) {
						gbListener.onCallBack(this.input);
					} else {
						ifPageDown = false;
						ifBottom = false;
					}
					return false;
				} else {
					if (gbListener != null) {
						gbListener.onCallBack(this.input);
					}
					return true;
				}
			} else if (items[0].isPageUP) {
				for (int i = 0; i < items.length; i++) {
					items[i].isPageUP = false;
				}
				ifPageUp = true;
				vs.setCorPos(items[0].startRowID);
				if (items[0].isTOP) {
					for (int i = 0; i < items.length; i++) {
						items[i].isTOP = false;
					}
					ifTop = true;
					ifPageUp = false;
					if (gbListener != null) {
						gbListener.onCallBack(this.input);
					} else {
						ifPageUp = false;
						ifTop = false;
					}
					return false;
				} else {
					if (gbListener != null) {
						gbListener.onCallBack(this.input);
					}
					return true;
				}
			}
			return true;
		} else if (keyCode == 3) {
			// Shifting the left edge back one and laying out from there scrolls one column left,
			// wrapping from the first to the last.
			startLineID--;
			moveLEFT(startLineID);
			hs.setCorPos(startLineID);
			return true;
		} else if (keyCode == 4) {
			// Stepping the right edge forward scrolls one column right, wrapping to the start
			// after the last.
			endLineID++;
			moveRIGHT(endLineID);
			hs.setCorPos(startLineID);
			return true;
		} else if (keyCode == 5) {
			// A selection past the last row, as on an empty list, is not fired.
			if (items[0].selIndex >= items[0].vContent.size()) {
				return false;
			}
			if (gbListener == null) {
				return false;
			} else {
				ifFire = true;
				gbListener.onCallBack(this.input);
				return true;
			}

		}

		return false;
	}

	public boolean onPenDown(short x, short y) {
		if (this.isNoData() || this.isNoRecord()) {
			return false;
		}
		if (Rect.isInRect(rCtrl, x, y)) {
			// Screen row under the pen, header row being -1; e.g. top 0, rowHeight 30, y 75 gives
			// 2 - 1 = 1, the second visible data row.
			int sel = (y - rCtrl.m_nTop) / rowHeight - 1;
			if (sel >= items[0].vContent.size()) {
				return false;
			}
			// Tapping the already selected row fires it; another visible row is just selected.
			if ((items[0].startRowID + sel) == items[0].selIndex) {
				if (gbListener != null) {
					ifFire = true;
					gbListener.onCallBack(this.input);
					return true;
				}
			} else if ((sel >= 0) && (sel < showRow)) {
				setSelectIndex(items[0].startRowID + sel);
			}
			// Header taps pick a column through getColIndex and are reported with ifTouchTitle.
			if (this.isXu) {
				if (Rect.isInRect(m_RectTitle, x, y)) {
					getColIndex(x);
					if (gbListener != null) {
						ifFire = true;
						ifTouchTitle = true;
						gbListener.onCallBack(this.input);
						return true;
					}
				}
			}
		} else if (vs.isInRect(x, y) && (maxRow > showRow)) {
			vs.onPenDown(x, y);
			ReceiveMessage(TSCROLLBAR_VERTICAL_CLICKED);
			return true;
		} else if (hs.isInRect(x, y)) {
			// The old position is saved so ReceiveMessage can tell which way the bar moved.
			preCorpos = hs.getCorPos();
			hs.onPenDown(x, y);
			ReceiveMessage(TSCROLLBAR_HORIZONTAL_CLICKED);
			return true;
		}
		return false;
	}

	int preCorpos;

	/**
	 * Dragging acts like repeated taps on whichever bar is under the pen; it always returns false.
	 */
	public boolean onPenMove(short x, short y) {
		if (hs.isInRect(x, y)) {
			preCorpos = hs.getCorPos();
			hs.onPenDown(x, y);
			ReceiveMessage(TSCROLLBAR_HORIZONTAL_CLICKED);
		} else if (vs.isInRect(x, y) && (maxRow > showRow)) {
			vs.onPenDown(x, y);
			ReceiveMessage(TSCROLLBAR_VERTICAL_CLICKED);
		}
		return false;
	}

	GuiCallBackListener gbListener = null;
	Object input;

	public void setListener(GuiCallBackListener listener, Object input) {
		gbListener = listener;
		this.input = input;
	}

	/** 1: 水平滚动条移动, 2: 垂直滚动条移动 */
	public void ReceiveMessage(short messageID) {
		switch (messageID) {
		case TSCROLLBAR_HORIZONTAL_CLICKED:
			// Any move of the horizontal bar scrolls exactly one column that way, and the bar is
			// then snapped to startLineID.
			if (preCorpos != hs.getCorPos()) {
				if (preCorpos < hs.getCorPos()) {// 向右移动
					endLineID++;
					moveRIGHT(endLineID);
				} else {
					startLineID--;
					moveLEFT(startLineID);
				}
				hs.setCorPos(startLineID);
			}
			break;
		case TSCROLLBAR_VERTICAL_CLICKED:
			// Every column gets the bar's start row so all rows stay lined up.
			for (int i = 0; i < items.length; i++) {
				items[i].setStart(vs.getCorPos());
			}
			break;
		}
	}

	private int selColIndex;

	/**
	 * setListCtrl runs first so layout reflects data added since the last paint.
	 */
	public void paint(Graphics g) {
		try {
			if (!this.isNoData() && !this.isNoRecord()) {
				setListCtrl();
				// 画背景
				g.setClip(rCtrl.m_nLeft, rCtrl.m_nTop, rCtrl.m_nWidth,
						rCtrl.m_nHeight);
				tempX = rCtrl.m_nLeft;
				tempY = rCtrl.m_nTop;
				DrawTools.FillRect(g, rCtrl, m_nBgColor);
				g.setColor(m_nHeaderBgColor);
				g.fillRect(tempX, tempY, rCtrl.m_nWidth, rowHeight);
				// 画选中行的衬底
				if ((items[0].selIndex >= items[0].startRowID)
						&& (items[0].selIndex <= items[0].endRowID)) {
					// The +1 skips the header row; e.g. selIndex 12 with startRowID 10 fills the
					// band at 3 * rowHeight.
					g.setColor(m_nSelectColor);
					g.fillRect(rCtrl.m_nLeft, rCtrl.m_nTop
							+ ((items[0].selIndex - items[0].startRowID + 1) * rowHeight),
							rCtrl.m_nWidth, rowHeight);
				}
				// --------------------画线--------------------------//
				g.setColor(m_nLineColor);
				if (isDrawColLine) {
					g.drawLine(tempX, tempY, tempX, rCtrl.m_nTop
							+ ((showRow + 1) * rowHeight));
				}
				// The +8 drops text below each line's top edge.
				items[0].paint(g, tempX, tempY + 8, this.isFocus());
				tempX += items[0].itemWidth;
				for (int i = startLineID; i <= endLineID; i++) {
					if (isDrawColLine) {
						g.drawLine(tempX, tempY, tempX, rCtrl.m_nTop
								+ ((showRow + 1) * rowHeight));
					}
					if (i == endLineID) {
						// The last visible column is stretched to the right edge so no gap
						// remains; later layouts recompute widths with getWidth(-1).
						items[i + 1].itemWidth = rCtrl.m_nRight - tempX;
					}
					items[i + 1].paint(g, tempX, tempY + 8, this.isFocus());
					tempX += items[i + 1].itemWidth;
				}
				if (isDrawColLine) {
					g.drawLine(rCtrl.m_nRight, rCtrl.m_nTop, rCtrl.m_nRight,
							rCtrl.m_nTop + ((showRow + 1) * rowHeight));
				}
				if (isDrawRowLine) {
					// showRow + 2 lines bound the header plus every visible data row.
					for (int i = 0; i <= showRow + 1; i++, tempY += rowHeight) {
						g.drawLine(rCtrl.m_nLeft, tempY, rCtrl.m_nRight, tempY);
					}
				}
				// The clip is widened back to the whole control so the scrollbars outside rCtrl
				// can be drawn.
				g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth,
						m_rect.m_nHeight);
				// 画滚动条
				if (hs.getPageSize() < hs.getCount()) {
					// Each bar is drawn only when there is something to scroll; any exception
					// while painting drops the rest of the frame.
					hs.paint(g);
				}
				if (maxRow > showRow) {
					vs.paint(g);

				}
			}
		} catch (Exception e) {

		}
	}

	String[] action;
	public final byte TSCROLLBAR_HORIZONTAL_CLICKED = 1;
	public final byte TSCROLLBAR_VERTICAL_CLICKED = 2;
	/**
	 * startLineID and endLineID count scrolling columns from 0, so column n is drawn from items[n
	 * + 1].
	 */
	int startLineID;
	int endLineID;
	/**
	 * Scrolling-column count, header length minus one; maxRow is the row count from
	 * items[0].getMax().
	 */
	int maxLine;
	int maxRow;
	int pageCount;
	int curIndex;
	String nextPage;
	String prevpage;
	byte[] nextSend;
	byte[] preSend;
	LineItem[] items;
	Rect rCtrl;
	int refreshTime;
	Rect m_RectTitle;
	boolean isDrawColLine = false;
	boolean isDrawRowLine = false;
	/**
	 * 水平滚动条
	 */
	GuiScrollbar hs;
	/** 垂直滚动条 */
	GuiScrollbar vs;

	/**
	 * 展示行数
	 */
	int showRow;
	/**
	 * 完成数据项的定位并展示
	 */
	boolean isSetFinish = false;

	/**
	 * All columns take the same row index; for rows below 1 the vertical bar is moved back to the
	 * start row.
	 */
	public void setSelectIndex(int _id) {
		for (int i = 0; i < items.length; i++) {
			items[i].selIndex = _id;
		}
		if ((_id < 1) && (vs != null)) {
			vs.setCorPos(items[0].startRowID);
		}
	}

	/** 取子项 */
	private SubItem getSubItem(int rowid, int lineid) {
		return (SubItem) items[lineid].vContent.elementAt(rowid);
	}

	/** 取表项文词 */
	public String getColumnText(int nItem, int nSubItem) {
		// Gives null when the row or column is out of range or the cell has no text.
		String temp = null;
		try {
			temp = getSubItem(nItem, nSubItem).strText;
		} catch (Exception e) {
		}
		return temp;
	}

	/** 取选中项的索引 */
	public int getSelectRowIndex() {
		if (this.isNoData()) {
			return 0;
		}
		if (this.isNoRecord()) {
			return 0;
		}
		return items[0].selIndex;
	}

	public int getColumnCount() {
		return maxLine;
	}

	/**
	 * Lays out from column id rightwards like setListCtrl and puts the bar there; an id past the
	 * last column only steps endLineID back.
	 */
	public void setStartColIndex(int id) {
		if (id < items.length - 1) {
			for (int i = 1; i < items.length; i++) {
				items[i].getWidth(-1);
			}
			setItem(0);
			int tend = 0;
			int showLine = 0;
			int tempWidth = items[0].itemWidth;
			for (int i = id; i < maxLine; i++) {
				tempWidth += items[i + 1].itemWidth;
				if (tempWidth <= rCtrl.m_nWidth) {
					tend = i;
					showLine++;
				} else {
					if (showLine == 0) {
						showLine = 1;
						tend = i;
					}
					break;
				}
			}
			if (showLine <= 1) {
				tend = id;
				showLine = 1;
			}
			endLineID = tend;
			startLineID = endLineID - showLine + 1;
			selColIndex = startLineID + 1;
			hs.setPageSize(showLine);
			hs.setCorPos(id);
		} else {
			endLineID--;
		}
		return;
	}

	public int getStartRowID() {
		if (this.isNoData()) {
			return 0;
		}
		if (this.isNoRecord()) {
			return 0;
		}
		return items[0].startRowID;
	}

	public void setStartRowID(int startRowID) {
		if (this.isNoData() || this.isNoRecord()) {
			return;
		}
		items[0].startRowID = startRowID;
	}

	public void setRowStart(int start) {
		// Clamps so the last page is full; e.g. maxRow 25, showRow 9 and start 20 give 29 > 25, so
		// start becomes 16.
		if (showRow + start > maxRow) {
			start = Math.max(0, maxRow - showRow);
		}
		for (int i = 0; i < items.length; i++) {
			items[i].setStart(start);
		}
		vs.setCorPos(start);
	}

	/** 取最大显示行数 */
	public int getShowMaxRow() {
		return showRow;
	}

	public int getItemCount() {
		return maxRow;
	}

	/**
	 * Space for both scrollbars is reserved on the right and bottom until setListCtrl learns
	 * whether rows overflow.
	 */
	public GuiListCtrl(Rect mRect) {
		super(mRect);
		rowHeight = AppInfo.m_font.getHeight() + 16;
		rCtrl = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth
				- ScrollbarWidth, m_rect.m_nHeight - ScrollbarWidth);
		m_RectTitle = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth
				- ScrollbarWidth, rowHeight);
		hs = new GuiScrollbar(new Rect(0, rCtrl.m_nBottom, rCtrl.m_nWidth,
				ScrollbarWidth), AppInfo.HORIZONTAL);
		vs = new GuiScrollbar(new Rect(rCtrl.m_nRight, m_rect.m_nTop,
				ScrollbarWidth, m_rect.m_nHeight), AppInfo.VERTICAL);
		// One row goes to the header; e.g. height 312 and rowHeight 30 give 10 - 1 = 9 data rows.
		showRow = (rCtrl.m_nHeight / rowHeight) - 1;// 展示行数
		// The images live in shared static AppInfo fields, so only the first instance loads them.
		if (AppInfo.uImage == null) {
			try {
				AppInfo.uImage = Image.createImage("/res_super/rise.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			if (AppInfo.dImage == null) {
				AppInfo.dImage = Image.createImage("/res_super/fall.png");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The row is removed from every column so they stay aligned, then the row above is selected.
	 */
	public void deleteItem(int nItem) {
		this.isSetFinish = false;
		for (int i = 0; i < items.length; i++) {
			items[i].vContent.removeElementAt(nItem);
		}
		if (nItem > 0) {
			setSelectIndex(nItem - 1);
		}
	}

	public void deleteAllItem() {
		if (this.isNoData()) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			items[i].clean();
		}
	}

	/**
	 * Maps an x position to the items index of the column under it and flips that column's sort
	 * order between 0 and 1 unless it is -1; e.g. fixed width 60, visible columns of 80 from 0: x
	 * 100 passes 60, reaches 140 and returns 1.
	 */
	public int getColIndex(int x) {
		int width = items[0].itemWidth;
		if (x >= width) {

			for (int i = startLineID; i <= endLineID; i++) {
				if (x > width) {
					width += items[i + 1].itemWidth;
				} else {
					if (items[i].orderType != -1) {
						items[i].orderType = items[i].orderType == 0 ? 1 : 0;
					}
					selColIndex = i;
					return i;
				}
			}
			// Past the loop, x lies in the last visible column, items[endLineID + 1].
			if (items[endLineID + 1].orderType != -1) {
				items[endLineID + 1].orderType = items[endLineID + 1].orderType == 0 ? 1
						: 0;
			}
			selColIndex = endLineID + 1;
			return endLineID + 1;
		}
		selColIndex = 0;
		return 0;

	}

	/**
	 * Skips the fixed column and returns a scrolling-column index, one less than the items index.
	 */
	public int getContentHeadID(String content) {
		for (int i = 1; i < items.length; i++) {
			if (items[i].headStr.equals(content)) {
				return i - 1;
			}
		}
		return -1;
	}

	public void setSelectColIndex(int index) {
		selColIndex = index;
	}

	public void setAlign(int index, String align) {
		items[index].align = align;
	}

	public int getSelectColIndex() {
		return selColIndex;
	}

	public String getHeadStr(int index) {
		if (this.isNoData()) {
			return "";
		}
		return items[index].headStr;
	}

	/**
	 * Every column except nowSel loses its sort order, leaving at most that one sorted.
	 */
	public void setOrderNull(int nowSel) {
		if (!this.isNoData()) {
			for (int i = 0; i < items.length; i++) {
				if (nowSel != i) {
					items[i].orderType = -1;
				}
			}
		}
	}

	public int getOrderType(int index) {
		return items[index].orderType;
	}

	public int getOrderIndex() {
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (items[i].orderType != -1) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Cycles the order -1 to 0, then alternates 0 and 1.
	 */
	public void setOrderType(int index) {
		if (!this.isNoData()) { // 没有数据的时候不排序
			int type = items[index].orderType;
			switch (type) {
			case -1:
				items[index].orderType = 0;
				break;
			case 0:
				items[index].orderType = 1;
				break;

			case 1:
				items[index].orderType = 0;
				break;
			}
		}
	}

	public void setOrderType(int index, int type) {
		if (!this.isNoData()) { // 没有数据的时候不排序
			items[index].orderType = type;
		}
	}

	public int getShowRow() {
		return showRow;
	}

	public int getStartCol() {
		return startLineID;
	}

	public boolean isNoData() {
		return items == null;
	}

	/**
	 * Assumes items is not null, so callers check isNoData first.
	 */
	public boolean isNoRecord() {
		if (items[0] == null) {
			return true;
		}
		return items[0].vContent == null;
	}

	public boolean isSelRecord(int rowid) {
		if (rowid < 0) {
			return false;
		}
		if (this.isNoData()) {
			return false;
		}
		if (this.isNoRecord()) {
			return false;
		}
		return rowid < items[0].vContent.size();
	}

	/**
	 * Caps a column at the width of the wider of two sample strings measured in the current font,
	 * but only when its natural width passes both.
	 */
	public void setItem(int index) {
		int allowW2 = FontTools.getFontWidth("啊啊啊啊啊啊啊啊");
		int allowW = FontTools.getFontWidth("啊啊啊啊啊啊...");
		int w = items[index].getWidth(-1);
		if (w > allowW && w > allowW2) {
			if (allowW > allowW2) {
				w = items[index].getWidth(allowW);
			} else {
				w = items[index].getWidth(allowW2);
			}
			// 超出列宽的文字截断并加省略号
			for (int i = 0; i < items[index].vContent.size(); i++) {
				// Cells still wider than the cap are cut to their first 7 characters plus "...".
				if (w < FontTools.getFontWidth(((SubItem) items[index].vContent
						.elementAt(i)).strText)) {
					((SubItem) items[index].vContent.elementAt(i)).strText = ((SubItem) items[index].vContent
							.elementAt(i)).strText.substring(0, 7) + "...";

				}
			}
		}
	}

	/**
	 * Saves the selected column's colors, then draws each of its cells with the old text color as
	 * background and white text.
	 */
	public void setXuColor() {
		colorItemBG = new int[items[selColIndex].vContent.size()];
		colorItemFont = new int[items[selColIndex].vContent.size()];
		for (int i = 0; i < items[selColIndex].vContent.size(); i++) {
			colorItemFont[i] = ((SubItem) items[selColIndex].vContent
					.elementAt(i)).strColor;
			colorItemBG[i] = ((SubItem) items[selColIndex].vContent
					.elementAt(i)).bgColor;
			((SubItem) items[selColIndex].vContent.elementAt(i)).bgColor = ((SubItem) items[selColIndex].vContent
					.elementAt(i)).strColor;
			((SubItem) items[selColIndex].vContent.elementAt(i)).strColor = 0xFFFFFF;
		}
	}
}
