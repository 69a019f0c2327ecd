package fund;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import tools.FontTools;

import view.GeneralView;

import wml.GuiWapPage;

/**
 * 基金中心: the open-end funds' latest NAVs and a fund's history NAV (FundChart), the fund info page
 * (m_sFundInfo) and buying, subscribing and redeeming a fund in trading (MainView.fundBuy,
 * fundOrder, fundSell). Fire on a fund opens its history; 返回 goes from a history back to the
 * list and from the list home.
 */
public class FundView extends Gui {
	private static final int EVENT_MENU = 1;
	private static final int EVENT_BACK = 2;
	private static final int EVENT_LIST = 3;
	private static final int EVENT_HISTORY = 4;
	private static final int EVENT_INFO = 5;
	private static final int EVENT_BUY = 6;
	private static final int EVENT_ORDER = 7;
	private static final int EVENT_SELL = 8;
	private static final int EVENT_CALLSELF = 9;

	GeneralView gView;
	FundChart fChart;
	GuiItem item1, item2;
	/** The fund whose history is shown. */
	String code, name;

	public FundView(Rect r) {
		super(r);
	}

	/** MainView passes no back listener: 返回 goes home. */
	public void setView(GeneralView g, GuiCallBackListener backEvent) {
		gView = g;
	}

	public void init() {
		fChart = new FundChart(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight);
		fChart.setListener(this, new Integer(EVENT_HISTORY));
		callSelf();
	}

	/** Puts the list or the history, the tool bar and the menu back and asks for the NAVs. */
	private void callSelf() {
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		gView.title.cleanAll();
		gView.setTitle("基金");
		if (fChart.marketID.equals("10")) {
			gView.setTitle(name);
		}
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
		menu("基金净值", EVENT_LIST);
		menu("历史净值", EVENT_HISTORY);
		menu("基金资讯", EVENT_INFO);
		menu("基金买入", EVENT_BUY);
		menu("基金认购", EVENT_ORDER);
		menu("基金赎回", EVENT_SELL);
		AppInfo.mView.setMenuBrowse(this, new Integer(EVENT_CALLSELF));
		AppInfo.mView.setMenuFund();
		AppInfo.mView.addTopPage();
		AppInfo.mView.addExitApp();

		gView.setShow(fChart);
		fChart.send(code);
	}

	private void menu(String s, int event) {
		PopMenuItem m = new PopMenuItem(1, 1, 1, 1);
		m.create((byte) 0, (byte) event, s, false);
		m.setlistener(this, new Integer(event));
		gView.setPM(m);
	}

	public void onCallBack(Object value) {
		if (value == null) {
			return;
		}
		int n = ((Integer) value).intValue();
		if (n != EVENT_MENU && n != EVENT_BACK) {
			gView.popMenu.setShow(false);
		}
		switch (n) {
		case EVENT_MENU:
			gView.popMenu.setShow(true);
			item2.setItem("取消");
			break;
		case EVENT_BACK:
			// "取消" while the menu is open closes the menu.
			if (!gView.tBar.getRight(0).equals("返回")) {
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				item2.setItem("返回");
			} else if (fChart.marketID.equals("10")) {
				fChart.marketID = "";
				callSelf();
			} else {
				AppInfo.setNetEngineItem();
				AppInfo.mView.callSelf();
			}
			break;
		case EVENT_LIST:
			fChart.marketID = "";
			callSelf();
			break;
		case EVENT_HISTORY:
			int sel = fChart.getSelect();
			if (!fChart.marketID.equals("10") && sel >= 0) {
				code = fChart.data.m_sCode[sel];
				name = fChart.data.m_sName[sel];
				fChart.marketID = "10";
			}
			callSelf();
			break;
		case EVENT_INFO:
			gView.title.cleanAll();
			gView.setTitle("基金");
			gView.setTitle("基金资讯");
			GuiWapPage wap = new GuiWapPage(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			wap.setBackEvent(this, new Integer(EVENT_CALLSELF));
			wap.setUrl(AppInfo.m_sFundInfo);
			wap.setView(this, gView);
			break;
		case EVENT_BUY:
			AppInfo.mView.fundBuy();
			break;
		case EVENT_ORDER:
			AppInfo.mView.fundOrder();
			break;
		case EVENT_SELL:
			AppInfo.mView.fundSell();
			break;
		case EVENT_CALLSELF:
			callSelf();
			break;
		}
	}
}
