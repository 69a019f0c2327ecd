/*
 * Routes the quote section to one of several sub-views picked by nIndex. setView or setIndex
 * records the index and whether the rank view should take its speed path. setShow then sets the
 * title and builds or reuses an OptionalView, DynamicView or RankView sized to the shared
 * GeneralView's show area, passing this view as owner. Painting, key events and pen down/move are
 * forwarded to that GeneralView, and backCall closes its pop-up menu and title. setView must be
 * called before setShow or any input, because gView is used without a null check.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

public class QuoteView extends Gui {
	GuiItem item1, item2;

	GuiCallBackListener backEvent;
	DynamicView dView;
	GeneralView gView;
	Object inputBack;
	public int nIndex;
	OptionalView pView;
	PopMenuItem popMenuItem12, popMenuItem11, popMenuItem10, popMenuItem8,
			popMenuItem9, popMenuItem2, popMenuItem6, popMenuItem7,
			popMenuItem3, popMenuItem4, popMenuItem5, popMenuItem1;

	/**
	 * Holds this view so it can be handed to sub-views as their owner.
	 */
	QuoteView instance;
	RankView rView;
	String items[] = { "自选股票", "行情走势", "综合排名", "全球市场", "理财中心" };
	String items1[] = { "1.行情走势", "2.港股指数", "3.全球指数" };
	String items2[] = { "1.沪深排行", "2.港股排行" };
	String items3[] = { "1.超越理财", "2.财运理财" };
	int nType;
	/**
	 * True after setIndex and false after setView; only the rank case reads it, choosing
	 * speedSetView with nType instead of setView.
	 */
	boolean ifSpeed = false;

	public QuoteView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;
	}

	public QuoteView(Rect r) {
		super(r);
		instance = this;
	}

	public void setView(GeneralView gv, int index) {
		gView = gv;
		nIndex = index;
		ifSpeed = false;
	}

	public void setIndex(int index) {
		ifSpeed = true;
		nIndex = index;
	}

	/**
	 * nType is only passed on to RankView.speedSetView.
	 */
	public void setRType(int type) {
		nType = type;
	}

	int viewType;

	/**
	 * nIndex is not an array index: 5 and 6 map to items[3] and items[4]. Only 0, 1, 2, 5 and 6
	 * set viewType. Any other value returns a null title and keeps the previous viewType.
	 */
	private String choice() {
		// The title is cleared and given the version label on every call, before setShow passes
		// the returned name to setTitle.
		gView.title.cleanAll();
		gView.setTitle("经典版V2.0");
		String name = null;
		switch (nIndex) {
		case 0:
			viewType = 0;
			name = items[0];
			break;
		case 1:
			viewType = 1;
			name = items[1];
			break;
		case 2:
			viewType = 2;
			name = items[2];
			break;
		case 5:
			viewType = 5;
			name = items[3];
			break;
		case 6:
			viewType = 6;
			name = items[4];
			break;
		}
		return name;
	}

	public void setShow(int index) {
		// choice() must run first because it sets the viewType this switch reads.
		gView.setTitle(choice());
		switch (viewType) {
		case 0: {
			// pView and dView are created on first use and reused afterwards, while rView is
			// rebuilt on every call.
			if (pView == null) {
				pView = new OptionalView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
			}
			pView.setView(instance, gView, 0);
			break;
		}
		case 1: {
			if (dView == null) {
				dView = new DynamicView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
			}
			// dView is shared with cases 5 and 6, so its list is cleared and the back event nulled
			// to drop anything left from those cases.
			dView.cleanListCtrl();
			dView.setBackEvent(null, null);
			dView.setView(instance, gView, 0);
			break;
		}
		case 2: {
			rView = new RankView(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			if (ifSpeed)
				rView.speedSetView(instance, gView, 0, nType);
			else
				rView.setView(instance, gView, 0);
			break;
		}
		case 5: {
			// Only these sub-indexes build a view; for example nIndex 5 with index 3 sets the
			// title but leaves the show area unchanged.
			if (index == 1 || index == 2 || index == 8 || index == 9
					|| index == 11) {
				if (dView == null) {
					dView = new DynamicView(gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
							gView.show.m_rect.m_nHeight);
				}
				dView.cleanListCtrl();
				dView.setBackEvent(backEvent, inputBack);
				dView.setView(instance, gView, index);
			}
			break;
		}
		case 6: {
			if (dView == null) {
				dView = new DynamicView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
			}
			// Unlike case 5, the list is not cleared here, so earlier list contents stay in dView.
			dView.setBackEvent(backEvent, inputBack);
			dView.setView(instance, gView, index);
			break;
		}
		}
	}

	/**
	 * The stored listener and argument only reach dView, in cases 5 and 6.
	 */
	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
		this.backEvent = backEvent;
		this.inputBack = inputBack;
	}

	public void backCall() {
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		gView.title.cleanAll();
		// Only index 6 hands control back to the main view; other indexes just close the menu and
		// title.
		if (nIndex == 6) {
			AppInfo.mView.callSelf();
		}
	}

	public void paint(Graphics g) {
		gView.paint(g);
	}

	/**
	 * The result is always false, whatever the GeneralView does with the key.
	 */
	public boolean onKeyDown(short key) {
		gView.onKeyDown(key);
		return false;
	}

	public boolean onKeyUp(short key) {
		gView.onKeyUp(key);
		return false;
	}

	public boolean onPenDown(short x, short y) {
		gView.onPenDown(x, y);
		return false;
	}

	public boolean onPenMove(short x, short y) {
		gView.onPenMove(x, y);
		return false;
	}

	/**
	 * Pen-up is not forwarded to the GeneralView.
	 */
	public boolean onPenUp(short x, short y) {
		return false;
	}
}
