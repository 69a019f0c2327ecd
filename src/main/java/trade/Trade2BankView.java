/*
 * Runs a bank–securities transfer screen with two faces, switched by curIndex: a focus-panel form
 * and a QueryResultListCtrl of transfer history. setInfo loads a bank table whose row 0 names the
 * columns. The bank combo indexes the data rows, and every bank getter looks its value up by
 * column name in the selected row, so column order in the table does not matter. The order,
 * history-query, back and paging listeners are attached to soft keys or buttons. paint and input
 * go to whichever face curIndex selects.
 */
package trade;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextEntry;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

/**
 * 银证转账：curIndex 0 是转账表单（方向、银行、币种、金额、资金密码、银行密码，下方按钮查转账流水），
 * 1 是转账流水列表（左软键回到表单）。银行表第 0 行为列名：银行名称、银行代码、银行账号、货币代码、密码方式
 */
public class Trade2BankView extends Gui implements GuiCallBackListener {
	private final int EVENT_BANK = 0;
	private final int EVENT_FORM = 1;

	/**
	 * 1 shows the history list; any other value falls to the form branch in paint and in the input
	 * handlers.
	 */
	public int curIndex = 0;
	private GeneralView gView;
	private GuiFocusPanle gFp;
	private GuiComBox direction, bank;
	private GuiLabel money;
	private GuiTextEntry sum, password, bankPassword;
	private GuiButton query;
	private QueryResultListCtrl list;
	private String[][] banks;
	private GuiCallBackListener orderListener, queryListener;
	private Object orderInput, queryInput;
	private String[] moneyNames = { "人民币", "美元", "港币" };
	private int gapX = 10, gapY = 6;
	private int pHeight = FontTools.getHeight() + 4;

	public Trade2BankView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The list covers the same rect as the form, and only one of them is painted at a time.
		list = new QueryResultListCtrl(x, y, w, h);
	}

	/**
	 * The form's entries are made again by the next init.
	 */
	public void free() {
		gFp = null;
		// With banks gone, every bank getter returns null until setInfo runs again.
		banks = null;
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
		list.setView(gView);
	}

	/**
	 * Requires setView first. Opens the form with empty entries, and a new history query starts
	 * at page 1.
	 */
	public void init() {
		gView.title.cleanAll();
		gView.title.appendTitle("银证转账");
		// Built only when gFp is null, that is, on first use or after free.
		if (gFp == null) {
			gFp = new GuiFocusPanle(m_rect);
			gFp.setBgColor(0xebebeb);
			int w = m_rect.m_nWidth - gapX * 2;
			direction = new GuiComBox(m_rect.m_nLeft + gapX, m_rect.m_nTop + gapY, w, pHeight);
			direction.setTitle("转账方式:");
			direction.setContents(new String[] { "银行转证券", "证券转银行" });
			direction.setFocus(true);
			bank = new GuiComBox(m_rect.m_nLeft + gapX, direction.m_rect.m_nBottom + gapY, w, pHeight);
			bank.setTitle("转账银行:");
			// Changing the bank refreshes the currency label through onCallBack.
			bank.setListener(this, new Integer(EVENT_BANK));
			money = new GuiLabel(m_rect.m_nLeft + gapX, bank.m_rect.m_nBottom + gapY, w, pHeight);
			money.setBColor(0xebebeb);
			// Disabled, so the label only displays the chosen bank's currency.
			money.setEnable(false);
			sum = entry("转账金额:", money.m_rect.m_nBottom + gapY, false);
			sum.setPriceStyle(true);
			password = entry("资金密码:", sum.m_rect.m_nBottom + gapY, true);
			bankPassword = entry("银行密码:", password.m_rect.m_nBottom + gapY, true);
			query = new GuiButton(m_rect.m_nLeft + gapX, bankPassword.m_rect.m_nBottom + gapY * 2,
					FontTools.getFontWidth("转账查询") + 10, pHeight);
			query.setLable("转账查询");
			// Takes the query listener set so far. setQueryListener also updates the button once
			// it exists, so the two calls may come in either order.
			query.setListener(queryListener, queryInput);
			gFp.addItem(direction);
			gFp.addItem(bank);
			gFp.addItem(money);
			gFp.addItem(sum);
			gFp.addItem(password);
			gFp.addItem(bankPassword);
			gFp.addItem(query);
		}
		showForm();
	}

	private GuiTextEntry entry(String title, int top, boolean secret) {
		GuiTextEntry e = new GuiTextEntry(m_rect.m_nLeft + gapX, top, m_rect.m_nWidth - gapX * 2, pHeight);
		e.setTitle(title);
		e.setLayout(10000);
		e.setInputPassWord(secret);
		e.setChangeCode(gView.m_ChangeCode);
		return e;
	}

	private void showForm() {
		curIndex = 0;
		// A shared static counter. Going back to the form resets paging, so the next history query
		// starts at page 1.
		TradeView.curPage = 1;
		// Until setOrderLisener has been called, the left soft key stays as it was.
		if (orderListener != null) {
			setLeft("确定", orderListener, orderInput);
		}
	}

	/**
	 * The banks of the table, one per row, with the currency of the first.
	 */
	public void setInfo(String[][] info) {
		banks = info;
		// Row 0 is the header, so n rows give n - 1 bank names, and a null table gives none.
		String[] names = new String[info == null ? 0 : info.length - 1];
		for (int i = 0; i < names.length; i++) {
			names[i] = cell(i + 1, "银行名称");
		}
		bank.setContents(names);
		bank.setCurIndex(0);
		// Calls the bank-change handler directly so the currency label matches the first bank.
		onCallBack(new Integer(EVENT_BANK));
	}

	private String cell(int row, String column) {
		// Only rows 1 and up hold data. An out-of-range row, an unknown column or a row too short
		// for the column all give null.
		if (banks == null || row < 1 || row >= banks.length) {
			return null;
		}
		for (int j = 0; j < banks[0].length; j++) {
			// The first header cell equal to the column name wins.
			if (banks[0][j].equals(column)) {
				return j < banks[row].length ? banks[row][j] : null;
			}
		}
		return null;
	}

	private String selected(String column) {
		// Combo index 0 is table row 1, so the third bank listed reads from banks[3].
		return cell(bank.getCurrentIndex() + 1, column);
	}

	public void setOrderLisener(GuiCallBackListener l, Object obj) {
		orderListener = l;
		orderInput = obj;
		setLeft("确定", l, obj);
	}

	public void setQueryListener(GuiCallBackListener l, Object obj) {
		queryListener = l;
		queryInput = obj;
		if (query != null) {
			query.setListener(l, obj);
		}
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
		int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item.setItem("返回");
		item.setListener(l, obj);
		gView.cleanTBR();
		gView.setTBRTop(item);
	}

	private void setLeft(String text, GuiCallBackListener l, Object obj) {
		GuiItem item = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth(text),
				gView.tBar.m_rect.m_nHeight);
		item.setItem(text);
		item.setListener(l, obj);
		gView.cleanTBL();
		gView.setTBLTop(item);
	}

	/**
	 * Shows the transfer history; "转账" on the left soft key goes back to the form.
	 */
	public void setQueryInfo(String[][] info) {
		list.init(info);
		curIndex = 1;
		// EVENT_FORM comes back to this object's onCallBack, which calls showForm; that restores
		// 确定 when an order listener is set.
		setLeft("转账", this, new Integer(EVENT_FORM));
	}

	/**
	 * After a transfer: the amount and the passwords are emptied.
	 */
	public void clean() {
		// The entries exist only after init.
		if (gFp != null) {
			sum.setMessage("");
			password.setMessage("");
			bankPassword.setMessage("");
		}
	}

	/**
	 * 0 银行转证券, 1 证券转银行.
	 */
	public int getListIndex() {
		return direction.getCurrentIndex();
	}

	public String getBankName() {
		return selected("银行名称");
	}

	public String getBankID() {
		return selected("银行代码");
	}

	public String getBankCode() {
		return selected("银行账号");
	}

	public String getMoneyType() {
		return selected("货币代码");
	}

	/**
	 * The name of a currency code: 0 人民币, 1 美元, 2 港币; other codes stand as they are.
	 */
	public String getMoneyType(String code) {
		try {
			// A code that does not parse, lies outside 0..2, or is null ends in the catch and is
			// returned unchanged; "5" stays "5".
			return moneyNames[Integer.parseInt(code)];
		} catch (Exception e) {
			return code;
		}
	}

	public String getSum() {
		return sum.getMessage();
	}

	public String getPassword() {
		return password.getMessage();
	}

	public String getBankPassword() {
		return bankPassword.getMessage();
	}

	/**
	 * The selected bank's 密码方式: "1" fund password out, "2" bank password in, "3" both.
	 */
	public String passwordState() {
		String s = selected("密码方式");
		// Gives an empty string instead of null when no bank or column matches.
		return s == null ? "" : s;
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

	public void onCallBack(Object obj) {
		if (((Integer) obj).intValue() == EVENT_BANK) {
			// Turns the selected bank's currency code into a name; code "1" shows as 币种: 美元.
			money.setTitle("币种: " + getMoneyType(getMoneyType()));
		} else {
			showForm();
		}
	}

	public void paint(Graphics g) {
		if (curIndex == 1) {
			list.paint(g);
		} else if (gFp != null) {
			gFp.paint(g);
		}
	}

	public boolean onKeyDown(short key) {
		// On the form face, events before init report false.
		return curIndex == 1 ? list.onKeyDown(key) : gFp != null && gFp.onKeyDown(key);
	}

	public boolean onPenDown(short x, short y) {
		return curIndex == 1 ? list.onPenDown(x, y) : gFp != null && gFp.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return curIndex == 1 ? list.onPenMove(x, y) : gFp != null && gFp.onPenMove(x, y);
	}
}
