/*
 * Wraps a QueryResultListCtrl and drives the shared GeneralView's tool bar and pop-up menu.
 * setView must run before setTitle, setBackEvent, setOrderEvent, initPopMenu and onCallBack,
 * because they all use gView. The caller's listener receives selectInput or cancelAllInput and
 * reads the chosen order back with getSelectIndex, getColumnIndex and getSubItemText. The right
 * soft key switches between 返回, using what setBackEvent stored, and 取消, using this view's close
 * event, as the menu opens and closes.
 */
package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

/**
 * 委托撤单：可撤委托列表，选中一行撤单或全部撤单。在行上按确认键撤这一笔；
 * 左软键“菜单”弹出“撤单”“全部撤单”，菜单开着时右软键“取消”关上它
 */
public class TradeTrustCancelView extends Gui implements GuiCallBackListener {
	/**
	 * Inputs for this view's own tool bar items, boxed as Integer and compared in onCallBack.
	 */
	private final int EVENT_MENU = 0;
	private final int EVENT_CLOSE = 1;

	public QueryResultListCtrl listctrl;
	private GeneralView gView;
	private GuiCallBackListener listener, backListener;
	/**
	 * Stored so the menu items and the restored 返回 key reuse what setCallBackListener and
	 * setBackEvent were given.
	 */
	private Object selectInput, cancelAllInput, backInput;

	public TradeTrustCancelView(int x, int y, int w, int h) {
		super(x, y, w, h);
		listctrl = new QueryResultListCtrl(x, y, w, h);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
		listctrl.setView(gView);
	}

	public void setTitle() {
		gView.title.cleanAll();
		gView.title.appendTitle("委托撤单");
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
		backListener = l;
		backInput = obj;
		setRight("返回", l, obj);
	}

	private void setRight(String text, GuiCallBackListener l, Object obj) {
		// Right-aligned on the tool bar, with a width that fits the text exactly.
		GuiItem item = new GuiItem(gView.tBar.m_rect.m_nRight - FontTools.getFontWidth(text), gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth(text), gView.tBar.m_rect.m_nHeight);
		item.setItem(text);
		item.setListener(l, obj);
		gView.cleanTBR();
		gView.setTBRTop(item);
	}

	public void init(String[][] info) {
		listctrl.init(info);
	}

	/**
	 * A row fired, or the menu's 撤单, calls l with selectInput; the menu's 全部撤单 with cancelAllInput.
	 */
	public void setCallBackListener(GuiCallBackListener l, Object selectInput, Object cancelAllInput) {
		listener = l;
		this.selectInput = selectInput;
		this.cancelAllInput = cancelAllInput;
		// Firing a row calls l directly; it never passes through this view's onCallBack.
		listctrl.gListCtl.setListener(l, selectInput);
	}

	/**
	 * "菜单" on the left soft key.
	 */
	public void setOrderEvent() {
		GuiItem item = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"),
				gView.tBar.m_rect.m_nHeight);
		item.setItem("菜单");
		// The menu key comes back here as EVENT_MENU.
		item.setListener(this, new Integer(EVENT_MENU));
		gView.cleanTBL();
		gView.setTBLTop(item);
	}

	/**
	 * Closes the menu, if open, and puts "返回" back.
	 */
	public void initPopMenu() {
		// Does nothing while the menu is closed, so an extra close leaves the tool bar as it is.
		if (gView.popMenu.isShow()) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
			// Puts back 返回 with the listener from setBackEvent; before that call both values are
			// null.
			setRight("返回", backListener, backInput);
		}
	}

	private void menuItem(String text, int id, Object input) {
		PopMenuItem item = new PopMenuItem(1, 1, 1, 1);
		item.create((byte) 0, (byte) id, text, false);
		// Menu entries call the caller's listener directly, so picking one does not go through
		// onCallBack and does not close the menu here.
		item.setlistener(listener, input);
		gView.setPM(item);
	}

	public void onCallBack(Object obj) {
		// EVENT_MENU opens the menu only while it is closed. Every other input, and EVENT_MENU
		// while open, closes it, so the menu key toggles.
		if (((Integer) obj).intValue() == EVENT_MENU && !gView.popMenu.isShow()) {
			// Old items are cleared before adding, so reopening does not stack another 撤单 and
			// 全部撤单.
			gView.cleanPM();
			menuItem("撤单", 1, selectInput);
			menuItem("全部撤单", 2, cancelAllInput);
			gView.popMenu.reinit();
			gView.popMenu.setShow(true);
			setRight("取消", this, new Integer(EVENT_CLOSE));
		} else {
			initPopMenu();
		}
	}

	/**
	 * The selected row, -1 when the list holds none.
	 */
	public int getSelectIndex() {
		int row = listctrl.gListCtl.getSelectRowIndex();
		// A null first cell is taken to mean there is no row, as with an empty list. The index
		// itself is not range-checked.
		return listctrl.gListCtl.getColumnText(row, 0) == null ? -1 : row;
	}

	public int getColumnIndex(String name) {
		return listctrl.gListCtl.getColumnIndex(name);
	}

	/**
	 * null for a missing row or column, or an empty cell.
	 */
	public String getSubItemText(int row, int column) {
		String s = listctrl.gListCtl.getColumnText(row, column);
		// An empty cell is reported the same as a missing one, so callers test only for null.
		return s == null || s.length() == 0 ? null : s;
	}

	public void addPrePageButton(GuiCallBackListener l, Object obj) {
		listctrl.addPrePageButton(l, obj);
	}

	public void addNextPageButton(GuiCallBackListener l, Object obj) {
		listctrl.addNextPageButton(l, obj);
	}

	public void hidePrePageButton() {
		listctrl.hidePrePageButton();
	}

	public void hideNextPageButton() {
		listctrl.hideNextPageButton();
	}

	public void paint(Graphics g) {
		listctrl.paint(g);
	}

	public boolean onKeyDown(short key) {
		return listctrl.onKeyDown(key);
	}

	public boolean onPenDown(short x, short y) {
		return listctrl.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return listctrl.onPenMove(x, y);
	}
}
