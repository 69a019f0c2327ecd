package view;

import app.AppInfo;

import dataStructure.ExpListData;
import dataStructure.F6Data;
import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.ExpList;
import talriria.Quote;
import talriria.UnPackHead;

import tools.ColorTools;
import tools.FontTools;
import tools.LinkList;
import tools.MathTools;

/**
 * 行情走势 and the other dynamic quote lists. Indexes 0 行情, 1 港股指数, 2 全球指数 and 3 基金 are
 * quote lists (requests 47, 50, 53, 56 answered by F6Data), paged by the rows the list shows and
 * sorted on the server by the column whose header is tapped. Indexes 8 外汇, 9 商品, 10 理财产品 and 11
 * 期货 are table pages (ExpList, ExpListData) from m_sTableInfoUrl or m_sProduction.
 */
public class DynamicView extends Gui {
	/** The quote list columns; a sort request names the column index. */
	static final String[] HEADS = { "名称", "最新", "涨跌", "涨幅", "总量", "总额", "开盘", "最高", "最低", "昨收" };
	static final String[] LISTS = { "SHA,SZA", "HKI", "WI", "FUND" };
	static final String[] TABLES = { "FX", "GOODS", "LC", "FUT" };
	static final String[] NAMES = { "", "港股指数", "全球指数", "基金行情", "", "", "", "", "外汇市场", "商品市场", "理财产品",
			"期货市场" };

	private final int EVENT_LIST = 0x100001;
	private final int EVENT_OPEN = 0x100002;
	private final int EVENT_BACK = 0x100003;

	GeneralView gView;
	GuiListCtrl m_ListCtrl;
	GuiCallBackListener backEvent;
	Object inputBack;
	LinkList titles;
	int index;
	/** First row of the page asked for, the sort column (-1 none) and its order (0 down, 1 up). */
	int start, sortCol = -1, order;
	/** The row to select when the next page arrives: -1 keeps the selection, -2 the last row. */
	int selNext;
	F6Data fData;
	ExpListData tData;

	public DynamicView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(QuoteView qv, GeneralView g, int index) {
		gView = g;
		this.index = index;
		start = 0;
		sortCol = -1;
		selNext = 0;
		fData = null;
		tData = null;
		if (index != 0) {
			gView.setTitle(NAMES[index]);
		}
		titles = gView.title.getTitleList();
		if (m_ListCtrl == null) {
			m_ListCtrl = new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight));
		}
		m_ListCtrl.setListener(this, new Integer(EVENT_LIST));
		m_ListCtrl.setIsXu(true);
		m_ListCtrl.setXuIndex(-1);
		setHead(m_ListCtrl, HEADS);
		show();
	}

	/** Puts the list and the tool bar back and asks for the current page again. */
	public void callSelf() {
		gView.popMenu.setShow(false);
		gView.title.setTitleList(titles);
		show();
	}

	private void show() {
		toolBar(this, gView, EVENT_OPEN, EVENT_BACK);
		gView.setShow(m_ListCtrl);
		send();
	}

	/** 确定 on the left and 返回 on the right of the tool bar. */
	static void toolBar(Gui v, GeneralView g, int open, int back) {
		GuiItem item1 = new GuiItem(g.tBar.m_rect.m_nLeft, g.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"),
				g.tBar.m_rect.m_nHeight);
		item1.setItem("确定");
		item1.setListener(v, new Integer(open));
		GuiItem item2 = new GuiItem(g.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回"), g.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("返回"), g.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(v, new Integer(back));
		g.cleanTBL();
		g.cleanTBR();
		g.setTBLTop(item1);
		g.setTBRTop(item2);
	}

	public void cleanListCtrl() {
		if (m_ListCtrl != null) {
			m_ListCtrl.deleteAllItem();
		}
	}

	/**
	 * A null listener (the tile and tool bar path) goes back to the main view.
	 */
	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
		this.backEvent = backEvent;
		this.inputBack = inputBack;
	}

	private void send() {
		if (index < LISTS.length) {
			Quote.getInstance().setView(this, UnPackHead.pack(47 + 3 * index, listArgs(LISTS[index], sortCol, order, start,
					m_ListCtrl.getShowMaxRow())));
		} else {
			String url = index == 10 ? AppInfo.m_sProduction : AppInfo.m_sTableInfoUrl;
			new ExpList(this, url + "type=" + TABLES[index - 8] + "&page=" + (start + 1) + "&sort=" + sortCol
					+ "&order=" + order);
		}
	}

	/** A list request's args: str lists, byte sort column, byte order, short start, short count. */
	static byte[] listArgs(String lists, int sortCol, int order, int start, int count) {
		byte[] l = lists.getBytes();
		byte[] a = new byte[l.length + 7];
		a[0] = (byte) l.length;
		System.arraycopy(l, 0, a, 1, l.length);
		int n = l.length + 1;
		a[n] = (byte) sortCol;
		a[n + 1] = (byte) order;
		a[n + 2] = (byte) (start >> 8);
		a[n + 3] = (byte) start;
		a[n + 5] = (byte) count;
		return a;
	}

	public void setData(F6Data d, boolean isQuote) {
		fData = d;
		start = d.m_nStart;
		int sel = m_ListCtrl.getSelectRowIndex();
		m_ListCtrl.deleteAllItem();
		m_ListCtrl.setXuIndex(sortCol);
		for (int i = 0; i < d.m_Len; i++) {
			addRow(m_ListCtrl, d, i);
		}
		select(d.m_Len, sel);
	}

	public void setData(ExpListData d, boolean isQuote) {
		tData = d;
		start = d.curPage - 1;
		int sel = m_ListCtrl.getSelectRowIndex();
		setHead(m_ListCtrl, d.heads);
		m_ListCtrl.setXuIndex(sortCol);
		m_ListCtrl.setPageData(d.pageCount, d.rows.length, d.curPage, 0, d.prev, d.next);
		for (int i = 0; i < d.rows.length; i++) {
			m_ListCtrl.setAction(i, d.rows[i][0]);
			int color = d.rows[i][1].equals("+") ? ColorTools.getUpColor() : d.rows[i][1].equals("-") ? ColorTools
					.getDownColor() : 0x00FFFFFE;
			for (int j = 2; j < d.rows[i].length; j++) {
				m_ListCtrl.addData(j - 2, d.rows[i][j], j == 2 ? 0x00FFFFFE : color);
			}
		}
		select(d.rows.length, sel);
	}

	/** Selects row sel of the n rows shown, or the row selNext names. */
	private void select(int n, int sel) {
		if (selNext == -2) {
			sel = n - 1;
		} else if (selNext >= 0) {
			sel = selNext;
		}
		m_ListCtrl.setSelectIndex(sel < n ? sel : n - 1);
		if (sortCol >= 0 && sortCol <= m_ListCtrl.getColumnCount()) {
			m_ListCtrl.setOrderType(sortCol, order);
		}
		selNext = -1;
		AppInfo.mCanvas.repaints();
	}

	/** The quote list's columns, with the shared colours. */
	static void setHead(GuiListCtrl l, String[] heads) {
		l.setHeadData(heads, -1);
		l.setCtrlColor(0XFF000000, 0X00333333, 0X00555555, 0XFF000000, 0X00FFFFFE, 1);
	}

	/** Row i of d in the columns of HEADS. */
	static void addRow(GuiListCtrl l, F6Data d, int i) {
		int dec = d.m_CodeInfo[i].m_bDecimal;
		int pre = d.m_nPreCls[i];
		int cur = d.m_nCur[i];
		int color = ColorTools.getUpDownColor(cur, pre);
		l.addData(0, d.m_CodeInfo[i].m_sName, 0x00FFFFFE);
		l.addData(1, price(cur, dec), color);
		l.addData(2, cur == 0 ? "--" : MathTools.longToString(cur - pre, dec), color);
		l.addData(3, cur == 0 ? "--" : MathTools.GetRisePer(cur, pre), color);
		l.addData(4, amount(d.m_nTotalVol[i]), 0x00FFFF00);
		l.addData(5, amount(d.m_nTotalSum[i]), 0x00FFFF00);
		l.addData(6, price(d.m_nOpen[i], dec), ColorTools.getUpDownColor(d.m_nOpen[i], pre));
		l.addData(7, price(d.m_nHigh[i], dec), ColorTools.getUpDownColor(d.m_nHigh[i], pre));
		l.addData(8, price(d.m_nLow[i], dec), ColorTools.getUpDownColor(d.m_nLow[i], pre));
		l.addData(9, price(pre, dec), ColorTools.getUpDownColor(pre, pre));
	}

	static String price(int p, int dec) {
		return p == 0 ? "--" : MathTools.longToString(p, dec);
	}

	/** 总量 and 总额 in 万 and 亿. */
	static String amount(long v) {
		if (v >= 100000000L) {
			return v / 100000000L + "." + v / 1000000L % 100 / 10 + v / 1000000L % 10 + "亿";
		} else if (v >= 10000L) {
			return v / 10000L + "." + v / 100L % 100 / 10 + v / 100L % 10 + "万";
		}
		return String.valueOf(v);
	}

	/** Opens the stock of the selected row in the individual stock view. */
	static void open(Gui origin, GeneralView g, String name, String code, byte market) {
		AppInfo.setNetEngineItem();
		if (AppInfo.idView == null) {
			AppInfo.idView = new IndividualView(g.show.m_rect.m_nLeft, g.show.m_rect.m_nTop, g.show.m_rect.m_nWidth,
					g.show.m_rect.m_nHeight);
		}
		AppInfo.idView.setView(origin, g);
		AppInfo.idView.set();
		AppInfo.idView.setStockCode(name, code, market, AppInfo.idView.appType);
	}

	private void openRow() {
		int sel = m_ListCtrl.getSelectRowIndex();
		if (!m_ListCtrl.isSelRecord(sel)) {
			return;
		}
		if (tData != null) {
			open(this, gView, "", m_ListCtrl.getAction(), (byte) 0);
		} else if (fData != null && sel < fData.m_Len) {
			open(this, gView, fData.m_CodeInfo[sel].m_sName, fData.m_CodeInfo[sel].m_sCode,
					fData.m_CodeInfo[sel].m_bMarket);
		}
	}

	/**
	 * Paging rule: past the last row asks for the next page when the list has more rows, before
	 * the first row the previous page (selecting its last row). A quote page is the rows the list
	 * shows; a table page is the server's.
	 */
	private void page(boolean down) {
		int pages = tData != null ? tData.pageCount : fData == null ? 0 : 1 + (fData.m_nTotal - 1)
				/ m_ListCtrl.getShowMaxRow();
		int p = tData != null ? start : start / m_ListCtrl.getShowMaxRow();
		if (down ? p + 1 >= pages : p <= 0) {
			return;
		}
		start = tData != null ? p + (down ? 1 : -1) : (p + (down ? 1 : -1)) * m_ListCtrl.getShowMaxRow();
		selNext = down ? 0 : -2;
		send();
	}

	/** A tapped header sorts by its column, first downwards; a second tap turns the order. */
	private void sort() {
		int col = m_ListCtrl.getSelectColIndex();
		order = col == sortCol ? 1 - order : 0;
		sortCol = col;
		m_ListCtrl.setOrderNull(col);
		start = 0;
		selNext = 0;
		send();
	}

	public void paint(Graphics g) {
		gView.paint(g);
	}

	public void onCallBack(Object value) {
		if (value == null) {
			return;
		}
		switch (((Integer) value).intValue()) {
		case EVENT_LIST:
			if (m_ListCtrl.ifBottom || m_ListCtrl.ifTop) {
				boolean down = m_ListCtrl.ifBottom;
				m_ListCtrl.ifBottom = m_ListCtrl.ifTop = false;
				page(down);
			} else if (m_ListCtrl.ifTouchTitle) {
				m_ListCtrl.ifTouchTitle = m_ListCtrl.ifFire = false;
				sort();
			} else if (m_ListCtrl.ifFire) {
				m_ListCtrl.ifFire = false;
				openRow();
			}
			m_ListCtrl.ifPageDown = m_ListCtrl.ifPageUp = false;
			break;
		case EVENT_OPEN:
			openRow();
			break;
		case EVENT_BACK:
			AppInfo.setNetEngineItem();
			if (backEvent != null) {
				backEvent.onCallBack(inputBack);
			} else {
				AppInfo.mView.callSelf();
			}
			break;
		}
	}
}
