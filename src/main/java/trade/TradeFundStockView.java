/*
 * Shows fund or stock query results under a two-tab bar, with curLabel naming the active tab.
 * Switching tabs, by tapping the tab bar or through the pop-up menu, updates curLabel and calls
 * the label listener. Choosing a row action records its index in selectListIndex and calls the
 * item listener; getSelectListIndex, getStockID and getMarketName then give the action and the
 * selected row's code and market. All these events meet in onCallBack, keyed by the Integer each
 * item carries.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

/**
 * 资金查询/股票查询：上方两个标签页，下方结果列表；菜单（或在股票行上按确认键）
 * 可对选中的股票买入、卖出、看分时或 K 线，也可切换标签页
 */
public class TradeFundStockView extends Gui implements GuiCallBackListener {
	private final int EVENT_FUND = 0;
	private final int EVENT_STOCK = 1;
	private final int EVENT_MENU = 2;
	private final int EVENT_ROW = 3;
	/**
	 * An action event is 10 plus its index in actions (K线图 is 13), which keeps it clear of the
	 * tab, menu and row events 0 to 3.
	 */
	private final int EVENT_ACTION = 10;

	private String[] labels = { "资金查询", "股票查询" };
	private String[] actions = { "买入", "卖出", "分时走势", "K线图" };

	private GeneralView gView;
	private ToolsBar tabs;
	private GuiItem[] tabItems = new GuiItem[2];
	private QueryResultListCtrl list;
	private String curLabel = labels[0];
	private int selectListIndex = -1;
	private GuiCallBackListener labelListener, itemListener, backListener;
	private Object labelInput, itemInput, backInput;

	public TradeFundStockView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The tab bar is one font line plus 16 pixels high, and the list takes the rest below it.
		tabs = new ToolsBar(x, y, w, AppInfo.fontHeight + 16);
		for (int i = 0; i < 2; i++) {
			tabItems[i] = new GuiItem(0, 0, 0, 0);
			tabItems[i].setItem(labels[i]);
			tabItems[i].setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xfffffe, 0xa59aa5);
			// Each tab's event is its index, which equals EVENT_FUND or EVENT_STOCK.
			tabItems[i].setListener(this, new Integer(i));
			tabs.setLeftTools(tabItems[i]);
		}
		list = new QueryResultListCtrl(x, tabs.m_rect.m_nBottom, w, h - tabs.m_rect.m_nHeight);
		// Row events reach onCallBack as EVENT_ROW; the list's flags tell what happened.
		list.gListCtl.setListener(this, new Integer(EVENT_ROW));
		// Starts with the first tab focused.
		setCurLabel(curLabel);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
		list.setView(gView);
	}

	public void setTitle(String title) {
		gView.title.cleanAll();
		gView.title.appendTitle(title);
	}

	public void init(String[][] info) {
		list.init(info);
	}

	public void setCurLabel(String label) {
		curLabel = label;
		for (int i = 0; i < 2; i++) {
			// A label that matches neither tab leaves both unfocused.
			tabItems[i].setFocus(labels[i].equals(label));
		}
	}

	public String curLable() {
		return curLabel;
	}

	public void setCallBackLabelEventListener(GuiCallBackListener l, Object obj) {
		labelListener = l;
		labelInput = obj;
	}

	public void setCallBackListItemListener(GuiCallBackListener l, Object obj) {
		itemListener = l;
		itemInput = obj;
	}

	/**
	 * The action chosen for the selected row: 0 买入, 1 卖出, 2 分时走势, 3 K线图.
	 */
	public int getSelectListIndex() {
		return selectListIndex;
	}

	public String getStockID() {
		return cell("证券代码");
	}

	public String getMarketName() {
		return cell("市场名称");
	}

	String cell(String column) {
		// The column is found by its head name, so the call works whatever the column order.
		return list.gListCtl.getColumnText(list.gListCtl.getSelectRowIndex(), list.gListCtl.getColumnIndex(column));
	}

	/**
	 * "菜单" on the left soft key opens the menu.
	 */
	public void setTBL() {
		GuiItem item = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"),
				gView.tBar.m_rect.m_nHeight);
		item.setItem("菜单");
		item.setListener(this, new Integer(EVENT_MENU));
		gView.cleanTBL();
		gView.setTBLTop(item);
	}

	/**
	 * The right soft key reads "返回" again, as before the menu opened.
	 */
	public void setTBR() {
		setRight("返回");
	}

	private void setRight(String text) {
		GuiItem item = new GuiItem(gView.tBar.m_rect.m_nRight - FontTools.getFontWidth(text), gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth(text), gView.tBar.m_rect.m_nHeight);
		item.setItem(text);
		// Uses the stored back listener, so setBackEvent must run before the menu swaps the key to
		// 取消.
		item.setListener(backListener, backInput);
		gView.cleanTBR();
		gView.setTBRTop(item);
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
		backListener = l;
		backInput = obj;
		setTBR();
	}

	public void addPrePageButton(GuiCallBackListener l, Object obj) {
		list.addPrePageButton(l, obj);
	}

	public void addNextPageButton(GuiCallBackListener l, Object obj) {
		list.addNextPageButton(l, obj);
	}

	public void hidePrePageButton() {
		list.hidePrePageButton();
	}

	public void hideNextPageButton() {
		list.hideNextPageButton();
	}

	/**
	 * The menu holds the row actions when a holding is selected, and the other tab. While it is
	 * open the right soft key reads "取消", which the back listener takes to close it.
	 */
	private void showMenu() {
		gView.cleanPM();
		// Row actions are offered only on the 股票查询 tab, and only when the selected row's 证券代码 is
		// not null.
		boolean stocks = curLabel.equals(labels[1]) && getStockID() != null;
		for (int i = 0; stocks && i < actions.length; i++) {
			menuItem(actions[i], EVENT_ACTION + i);
		}
		// Tab index equals the event number, so the menu offers the tab that is not showing.
		int other = curLabel.equals(labels[0]) ? EVENT_STOCK : EVENT_FUND;
		menuItem(labels[other], other);
		gView.popMenu.reinit();
		gView.popMenu.setShow(true);
		setRight("取消");
	}

	private void menuItem(String text, int event) {
		PopMenuItem item = new PopMenuItem(1, 1, 1, 1);
		// Menu item ids are the event plus one, so they start at 1.
		item.create((byte) 0, (byte) (event + 1), text, false);
		item.setlistener(this, new Integer(event));
		gView.setPM(item);
	}

	public void onCallBack(Object obj) {
		int event = ((Integer) obj).intValue();
		// A callback while the menu is open first closes it and restores 返回, so a menu choice or
		// the left key each close the menu.
		boolean open = gView.popMenu.isShow();
		if (open) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
			setTBR();
		}
		if (event == EVENT_FUND || event == EVENT_STOCK) {
			// Choosing the tab already shown does nothing more.
			if (!curLabel.equals(labels[event])) {
				setCurLabel(labels[event]);
				labelListener.onCallBack(labelInput);
			}
		} else if (event == EVENT_MENU && !open) {
			showMenu();
		} else if (event == EVENT_ROW) {
			// Only the list's fire flag opens the menu, and only on the stock tab.
			if (list.gListCtl.ifFire && curLabel.equals(labels[1])) {
				showMenu();
			}
			// After each row event, all of the list's event flags are cleared, whatever raised
			// them.
			list.gListCtl.ifFire = false;
			list.gListCtl.ifTop = list.gListCtl.ifBottom = false;
			list.gListCtl.ifPageUp = list.gListCtl.ifPageDown = false;
		} else if (event >= EVENT_ACTION) {
			// Event 11 gives index 1, which is 卖出.
			selectListIndex = event - EVENT_ACTION;
			itemListener.onCallBack(itemInput);
		}
	}

	public void paint(Graphics g) {
		list.paint(g);
		// The tab bar lies above the list's rect, so the clip is set back to the whole view before
		// the tabs are drawn.
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		tabs.paint(g);
	}

	public boolean onKeyDown(short key) {
		// Keys go only to the list; tabs change by tap or by menu.
		return list.onKeyDown(key);
	}

	public boolean onPenDown(short x, short y) {
		// Tabs are tested before the list.
		if (tabs.onPenDown(x, y)) {
			return true;
		}
		return list.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return list.onPenMove(x, y);
	}
}
