/*
 * Shows a market menu in the shared GeneralView. setView stores the host and a mode index, then
 * init builds a list of five markets for mode 0 or a single fund entry otherwise, plus confirm and
 * back items on the toolbar. Choosing an entry opens the matching market view through
 * AppInfo.mView, passing this view and EVENT_CALLSELF so that coming back rebuilds the menu
 * through init. The back item resets the mode to 0 and returns control to the main view.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiItem;
import gui.GuiList;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

public class WorldMarketView extends Gui {
	private static final int EVENT_BACK = 2;
	private static final int EVENT_CALLSELF = 3;
	/**
	 * Shared by the list and the confirm item, so both open the highlighted entry.
	 */
	private static final int EVENT_LIST = 1;
	GuiItem item1, item2;
	GuiList gList;
	/**
	 * Kept across rebuilds so returning from a market view restores the highlighted entry.
	 */
	int gListIndex = 0;
	GeneralView gView;
	GuiItem itemPop;
	int nIndex;
	String items[] = { "香港股市", "全球指数", "外汇市场", "期货市场", "商品市场" };
	String items1[] = { "基金行情" };

	public WorldMarketView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public WorldMarketView(Rect r) {
		super(r);
	}

	public void setView(GeneralView g, int index) {
		gView = g;
		nIndex = index;
		init();
	}

	private void init() {
		free();

		gList = new GuiList(gView.show.m_rect.m_nLeft,
				gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight);
		gList.setListener(this, new Integer(EVENT_LIST));

		// Only mode 0 resets the title; the other mode keeps the existing one.
		if (nIndex == 0) {
			gView.title.cleanAll();
			gView.setTitle("全球市场");
			for (int i = 0; i < items.length; i++)
				gList.appendItem(items[i]);
		} else {
			for (int i = 0; i < items1.length; i++)
				gList.appendItem(items1[i]);
		}

		int x = gView.tBar.m_rect.m_nLeft;
		item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("确定");
		item1.setListener(this, new Integer(EVENT_LIST));
		x += item1.getItemWidth();

		// The back item is right-aligned: toolbar right edge minus its label width.
		x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");

		item2 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));

		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);

		gList.setIndex(gListIndex);
		gView.setShow(gList);
	}

	private void free() {
		item1 = null;
		item2 = null;

	}

	public void paint(Graphics g) {
		gView.paint(g);
	}

	public void onCallBack(Object obj) {
		if (obj == null) {
			return;
		}
		switch (((Integer) obj).intValue()) {
		case EVENT_LIST:
			gListIndex = gList.getCurIndex();
			if (nIndex == 0) {
				// Indexes outside 0 to 4 do nothing.
				switch (gListIndex) {
				case 0:
					AppInfo.mView.showHKIndexView(this, new Integer(
							EVENT_CALLSELF));
					break;
				case 1:
					AppInfo.mView.showWorldIndexView(this, new Integer(
							EVENT_CALLSELF));
					break;
				case 2:
					AppInfo.mView.showForexView(this, new Integer(EVENT_CALLSELF));
					break;
				case 3:
					AppInfo.mView.showFuturesView(this, new Integer(EVENT_CALLSELF));
					break;
				case 4:
					AppInfo.mView.showGoodsView(this, new Integer(EVENT_CALLSELF));
					break;
				}
			} else {
				switch (gListIndex) {
				case 0:
					AppInfo.mView.showFundView(this, new Integer(EVENT_CALLSELF));
					break;
				}
			}
			break;
		case EVENT_BACK:
			// Resetting to 0 makes the next init show the five-market list.
			nIndex = 0;
			AppInfo.mView.callSelf();
			break;
		case EVENT_CALLSELF:
			init();
			break;
		}
	}
}
