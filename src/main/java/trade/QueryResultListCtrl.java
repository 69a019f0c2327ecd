/*
 * Wraps a GuiListCtrl table above a strip bH pixels high that holds previous and next page
 * buttons. The buttons stay hidden until a listener is added for them. init fills the table from a
 * row-of-strings array, and paint draws the list and then the buttons. Keys and taps reach the
 * list and the buttons in a fixed order, so a page turns only for events the list leaves unused.
 */
package trade;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import tools.DrawTools;
import tools.FontTools;

import view.GeneralView;

/**
 * 查询结果列表：第 0 行为列名，其后为记录；最下一行放上一页/下一页按钮，
 * 在首行按上键或末行按下键也翻页
 */
public class QueryResultListCtrl extends Gui {
	public GuiListCtrl gListCtl;
	private GeneralView gView;
	private GuiButton preButton, nextButton;
	private GuiCallBackListener preListener, nextListener;
	private Object preInput, nextInput;
	/**
	 * Height of the button strip: one font line plus 8. The buttons are bH - 4 high at an offset
	 * of 2, which leaves a 2 pixel margin above and below.
	 */
	private int bH = FontTools.getHeight() + 8;

	public QueryResultListCtrl(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The list gets the whole control except the button strip.
		gListCtl = new GuiListCtrl(new Rect(x, y, w, h - bH));
		preButton = new GuiButton(x + 2, y + h - bH + 2, FontTools.getFontWidth("上一页") + 10, bH - 4);
		preButton.setLable("上一页");
		preButton.setShow(false);
		// The button starts text width + 12 from the right edge and is text width + 10 wide, so it
		// ends 2 pixels inside, mirroring preButton's left margin.
		nextButton = new GuiButton(x + w - 12 - FontTools.getFontWidth("下一页"), y + h - bH + 2,
				FontTools.getFontWidth("下一页") + 10, bH - 4);
		nextButton.setLable("下一页");
		nextButton.setShow(false);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
		int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
				gView.tBar.m_rect.m_nHeight);
		item.setItem("返回");
		item.setListener(l, obj);
		gView.cleanTBR();
		gView.setTBRTop(item);
	}

	/**
	 * Row 0 gives the columns, the other rows the records; a cell missing from a short row is
	 * empty. A single row (a message cut at NUL) shows as the heads of an empty list.
	 */
	public void init(String[][] info) {
		// info must contain at least row 0; a null or empty array throws here.
		gListCtl.setHeadData(info[0], 0x00FFFFFE);
		gListCtl.setCtrlColor(0XFF000000, 0X00333333, 0X00555555, 0XFF000000, 0X00FFFFFE, 1);
		for (int i = 1; i < info.length; i++) {
			// Row 0's width sets the column count: extra cells are dropped and missing ones become
			// "". For example, with 3 heads the record {"a"} adds "a", "", "".
			for (int j = 0; j < info[0].length; j++) {
				gListCtl.addData(j, j < info[i].length ? info[i][j] : "", 0x00FFFFFE);
			}
		}
		gListCtl.setSelectIndex(0);
	}

	public void addPrePageButton(GuiCallBackListener l, Object obj) {
		// The listener is also kept apart from the button so onKeyDown can fire it without a tap.
		preListener = l;
		preInput = obj;
		preButton.setListener(l, obj);
		preButton.setShow(true);
	}

	public void addNextPageButton(GuiCallBackListener l, Object obj) {
		nextListener = l;
		nextInput = obj;
		nextButton.setListener(l, obj);
		nextButton.setShow(true);
	}

	public void hidePrePageButton() {
		preButton.setShow(false);
	}

	public void hideNextPageButton() {
		nextButton.setShow(false);
	}

	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, 0XFF000000);
		gListCtl.paint(g);
		// The buttons lie below the list's rect, so the clip is set back to the whole control
		// before they are drawn.
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		preButton.paint(g);
		nextButton.paint(g);
	}

	/**
	 * Up on the first row turns to the previous page, down on the last row to the next one, when
	 * that page's button is shown.
	 */
	public boolean onKeyDown(short key) {
		// The list handles the key first. Only an unused key code 1 or 2 turns a page, and only
		// while that button is shown, because the stored listener stays null until it is added.
		if (gListCtl.onKeyDown(key)) {
			return true;
		}
		if (key == 1 && preButton.isShow()) {
			preListener.onCallBack(preInput);
			return true;
		}
		if (key == 2 && nextButton.isShow()) {
			nextListener.onCallBack(nextInput);
			return true;
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		// Buttons are tested before the list, and a hidden button never takes the tap.
		if (preButton.isShow() && preButton.onPenDown(x, y)) {
			return true;
		}
		if (nextButton.isShow() && nextButton.onPenDown(x, y)) {
			return true;
		}
		return gListCtl.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		// Dragging affects only the list; the buttons ignore moves.
		return gListCtl.onPenMove(x, y);
	}
}
