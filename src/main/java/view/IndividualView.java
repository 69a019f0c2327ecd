package view;

import app.AppInfo;

import chart.KChart;
import chart.MinChart;

import dataStructure.DetailedData;
import dataStructure.KData;
import dataStructure.MinData;

import gui.Gui;
import gui.GuiItem;
import gui.PopMenuItem;

import infonet.GetMinInfo;

import javax.microedition.lcdui.Graphics;

import talriria.Quote;
import talriria.UnPackHead;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathTools;

import trade.TradeFundStockView;

import wml.GuiWapPage;

/**
 * 个股: minute chart (appType 0, request 87), K-line chart (1, requests 65 to 72, one per period)
 * and tick details (2, request 42) of one stock; each request is str code and byte market (0 when
 * unknown). Key 5 goes from the minute chart to the K-line, there to the next period, and from the
 * ticks to the minute chart; the menu switches between them and offers F10, buy and sell.
 */
public class IndividualView extends Gui {
	public static final String[] PERIODS = { "1分", "5分", "15分", "30分", "60分", "日K", "周K", "月K" };

	private final int EVENT_MENU = 0x100001;
	private final int EVENT_BACK = 0x100002;
	private final int EVENT_MIN = 0x100003;
	private final int EVENT_K = 0x100004;
	private final int EVENT_DETAIL = 0x100005;
	private final int EVENT_F10 = 0x100006;
	private final int EVENT_BUY = 0x100007;
	private final int EVENT_SELL = 0x100008;
	private final int EVENT_CALLSELF = 0x100009;

	public int appType = 0;
	GeneralView gView;
	Gui origin;
	MinChart minChart;
	KChart kChart;
	DetailedData dData;
	GuiItem item1, item2;
	GuiWapPage wap;
	String sName = "", sCode = "";
	byte bMarket;
	// K线周期, 日K by default
	int period = 5;
	// 明细的首行
	int detailStart;
	boolean isError, hasData;

	public IndividualView(int x, int y, int w, int h) {
		super(x, y, w, h);
		minChart = new MinChart(x, y, w, h);
		kChart = new KChart(x, y, w, h);
	}

	/**
	 * The view to go back to; this view itself (a search started here) keeps the one before.
	 */
	public void setView(Gui origin, GeneralView g) {
		if (origin != this)
			this.origin = origin;
		gView = g;
	}

	public void set() {
		AppInfo.mColIndex = 0;
		minChart.cleanMinData();
		kChart.clean();
		dData = null;
		detailStart = 0;
	}

	public void setStockCode(String name, String code, byte market, int type) {
		sName = name;
		sCode = code;
		bMarket = market;
		appType = type;
		isError = false;
		hasData = false;
		show();
		request();
	}

	public void cancelMinInfo() {
		GetMinInfo.stop();
	}

	/**
	 * Shows the stock again, or, when none was found (a failed or ambiguous search), goes back.
	 */
	public void callSelf() {
		if (!hasData) {
			back();
			return;
		}
		show();
		request();
	}

	private void show() {
		AppInfo.mView.ifTradeView = false;
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		gView.title.cleanAll();
		gView.setTitle(sName.length() > 0 ? sName : sCode);
		item1 = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"),
				gView.tBar.m_rect.m_nHeight);
		item1.setItem("菜单");
		item1.setListener(this, new Integer(EVENT_MENU));
		item2 = new GuiItem(gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));
		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);

		gView.cleanPM();
		String[] names = { "分时走势", "K线图", "成交明细", "个股F10", "买入", "卖出" };
		for (int i = 0; i < names.length; i++) {
			PopMenuItem m = new PopMenuItem(1, 1, 1, 1);
			m.create((byte) 0, (byte) (i + 1), names[i], false);
			m.setlistener(this, new Integer(EVENT_MIN + i));
			gView.setPM(m);
		}
		AppInfo.mView.setMenuBrowse(this, new Integer(EVENT_CALLSELF));
		AppInfo.mView.addTopPage();
		// Trade hides what the panel held when it opens.
		setShow(true);
		gView.setShow(this);
	}

	private void request() {
		byte[] c = sCode.getBytes();
		byte[] a = new byte[c.length + 2];
		a[0] = (byte) c.length;
		System.arraycopy(c, 0, a, 1, c.length);
		a[a.length - 1] = bMarket;
		Quote.getInstance().setView(this, UnPackHead.pack(appType == 1 ? 65 + period : appType == 2 ? 42 : 87, a));
	}

	private void setMode(int type) {
		appType = type;
		request();
	}

	private void back() {
		AppInfo.setNetEngineItem();
		cancelMinInfo();
		if (origin instanceof OptionalView)
			((OptionalView) origin).callSelf();
		else if (origin instanceof DynamicView)
			((DynamicView) origin).callSelf();
		else if (origin instanceof RankView)
			((RankView) origin).callSelf();
		else if (origin instanceof HistoryView)
			((HistoryView) origin).setView(gView, 0);
		else if (origin instanceof TradeFundStockView) {
			AppInfo.ifShowTicker = false;
			AppInfo.mView.ifTradeView = true;
			AppInfo.mView.tView.callSelf();
		} else
			AppInfo.mView.callSelf();
	}

	/**
	 * The first data of a stock gives its name and code, enters it in 最近浏览 and makes it the
	 * current stock of speed code 03, the one before it that of 04.
	 */
	private void found(String name, String code, byte market) {
		isError = false;
		if (!hasData || !code.equals(sCode)) {
			hasData = true;
			sName = name;
			sCode = code;
			bMarket = market;
			gView.title.cleanAll();
			gView.setTitle(name);
			if (AppInfo.historyView != null)
				AppInfo.historyView.addHistory(code, market);
			if (!code.equals(AppInfo.m_sCode)) {
				AppInfo.m_szCode = AppInfo.m_sCode;
				AppInfo.m_sCode = code;
			}
		}
	}

	public void setData(MinData d) {
		if (appType != 0 || d.m_CodeInfo == null)
			return;
		found(d.m_CodeInfo.m_sName, d.m_CodeInfo.m_sCode, d.m_CodeInfo.m_bMarket);
		minChart.setMax_Num(d.m_CodeInfo.m_bMarket);
		minChart.SetData(d);
	}

	public void setData(KData d) {
		if (appType != 1 || d.m_CodeInfo == null)
			return;
		found(d.m_CodeInfo.m_sName, d.m_CodeInfo.m_sCode, d.m_CodeInfo.m_bMarket);
		kChart.setData(d, PERIODS[period]);
		AppInfo.mCanvas.repaints();
	}

	public void setData(DetailedData d) {
		if (appType != 2 || d.m_CodeInfo == null)
			return;
		found(d.m_CodeInfo.m_sName, d.m_CodeInfo.m_sCode, d.m_CodeInfo.m_bMarket);
		dData = d;
		detailStart = Math.max(0, Math.min(detailStart, d.m_nTime.length - 1));
		AppInfo.mCanvas.repaints();
	}

	/**
	 * The server's message for this request (shown by Quote): nothing of the stock is shown.
	 */
	public void setError(boolean e) {
		isError = e;
	}

	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, 0xff000000);
		if (isError) {
			return;
		}
		if (appType == 1) {
			kChart.paint(g);
		} else if (appType == 2) {
			paintDetail(g);
		} else {
			minChart.paint(g);
		}
	}

	private int getDetailRows() {
		return m_rect.m_nHeight / (AppInfo.fontHeight + 4) - 1;
	}

	// 成交明细: 时间, 价格, 现手, 最新在上
	private void paintDetail(Graphics g) {
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		int h = AppInfo.fontHeight + 4;
		int w = m_rect.m_nWidth / 3;
		int y = m_rect.m_nTop + 2;
		String[] head = { "时间", "价格", "现手" };
		for (int i = 0; i < head.length; i++)
			DrawTools.DrawString(g, head[i], m_rect.m_nLeft + 4 + w * i, y, 0xffffff00);
		if (dData == null)
			return;
		int dec = dData.m_CodeInfo.m_bDecimal;
		for (int i = detailStart; i < dData.m_nTime.length && i < detailStart + getDetailRows(); i++) {
			y += h;
			int t = dData.m_nTime[i];
			DrawTools.DrawString(g, t / 100 + (t % 100 < 10 ? ":0" : ":") + t % 100, m_rect.m_nLeft + 4, y, 0xfffffe);
			DrawTools.DrawString(g, MathTools.longToString(dData.m_nPrice[i], dec), m_rect.m_nLeft + 4 + w, y,
					ColorTools.getUpDownColor(dData.m_nPrice[i], dData.m_nPreCls));
			DrawTools.DrawString(g, String.valueOf(dData.m_nVol[i]), m_rect.m_nLeft + 4 + w * 2, y, 0xffffff00);
		}
	}

	private void scrollDetail(int step) {
		if (dData != null)
			detailStart = Math.max(0, Math.min(dData.m_nTime.length - getDetailRows(), detailStart + step));
	}

	public boolean onKeyDown(short key) {
		if (isError)
			return false;
		if (appType == 1) {
			if (kChart.onKeyDown(key))
				return true;
			if (key == 5) {
				period = (period + 1) % PERIODS.length;
				request();
				return true;
			}
		} else if (appType == 2) {
			if (key == 1 || key == 2) {
				scrollDetail(key == 1 ? -1 : 1);
				return true;
			} else if (key == 5) {
				setMode(0);
				return true;
			}
		} else {
			if (minChart.onKeyDown(key))
				return true;
			// MinChart leaves 5 to this view once it has looked for an info-mine mark.
			if (key == 5 && !gView.noticeBox.isShow()) {
				setMode(1);
				return true;
			}
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		if (isError || !isInRect(x, y))
			return false;
		if (appType == 1) {
			// A tap on the title line goes to the next period.
			if (!kChart.onPenDown(x, y)) {
				period = (period + 1) % PERIODS.length;
				request();
			}
		} else if (appType == 2) {
			scrollDetail(y < m_rect.m_nTop + m_rect.m_nHeight / 2 ? -getDetailRows() : getDetailRows());
		} else {
			minChart.onPenDown(x, y);
		}
		return true;
	}

	public void onCallBack(Object value) {
		if (value == null)
			return;
		int e = ((Integer) value).intValue();
		if (e != EVENT_MENU && e != EVENT_BACK) {
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
			item2.setItem("返回");
		}
		switch (e) {
		case EVENT_MENU:
			gView.popMenu.setShow(true);
			item2.setItem("取消");
			break;
		case EVENT_BACK:
			// "取消" while the menu is open closes the menu; "返回" goes back.
			if (gView.tBar.getRight(0).equals("返回")) {
				back();
			} else {
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				item2.setItem("返回");
			}
			break;
		case EVENT_MIN:
		case EVENT_K:
		case EVENT_DETAIL:
			setMode(e - EVENT_MIN);
			break;
		case EVENT_F10:
			AppInfo.setNetEngineItem();
			cancelMinInfo();
			gView.title.cleanAll();
			gView.setTitle(sName + " F10");
			wap = new GuiWapPage(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
			wap.setView(this, gView);
			wap.setBackEvent(this, new Integer(EVENT_CALLSELF));
			wap.setUrl(AppInfo.m_sF10Url + "code=" + sCode);
			break;
		case EVENT_BUY:
			cancelMinInfo();
			AppInfo.mView.toBuy(sCode);
			break;
		case EVENT_SELL:
			cancelMinInfo();
			AppInfo.mView.toSell(sCode);
			break;
		case EVENT_CALLSELF:
			callSelf();
			break;
		}
	}
}
