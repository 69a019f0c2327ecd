/*
 * Draws a table of string rows inside a bordered rectangle, with one selected row (rowIndex) and a
 * highlighted column (selectIndex), and lets keys 1 and 2 or the pen move the selection. Only
 * showSize rows from startIndex are painted, and when there are more rows a 15-pixel vertical
 * scrollbar on the right tracks startIndex. setContents must run before paint or input can use the
 * rows, and tempRowIndex carries the selected row across a reload with change false. Key 5, or a
 * tap on a row whose second column is non-empty, calls the listener with the stored object.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

//图形
public class GuiLines extends Gui {
	private GuiScrollbar verticalScrollbar;
	private GuiCallBackListener gCallBackListener;
	private Object object;
	private String[][] content;
	private int type;
	/**
	 * fHeight is the row pitch in pixels; tempRowIndex is the last accepted row, restored on
	 * reload or on a tap below the last row.
	 */
	int showSize, rowIndex, colWidth, startIndex, tempRowIndex, fHeight;
	int selectIndex;
	public GuiLines(int x, int y, int w, int h) {
		super(x, y, w, h);
		fHeight = AppInfo.fontHeight + 2;
		showSize = h / fHeight;
	}

	/**
	 * showSize stays 0 here until setContents computes it from the rectangle.
	 */
	public GuiLines(Rect r) {
		super(r);
		fHeight = AppInfo.fontHeight + 2;
	}
	
	public void setType(int type){
		this.type = type;
	}

	/**
	 * Other types start at the middle row, e.g. 9 rows gives 9 >> 1 = 4.
	 */
	private void setDefaultIndex(){
		if(type == 0){
			rowIndex = 4;
			tempRowIndex = 4;
		}else if(type == 1){
			rowIndex = 5;
			tempRowIndex = 5;	
		}else{
			rowIndex = content.length >> 1;
			tempRowIndex = rowIndex;
		}
	}
	public void setContents(String[][] s, int index, boolean change) {
		if (s == null) {
			content = null;
			return;
		}
		content = s;
		selectIndex = index;
		showSize = m_rect.m_nHeight / fHeight;
		// The first row's length splits the width evenly, e.g. width 240 with 3 columns gives 80
		// pixels per column.
		colWidth = m_rect.m_nWidth / content[0].length;
		// change true resets scrolling and the default row; false keeps the previous selection
		// from tempRowIndex.
		if (change) {
			startIndex = 0;
			setDefaultIndex();
		} else {
			rowIndex = tempRowIndex;
		}
		if (content.length > showSize) {
			verticalScrollbar = new GuiScrollbar(m_rect.m_nRight - 15,
					m_rect.m_nTop, 15, m_rect.m_nHeight,
					AppInfo.VERTICAL);

			verticalScrollbar.setCount(content.length);

			verticalScrollbar.setPageSize(showSize);

			verticalScrollbar.setStep(1);

			verticalScrollbar.setCorPos(rowIndex);

		} else if (content.length <= showSize) {
			// When every row fits, the leftover height is spread over the rows, e.g. height 100,
			// pitch 18 and 3 rows add (100 - 54) / 3 = 15, for a pitch of 33; each such call
			// starts from the current pitch.
			showSize = content.length;
			fHeight += (m_rect.m_nHeight - fHeight * showSize) / showSize;
		}

	}

	public void setListener(GuiCallBackListener g, Object b) {
		gCallBackListener = g;
		object = b;
	}

	public String getPrice() {
		// An empty price cell is reported as "0.0".
		return content[rowIndex][1].equals("") ? "0.0" : content[rowIndex][1];
	}

	public void reInit() {
		setDefaultIndex();	 	
		startIndex = 0;

	}

	public void paint(Graphics g) {
		try {
			DrawTools.DrawRect(g, m_rect, 0xff000000);
			if (content == null)
				return;
			int h = m_rect.m_nTop + 3;
			// Rows start at top + 3, one pitch apart; the highlight box is as wide as the cell
			// text, its colour depends on focus, and an empty cell gets none.
			for (int i = startIndex; i < startIndex + showSize; i++) {
				for (int j = 0; j < content[i].length; j++) {
					if (i == rowIndex && j == selectIndex && !content[i][j].equals("")) {
						if (this.isFocus())
							DrawTools.FillRect(
									g,
									new Rect(m_rect.m_nLeft + colWidth
											* j, m_rect.m_nTop + (rowIndex - startIndex)
											* fHeight, FontTools
											.getFontWidth(content[i][j]),
											AppInfo.fontHeight + 5),
									0x61a4);
						else {
							DrawTools.FillRect(
									g,
									new Rect(m_rect.m_nLeft + colWidth
											* j, m_rect.m_nTop + (rowIndex - startIndex)
											* fHeight, FontTools
											.getFontWidth(content[i][j]),
											AppInfo.fontHeight + 5),
									0xffc0c0c0);
							}
					}
					DrawTools.DrawString(g, content[i][j], m_rect.m_nLeft
							+ (colWidth * j), h, 0x00fffffe);
				}
				h += fHeight;
			}
			if (showSize < content.length)
				verticalScrollbar.paint(g);
		} catch (Throwable e) {
			// A failure while painting is shown in the shared message box rather than thrown.
			AppInfo.mView.gView.msgBox.setShow(true);
			AppInfo.mView.gView.msgBox.setMessage("Lines " + e.toString());
		}
	}

	public void onCallBack(Object obj) {

	}

	public boolean onKeyDown(short key) {
		boolean flag = true;
		if (content == null)
			return flag;
		// With every row visible only rowIndex moves, stopping at 0; otherwise the window scrolls
		// up first and the scrollbar follows startIndex.
		if (key == 1) {

			if (content.length <= showSize) {
				if (rowIndex > 0)
					rowIndex--;
				else
					rowIndex = 0;
				tempRowIndex = rowIndex;
			} else {
				if (startIndex > 0) {
					startIndex--;
					if (rowIndex > showSize - startIndex - 1)
						rowIndex--;

				} else {
					startIndex = 0;					
					if (rowIndex > 0)
						rowIndex--;
				}
				if (verticalScrollbar != null)
					verticalScrollbar.setCorPos(startIndex);
				tempRowIndex = rowIndex;
			}
		}
		else if (key == 2) {
			// A false result when the last row is already selected tells the caller the key was
			// not used.
			if (content.length <= showSize) {
				if (rowIndex < showSize - 1) {
					rowIndex++;
					tempRowIndex = rowIndex;
					flag = true;
				} else {
					rowIndex = showSize - 1;
					tempRowIndex = rowIndex;
					flag = false;
				}

			} else {
				// While the window can still scroll, key 2 scrolls it and moves rowIndex only if
				// the row would fall above the window; at the bottom rowIndex advances, and a
				// press past the last row returns false.
				if (startIndex < content.length - showSize) {
					startIndex++;
					if (rowIndex < startIndex) {
						rowIndex++;
						if (rowIndex > content.length - 1)
							rowIndex = content.length - 1;
						tempRowIndex = rowIndex;
					}

				} else {
					startIndex = content.length - showSize;
					rowIndex++;					
					if (rowIndex > content.length - 1){
						rowIndex = content.length - 1;
						tempRowIndex = rowIndex;
						return false;
					}					
				}
				if (verticalScrollbar != null)
					verticalScrollbar.setCorPos(startIndex);
				tempRowIndex = rowIndex;
			}
		} else if (key == 5 && gCallBackListener != null
				&& !content[rowIndex][1].equals("")) {
			gCallBackListener.onCallBack(object);
		} else {
			return false;
		}
		return flag;
	}

	public boolean onKeyUp(short key) {
		return false;
	}

	public boolean onPenDown(short x, short y) {
		try {
			if (content != null) {
				if (showSize < content.length
						&& verticalScrollbar.isInRect(x, y)) {
					verticalScrollbar.onPenDown(x, y);

					startIndex = verticalScrollbar.getCorPos();
					if (rowIndex < startIndex)
						rowIndex = startIndex;
					else if (rowIndex >= startIndex + showSize)
						rowIndex = startIndex + showSize - 1;
					tempRowIndex = rowIndex;
				} else {
					// The row is startIndex plus the pen offset over the pitch, e.g. top 50, y 90,
					// pitch 20, startIndex 3 gives 3 + 40 / 20 = 5.
					int yy = y - m_rect.m_nTop;
					if (content.length < showSize)
						rowIndex = yy / fHeight;
					else
						rowIndex = startIndex + yy / fHeight;
					if (rowIndex >= content.length) {
						rowIndex = tempRowIndex;
						return true;
					}
					tempRowIndex = rowIndex;
					if (gCallBackListener != null) {
						if (content[rowIndex][1].equals(""))
							return true;
						gCallBackListener.onCallBack(object);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Drags on the scrollbar apply the same clamp of rowIndex into the visible rows as a tap;
	 * drags elsewhere return false.
	 */
	public boolean onPenMove(short x, short y) {
		if (content == null)
			return true;
		if (showSize < content.length && verticalScrollbar.isInRect(x, y)) {
			verticalScrollbar.onPenMove(x, y);
			startIndex = verticalScrollbar.getCorPos();
			if (rowIndex < startIndex)
				rowIndex = startIndex;
			else if (rowIndex >= startIndex + showSize)
				rowIndex = startIndex + showSize - 1;
			tempRowIndex = rowIndex;
			return true;
		}
		return false;
	}

	public boolean onPenUp(short x, short y) {

		return false;
	}
}
