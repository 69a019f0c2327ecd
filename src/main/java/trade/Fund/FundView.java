/*
 * A trade screen in which cur is whichever of the menu list, the order form panel or the result
 * list is showing, and paint and key or pen input go only to cur. Controls and soft keys report
 * back through onCallBack with an EVENT_ code. open sends one request through tradeOper, and
 * receiveData picks the next screen from tradeOper.getCurTradeOperType(). setView must run before
 * callSelf, which builds the controls on its first call.
 */
package trade.Fund;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiList;
import gui.GuiMsgBox;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.QueryResultListCtrl;
import trade.TradeHead;
import trade.TradeLoginView;
import trade.TradeOper;
import trade.TradeOperCallBackListener;
import trade.TradeResultBodyPackBase;
import trade.TradeView;
import view.GeneralView;

/**
 * 开放式基金交易：0 认购、1 申购、2 赎回、3 份额查询、4 委托查询。认购、申购、赎回先取基金列表
 * （基金代码、基金名称、基金净值、基金状态、持有份额），在表单中选基金、填金额或份额，确认后下单；
 * 查询的结果显示在列表中。返回键从各屏回到本菜单，再回到交易菜单
 */
public class FundView extends Gui implements GuiCallBackListener, TradeOperCallBackListener {
	/**
	 * Wrapped in an Integer as the listener tag and switched on in onCallBack.
	 */
	private final int EVENT_ITEM = 0;
	private final int EVENT_BACK = 1;
	private final int EVENT_ORDER = 2;
	private final int EVENT_CONFIRM = 3;
	private final int EVENT_CANCEL = 4;
	private final int EVENT_FUND = 5;

	/**
	 * Each entry has a two-character number prefix; substring(2) strips it for titles, e.g.
	 * "1.基金认购" gives "基金认购".
	 */
	private String[] items = { "1.基金认购", "2.基金申购", "3.基金赎回", "4.基金份额查询", "5.基金委托查询" };
	/**
	 * Indexed by mainListIndex, but only the three order items 0 to 2 use it.
	 */
	private String[] amounts = { "认购金额", "申购金额", "赎回份额" };

	/**
	 * Kept after a selection, so showList puts the focus back on the last item chosen.
	 */
	public int mainListIndex = 0;
	public boolean showWithoutCtrl = false;
	private GeneralView gView;
	private TradeView tView;
	private TradeOper tradeOper;

	/**
	 * Null until callSelf, so paint and input do nothing before then.
	 */
	private Gui cur;
	private GuiList gList;
	private GuiFocusPanle gFp;
	private GuiComBox fund;
	private GuiLabel fundInfo, share;
	private GuiTextEntry amount;
	private QueryResultListCtrl list;
	/** The fund list's head row, then the funds the form offers. */
	private String[][] funds;
	private int gapX = 10, gapY = 6;
	private int pHeight = FontTools.getHeight() + 4;

	public FundView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView, TradeView tView, TradeOper tradeOper) {
		this.gView = gView;
		this.tView = tView;
		this.tradeOper = tradeOper;
	}

	/**
	 * Shows the fund menu, or with showWithoutCtrl opens item mainListIndex at once.
	 */
	public void callSelf() {
		// Built once; the menu, the result list and the form panel all share the same rect.
		if (gList == null) {
			// As high as the trade views: down to the ticker's bottom
			Rect r = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, tView.m_rect.m_nHeight);
			gList = new GuiList(r);
			gList.setListener(this, new Integer(EVENT_ITEM));
			gList.init(items);
			list = new QueryResultListCtrl(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
			list.setView(gView);
			gFp = new GuiFocusPanle(r);
		}
		gView.setShow(this);
		showList();
		// Cleared so that the next callSelf shows the menu again.
		if (showWithoutCtrl) {
			showWithoutCtrl = false;
			open();
		}
	}

	private void showList() {
		setTitle("开放式基金");
		cur = gList;
		gList.setFocuseIndex(mainListIndex);
		setItem(true, "确定", EVENT_ITEM);
		setItem(false, "返回", EVENT_BACK);
	}

	private void setTitle(String title) {
		gView.title.cleanAll();
		gView.title.appendTitle(title);
	}

	private void setItem(boolean left, String text, int event) {
		int w = FontTools.getFontWidth(text);
		// A left item sits at the bar's left edge; a right item is right-aligned by its text
		// width.
		GuiItem item = new GuiItem(left ? gView.tBar.m_rect.m_nLeft : gView.tBar.m_rect.m_nRight - w,
				gView.tBar.m_rect.m_nTop, w, gView.tBar.m_rect.m_nHeight);
		item.setItem(text);
		item.setListener(this, new Integer(event));
		if (left) {
			// Cleared first so the new item replaces the old soft key instead of stacking on it.
			gView.cleanTBL();
			gView.setTBLTop(item);
		} else {
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}

	/**
	 * Asks for what item mainListIndex shows.
	 */
	private void open() {
		TradeLoginView lv = tView.tLoginView;
		tView.showWaitPage();
		// Items 0 to 2 need the fund list first, and receiveData sends its reply on to showForm.
		if (mainListIndex < 3) {
			tradeOper.AskFundInfo(lv.getUserType(), lv.getUserName(), lv.getPassWord(), this);
		} else if (mainListIndex == 3) {
			tradeOper.AskFundShare(lv.getUserType(), lv.getUserName(), lv.getPassWord(), this);
		} else {
			tradeOper.AskFundTrust(lv.getUserType(), lv.getUserName(), lv.getPassWord(), this);
		}
	}

	/**
	 * The order form of item mainListIndex with the funds it applies to: those in their offering
	 * for 认购, the open ones for 申购, those held for 赎回.
	 */
	private void showForm(String[][] info) {
		// Row 0, the head row, is always kept; n counts the kept rows, the head included.
		int n = 0;
		String[][] rows = new String[info.length][];
		rows[n++] = info[0];
		for (int i = 1; i < info.length; i++) {
			String state = cell(info, i, "基金状态");
			if (mainListIndex == 0 ? "认购".equals(state) : mainListIndex == 1 ? "开放".equals(state)
					: Double.parseDouble(cell(info, i, "持有份额")) > 0) {
				rows[n++] = info[i];
			}
		}
		String title = items[mainListIndex].substring(2);
		// Only the head row is left, so no fund applies: e.g. for item 0 the title "基金认购" gives
		// the message "没有可认购的基金".
		if (n == 1) {
			showList();
			message("没有可" + title.substring(2) + "的基金");
			return;
		}
		// funds keeps the head row so cell can look columns up by name; combo entry i is funds row
		// i+1.
		funds = new String[n][];
		String[] names = new String[n - 1];
		for (int i = 0; i < n; i++) {
			funds[i] = rows[i];
			if (i > 0) {
				names[i - 1] = cell(funds, i, "基金名称");
			}
		}
		Rect r = gFp.m_rect;
		int w = r.m_nWidth - gapX * 2;
		fund = new GuiComBox(r.m_nLeft + gapX, r.m_nTop + gapY, w, pHeight);
		fund.setTitle("基金名称:");
		fund.setContents(names);
		fund.setListener(this, new Integer(EVENT_FUND));
		fund.setFocus(true);
		// Each row is placed gapY below the bottom of the one above it.
		fundInfo = label(fund.m_rect.m_nBottom + gapY);
		share = label(fundInfo.m_rect.m_nBottom + gapY);
		amount = new GuiTextEntry(r.m_nLeft + gapX, share.m_rect.m_nBottom + gapY, w, pHeight);
		amount.setTitle(amounts[mainListIndex] + ":");
		amount.setLayout(10000);
		amount.setPriceStyle(true);
		amount.setChangeCode(gView.m_ChangeCode);
		gFp.delAll();
		gFp.addItem(fund);
		gFp.addItem(fundInfo);
		gFp.addItem(share);
		gFp.addItem(amount);
		// Fills in the code, value and holding lines for the first fund, as a change of choice
		// would.
		onCallBack(new Integer(EVENT_FUND));
		setTitle(title);
		cur = gFp;
		setItem(true, "确定", EVENT_ORDER);
		setItem(false, "返回", EVENT_BACK);
	}

	private GuiLabel label(int top) {
		GuiLabel l = new GuiLabel(gFp.m_rect.m_nLeft + gapX, top, gFp.m_rect.m_nWidth - gapX * 2, pHeight);
		l.setBColor(0xebebeb);
		l.setEnable(false);
		return l;
	}

	/**
	 * Finds the column by name in head row 0; null when the column is absent or the row is shorter
	 * than the head.
	 */
	private static String cell(String[][] info, int row, String column) {
		for (int j = 0; j < info[0].length && j < info[row].length; j++) {
			if (info[0][j].equals(column)) {
				return info[row][j];
			}
		}
		return null;
	}

	private String selected(String column) {
		return cell(funds, fund.getCurrentIndex() + 1, column);
	}

	private void message(String msg) {
		gView.msgBox.setMessage(msg);
		gView.msgBox.setShow(true);
	}

	/**
	 * Checks the amount and asks to confirm the order.
	 */
	private void order() {
		String sum = amount.getMessage();
		// Only empty, blank or a lone "." is turned away here.
		if (sum == null || sum.trim().length() < 1 || sum.trim().equals(".")) {
			message("请输入" + amounts[mainListIndex]);
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("基金名称： " + fund.getCurChoice() + "\r");
		sb.append("基金代码： " + selected("基金代码") + "\r");
		sb.append(amounts[mainListIndex] + "： " + sum + "\r");
		// The box is inset 20 px at the sides and by the title height at top and bottom. It is
		// made once and reused.
		int gx = 20, gy = gView.title.m_rect.m_nHeight;
		if (gView.gOrderBox == null)
			gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft + gx, gView.show.m_rect.m_nTop + gy,
					gView.show.m_rect.m_nWidth - gx * 2, gView.show.m_rect.m_nHeight - gy * 2);
		gView.show.appendSP(gView.gOrderBox);
		gView.gOrderBox.setMessage(sb.toString());
		gView.gOrderBox.setTextBgColor(0xfffffe);
		gView.gOrderBox.setTextRectColor(0xff000000);
		gView.gOrderBox.drawRect(true, 0xff000000);
		gView.gOrderBox.setTitle("请确认您的" + items[mainListIndex].substring(2));
		gView.gOrderBox.addCommand("确定", GuiMsgBox.LEFT_SOFT_COMMAND, this, new Integer(EVENT_CONFIRM));
		gView.gOrderBox.addCommand("取消", GuiMsgBox.RIGHT_SOFT_COMMAND, this, new Integer(EVENT_CANCEL));
		gView.gOrderBox.setShow(true);
	}

	public void onCallBack(Object obj) {
		switch (((Integer) obj).intValue()) {
		case EVENT_ITEM:
			mainListIndex = gList.getCurIndex();
			open();
			break;
		case EVENT_BACK:
			// Back from the menu leaves for the trade view; from the form or the result list it
			// returns to the menu.
			if (cur == gList) {
				tView.callSelf();
			} else {
				showList();
			}
			break;
		case EVENT_ORDER:
			order();
			break;
		case EVENT_CONFIRM:
			TradeLoginView lv = tView.tLoginView;
			tView.showWaitPage();
			// Sends the fund now chosen in the combo and the amount text, with mainListIndex as
			// the kind of order.
			tradeOper.AskFundTrade(lv.getUserType(), lv.getUserName(), lv.getPassWord(), selected("基金代码"),
					mainListIndex, amount.getMessage(), this);
			break;
		case EVENT_CANCEL:
			tView.deleteOrderMsg();
			break;
		case EVENT_FUND:
			// Also raised by showForm, so the labels match the fund shown on opening.
			fundInfo.setTitle("基金代码: " + selected("基金代码") + "  净值: " + selected("基金净值"));
			share.setTitle("持有份额: " + selected("持有份额"));
			break;
		}
	}

	/**
	 * A failure shows its message over the screen that asked; a fund order that went through goes
	 * back to the menu.
	 */
	public void receiveData(TradeHead tradeHead, TradeResultBodyPackBase body) {
		// Hidden for every reply, so neither the wait page nor the order box stays up.
		tView.hideWaitPage();
		tView.deleteOrderMsg();
		int op = tradeOper.getCurTradeOperType();
		if (!"0000".equals(body.m_sResultCode)) {
			message(body.m_sResultMsg);
		} else if (op == 4115) {
			showList();
			message(body.m_sResultMsg);
		} else if (body.m_sData == null) {
			message(body.m_sResultMsg);
		} else if (op == 4114) {
			// The fund list that open asked for with items 0 to 2.
			showForm(body.m_sData);
		} else {
			setTitle(items[mainListIndex].substring(2));
			list.init(body.m_sData);
			cur = list;
			// Event -1 matches no case in onCallBack, so the blank left key does nothing.
			setItem(true, "", -1);
			setItem(false, "返回", EVENT_BACK);
		}
	}

	public void cancel() {
		tView.hideWaitPage();
		// The request is dropped and the menu shows again.
		showList();
	}

	public void timeOut() {
		cancel();
		message("网络连接失败：请到设置帮助中进行网络设置。");
	}

	public void paint(Graphics g) {
		if (cur != null) {
			cur.paint(g);
		}
	}

	public boolean onKeyDown(short key) {
		// Returns false, unhandled, while no screen is showing.
		return cur != null && cur.onKeyDown(key);
	}

	public boolean onPenDown(short x, short y) {
		return cur != null && cur.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return cur != null && cur.onPenMove(x, y);
	}
}
