/*
 * Builds and runs the trade login screen, which has three modes chosen by showType: the main form
 * held in a focus panel, an area or division picker list, and a list of saved account names. Paint
 * and every key and pen handler pass the event to whichever of the three widgets matches the
 * current mode. Toolbar items and list rows send Integer codes back to onCallBack: 0 returns to
 * the form, 1 (DIVISIONLIST) confirms a division, 2 reopens the area list, 4 (HISTORY_USERS) opens
 * saved names, and 5 picks a saved name. setView must run before init, because init reads
 * gView.m_ChangeCode and setView creates both lists.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiChoiceBox;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.GuiTextField;
import gui.Rect;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import view.GeneralView;

/**
 * Form fields are built once by init and reused afterwards, so later calls only reset their values
 * and focus.
 */
public class TradeLoginView extends Gui implements GuiCallBackListener {
	public final int AREALIST = 0;
	public final int DIVISIONLIST = 1;
	public final int LOGIN_AUTHCODE = 2;
	public final int LOGIN_TOKEN = 3;

	public final int HISTORY_USERS = 4;

	private final int showMain = 0;
	private final int showList = 1;
	private final int showHistory = 2;
	public boolean ifHaveVer = false;
	/**
	 * Parallel to userType by index: init turns AppInfo.userType into a combo index, and
	 * getUserType turns the chosen text back into a code.
	 */
	String idType[] = { "资金账号", "上海A股", "深圳A股", "上海B股", "深圳B股", "三板A股", "三板美元" };
	int userType[] = { 0, 1, 2, 3, 4, 12, 13, 14 };
	/**
	 * Index 0 only sets tempW; indices 1 to 6 are the titles and labels of the form widgets.
	 */
	String listItems[] = { "选择营业部", "账号类型：", "交易账号：", "交易密码：", "安全方式：", "记住账号",
			"获 取" };
	String safeType1 = "验证码";
	String safeType2 = "动态令牌";
	String buttonHistory = "选择 ";
	String info = "如果您已启用动态令牌，安全方式请选择动态令牌，否则请选择验证码。";

	/**
	 * One of showMain, showList or showHistory; every paint and input handler switches on it.
	 */
	private int showType = showMain; // 0 主显示
	/**
	 * Tells setOrder and setBack which callback codes to attach; showList, onCallBack codes 2 and
	 * 1, and the history branch set it.
	 */
	private int listID = 0;

	private int gapX = 15;
	private int gapY = 15;
	/**
	 * Row height shared by the form widgets: one font line plus 6 px of padding.
	 */
	private int pHeight = FontTools.getHeight() + 6;

	private Vector areaItems = new Vector();
	private Vector divisionItems = new Vector();
	/**
	 * Holds the full saved names, while gHistoryList shows masked ones, so row k of the list is
	 * element k here.
	 */
	private Vector historyNames = new Vector();

	private GuiCallBackListener gCallBackListener;
	private GuiCallBackListener buttonChange;

	private GuiCallBackListener gSelectAreaListener;
	private GuiCallBackListener gSelectDivisionListener;
	private GuiCallBackListener gGetVerifyPassListener;
	/**
	 * Only the first listener passed to setBackEvent is kept here, and onCallBack reuses it to
	 * restore the back item.
	 */
	private GuiCallBackListener gBackToMain;
	private Object input;
	private Object inputBack;
	private Object inputSelectArea;
	private Object inputSelectDivision;
	private Object inputVerify;
	private Object inputChange;
	private GeneralView gView;
	private GuiFocusPanle gFp;
	private GuiTextEntry gID;
	private GuiTextEntry gTradeKey;
	private GuiChoiceBox gChoiceBox;
	private GuiComBox safeLogin;
	private GuiTextEntry gAuthCodeinput;
	private GuiTextField gAuthCode;
	private GuiButton gButton;
	private GuiButton gGetButton;
	private GuiComBox gCombox;
	private GuiList gList;
	private GuiTextEntry gText;
	private GuiTextBox tBox;
	private GuiButton gButtonChange;
	private GuiList gHistoryList;
	private GuiButton getHistoryID;

	private int tempW;
	String userName = "";

	public TradeLoginView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// This panel is replaced in setView, which sizes it to the view's show area.
		gFp = new GuiFocusPanle(x, y, w, h);
		tempW = FontTools.getFontWidth(listItems[0]);
		historyNames = new Vector();
	}

	public TradeLoginView(Rect r) {
		super(r);
		gFp = new GuiFocusPanle(r);
		tempW = FontTools.getFontWidth(listItems[0]);
		historyNames = new Vector();

	}

	/**
	 * List rows skip element 0 of areaItems, so row k maps to element k+1; for example, row 0
	 * reads areaItems[1]. Returns "" before setView has created the list.
	 */
	public String getSelectArea() {
		String id = "";
		if (gList != null) {
			id = ((AreaItem) areaItems.elementAt(gList.getCurIndex() + 1)).areaId;
		}
		return id;
	}

	public void showMain() {
		showType = showMain;
		setOrderEvent();
	}

	/**
	 * Column 0 of each row is the name and column 1 the id; any further columns are ignored, and a
	 * one-column row leaves the id null. Row 0 of strs is stored but never shown in the list.
	 */
	public void showList(String[][] strs, int listID) {
		showType = showList;
		this.listID = listID;
		if (listID == AREALIST) {
			areaItems = new Vector();
			for (int i = 0; i < strs.length; i++) {
				String temp[] = strs[i];
				AreaItem item = new AreaItem();
				for (int j = 0; j < temp.length; j++) {
					if (j == 0) {
						item.areaName = temp[j];
					} else if (j == 1) {
						item.areaId = temp[j];
					}
				}
				areaItems.addElement(item);
			}
			gList.clean();
			// Picking an area goes straight to the listener from setSelectDivisionListener, which
			// gets no index; the caller reads it through getSelectArea.
			gList.setListener(gSelectDivisionListener, inputSelectDivision);
			for (int i = 1; i < areaItems.size(); i++) {
				int gapX = 0;
				String name = ((AreaItem) areaItems.elementAt(i)).areaName;
				// Names under three characters are padded by half the width of the missing wide
				// characters to center them; a one-character name with a 12 px glyph gets 12 * 2 /
				// 2 = 12 px.
				if (name.length() < 3) {
					gapX = FontTools.getFont().charWidth('中') * (3 - name.length()) / 2;
				}
				gList.appendItem(name, gapX);
			}
			setOrder();
			setBack();
		} else if (listID == DIVISIONLIST) {
			divisionItems = new Vector();
			for (int i = 0; i < strs.length; i++) {
				String temp[] = strs[i];
				DivisionItem item = new DivisionItem();
				for (int j = 0; j < temp.length; j++) {
					if (j == 0) {
						item.divisionName = temp[j];
					} else if (j == 1) {
						item.divisionId = temp[j];
					}
				}
				divisionItems.addElement(item);
			}
			gList.clean();
			// Picking a division comes back to onCallBack as the DIVISIONLIST branch.
			gList.setListener(this, new Integer(DIVISIONLIST));
			for (int i = 1; i < divisionItems.size(); i++) {
				int gapX = 0;
				String name = ((DivisionItem) divisionItems.elementAt(i)).divisionName;
				// The same centering aims at ten wide characters for division names.
				if (name.length() < 10) {
					gapX = FontTools.getFont().charWidth('中') * (10 - name.length()) / 2;
				}
				gList.appendItem(name, gapX);
			}
			setOrder();
			setBack();
		}
		gList.setScorll();
	}

	public void setCallbackButtonChangeListener(GuiCallBackListener l, Object o) {
		this.buttonChange = l;
		this.inputChange = o;
	}

	public void setCallBackListener(GuiCallBackListener l, Object o) {
		gCallBackListener = l;
		input = o;
	}

	public void setSelectAreaListener(GuiCallBackListener l, Object o) {
		gSelectAreaListener = l;
		inputSelectArea = o;
	}

	public void setSelectDivisionListener(GuiCallBackListener l, Object o) {
		gSelectDivisionListener = l;
		inputSelectDivision = o;
	}

	public void setVeriryPassListener(GuiCallBackListener l, Object o) {
		gGetVerifyPassListener = l;
		inputVerify = o;
	}

	/**
	 * Clears the view of m_ChangeCode, then sizes the panel and both lists to the show area's
	 * left, top and width, but takes the height from this view's own rect.
	 */
	public void setView(GeneralView gView) {
		this.gView = gView;
		this.gView.m_ChangeCode.setView(null);
		gFp = new GuiFocusPanle(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				m_rect.m_nHeight);
		gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				m_rect.m_nHeight);
		gHistoryList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				m_rect.m_nHeight);
	}

	/**
	 * Puts a login item on the left of the toolbar that fires the listener from
	 * setCallBackListener; if that was set later, calling this again picks it up.
	 */
	public void setOrderEvent() {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("登录"),
					gView.tBar.m_rect.m_nHeight);
			item.setItem("登录");
			item.setListener(gCallBackListener, input);
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}

	/**
	 * The item always uses the arguments passed in, but gBackToMain and inputBack keep only the
	 * first non-null pair, so later calls never replace them.
	 */
	public void setBackEvent(GuiCallBackListener gCallBackListener, Object input) {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
					gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");
			if (gBackToMain == null) {
				gBackToMain = gCallBackListener;
			}
			if (inputBack == null) {
				inputBack = input;
			}
			item.setListener(gCallBackListener, input);
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}

	/**
	 * Call after setView and after setting the button-change and verify listeners: gGetButton
	 * takes its listener only when it is first built, and safeLogin gets its listener again on
	 * every call.
	 */
	public void init(String userName) {
		gFp.delAll();
		if (gCombox == null) {
			gCombox = new GuiComBox(m_rect.m_nLeft + gapX, m_rect.m_nTop + gapY, m_rect.m_nWidth - gapX * 2, pHeight);
			gCombox.setTitle(listItems[1]);
			gCombox.init();
			gCombox.setContents(idType);
		}
		// Falls back to index 0 when no entry matches; if several match, the last one wins.
		int useType = 0;
		for (int i = 0; i < userType.length; i++) {
			if (userType[i] == AppInfo.userType) {
				useType = i;
			}
		}
		gCombox.setCurIndex(useType);
		if (gID == null) {
			// Each widget is placed gapY (15 px) below the one above it with the same width; the
			// combo starts 15 px in from the view's left and top.
			gID = new GuiTextEntry(gCombox.m_rect.m_nLeft, gCombox.m_rect.m_nBottom + gapY, gCombox.m_rect.m_nWidth,
					gCombox.m_rect.m_nHeight);
			gID.setTitle(listItems[2]);
			gID.setInputType(10001);
			gID.setChangeCode(gView.m_ChangeCode);
		}
		gID.setFocus(false);
		if (getHistoryID == null) {
			getHistoryID = new GuiButton(gID.m_rect.m_nRight + 5, gID.m_rect.m_nTop,
					FontTools.getFontWidth(buttonHistory), gID.m_rect.m_nHeight);
			getHistoryID.setLable(buttonHistory);
			getHistoryID.setListener(this, new Integer(HISTORY_USERS));
			getHistoryID.setFocus(false);
		}
		// A null userName leaves the ID text and the stored userName as they were.
		if (userName != null) {
			this.userName = userName;
			gID.setMessage(userName);
		}
		if (gTradeKey == null) {
			gTradeKey = new GuiTextEntry(gID.m_rect.m_nLeft, gID.m_rect.m_nBottom + gapY, gID.m_rect.m_nWidth,
					gID.m_rect.m_nHeight);
			gTradeKey.setTitle(listItems[3]);
			gTradeKey.setInputPassWord(true);
			gTradeKey.setChangeCode(gView.m_ChangeCode);
		}
		gTradeKey.setFocus(false);
		if (safeLogin == null) {
			safeLogin = new GuiComBox(gTradeKey.m_rect.m_nLeft, gTradeKey.m_rect.m_nBottom + gapY,
					gTradeKey.m_rect.m_nWidth, gTradeKey.m_rect.m_nHeight);
			safeLogin.setTitle(listItems[4]);
			safeLogin.init();
		}

		// Login type 0 sets no contents here; reinit then leaves the whole safety row out of the
		// panel.
		if (AppInfo.tradeLoginType.equals("1")) {
			safeLogin.setContents(new String[] { safeType1 });
		} else // 交易用户登录方式 0 无验证码 1 验证码 2 动态令牌 3 验证码和动态令牌
		if (AppInfo.tradeLoginType.equals("2")) {
			safeLogin.setContents(new String[] { safeType2 });
		} else if (AppInfo.tradeLoginType.equals("3")) {
			safeLogin.setContents(new String[] { safeType1, safeType2 });
		}
		safeLogin.setCurIndex(AppInfo.safeLoginType);
		safeLogin.setListener(buttonChange, inputChange);
		safeLogin.setFocus(false);

		int width = FontTools.getFontWidth("00000");
		if (gAuthCodeinput == null) {
			// The code entry starts after the width of four wide characters and a colon, and its
			// width is cut by that and by five digits, which leaves room on its right for the code
			// display or the get button.
			gAuthCodeinput = new GuiTextEntry(
					safeLogin.m_rect.m_nLeft + FontTools.getFontWidth("中中中中："),
					safeLogin.m_rect.m_nBottom + gapY, safeLogin.m_rect.m_nWidth - width
							- FontTools.getFontWidth("中中中中："), safeLogin.m_rect.m_nHeight);
			gAuthCodeinput.setLayout(10000);
			gAuthCodeinput.setInputType(10001);
			gAuthCodeinput.setChangeCode(gView.m_ChangeCode);

		}
		gAuthCodeinput.setFocus(false);
		if (gAuthCode == null) {
			gAuthCode = new GuiTextField(gAuthCodeinput.m_rect.m_nRight, gAuthCodeinput.m_rect.m_nTop,
					FontTools.getFontWidth("中中中中:"), gAuthCodeinput.m_rect.m_nHeight);
			gAuthCode.setStringColor(0xff000000);
			gAuthCode.setFocus(false);
			gAuthCode.setEnable(false);
		}
		if (gGetButton == null) {
			gGetButton = new GuiButton(gAuthCodeinput.m_rect.m_nRight + 5, gAuthCodeinput.m_rect.m_nTop + 3,
					FontTools.getFontWidth(listItems[6]), gAuthCode.m_rect.m_nHeight);
			gGetButton.setLable(listItems[6]);
			gGetButton.setListener(gGetVerifyPassListener, inputVerify);
		}
		if (gChoiceBox == null) {
			// Where the remember box goes is decided only when it is first built, below the code
			// row or, for type 0, below the password, so a later change of AppInfo.tradeLoginType
			// does not move it.
			if (!AppInfo.tradeLoginType.equals("0")) {
				gChoiceBox = new GuiChoiceBox(safeLogin.m_rect.m_nLeft, gAuthCodeinput.m_rect.m_nBottom + gapY,
						gAuthCodeinput.m_rect.m_nWidth, pHeight);
			} else {
				gChoiceBox = new GuiChoiceBox(safeLogin.m_rect.m_nLeft, gTradeKey.m_rect.m_nBottom + gapY,
						gTradeKey.m_rect.m_nWidth, pHeight);
			}
			gChoiceBox.setText(listItems[5]);
			// A caller that passes a name at first build gets the remember box unchecked.
			if (userName != null) {
				gChoiceBox.setSelect(false);
			}
		}
		gChoiceBox.setFocus(false);
		if (tBox == null) {
			int h = pHeight * 3;
			// The hint box is at most three rows tall and is cut down to the space left below the
			// remember box, less its 5 px gap.
			if (h > (m_rect.m_nBottom - gChoiceBox.m_rect.m_nBottom - 5)) {
				h = m_rect.m_nBottom - gChoiceBox.m_rect.m_nBottom - 5;
			}
			tBox = new GuiTextBox(m_rect.m_nLeft + 5, gChoiceBox.m_rect.m_nBottom + 5, gCombox.m_rect.m_nWidth, h);
			tBox.setData(info);
			tBox.setBgColor(0xdff0fd);
			tBox.setRectColor(0xff000000);
		}

		reinit();
	}

	/**
	 * Rebuilds the focus order from scratch and gives the first focus to the account-type combo.
	 * When ifHaveVer is set, the code display takes the place of the get button.
	 */
	public void reinit() {
		if (gFp != null) {
			gFp.delAll();
			gFp.setBgColor(0xebebeb);
			gFp.addItem(gCombox);
			gCombox.setFocus(true);
			gFp.addItem(gID);
			gFp.addItem(gTradeKey);
			if (!AppInfo.tradeLoginType.equals("0")) {
				gFp.addItem(safeLogin);
				gFp.addItem(gAuthCodeinput);
				if (ifHaveVer && gAuthCode != null) {
					gFp.addItem(gAuthCode);
				} else {
					gFp.addItem(gGetButton);
				}
			}
			gFp.addItem(gChoiceBox);
			gFp.addItem(getHistoryID);
			gFp.addItem(tBox);
		}
	}

	/**
	 * The password and the code entry are always cleared; the account ID is kept only while the
	 * remember box is checked.
	 */
	public void clean() {
		if (gTradeKey != null) {
			gTradeKey.setMessage("");
		}
		if (gAuthCodeinput != null) {
			gAuthCodeinput.setMessage("");
		}
		if (gID != null) {
			if (gChoiceBox == null || !gChoiceBox.getSelect()) {
				gID.setMessage("");
			}
		}
	}

	/**
	 * Null only before init has built the ID entry.
	 */
	public String getUserName() {
		if (gID != null) {
			return gID.getMessage();
		}
		return null;
	}

	public void setNewPassWord(String newPass) {
		// A null, empty or blank password leaves the current one in place.
		if (gTradeKey != null && newPass != null && newPass.trim().length() > 0) {
			gTradeKey.setMessage(newPass);
		}
	}

	public String getPassWord() {
		if (gTradeKey != null) {
			return gTradeKey.getMessage();
		}
		return null;
	}

	/**
	 * Maps the safety combo's index: 0 gives LOGIN_AUTHCODE and 1 gives LOGIN_TOKEN. Any other
	 * index, or no combo, gives -1.
	 */
	public int getLoginType() {
		// 交易用户登录方式 0 无验证码 1 验证码 2 动态令牌 3 验证码和动态令牌
		if (AppInfo.tradeLoginType.equals("0")) {
			return 0;
		}
		if (safeLogin != null) {
			int index = safeLogin.getCurrentIndex();
			if (index == 0) {
				return LOGIN_AUTHCODE;
			} else if (index == 1) {
				return LOGIN_TOKEN;
			}
		}
		return -1;
	}

	public int getSafteType() {
		if (safeLogin != null) {
			return safeLogin.getCurrentIndex();
		}
		return -1;
	}

	/**
	 * Looks up the chosen label in idType and returns the code at the same index, for example
	 * "上海A股" at index 1 gives 1; no match gives -1.
	 */
	public int getUserType() {
		if (gCombox != null) {
			String type = gCombox.getCurChoice();
			for (int i = 0; i < idType.length; i++) {
				if (type.equals(idType[i])) {
					return userType[i];
				}
			}
		}
		return -1;
	}

	public void setAuthCode(String authCode) {
		if (gAuthCode != null) {
			this.gAuthCode.setContent(authCode);
		}
	}

	public String getAuthCode() {
		if (gAuthCodeinput != null) {
			return gAuthCodeinput.getMessage();
		}
		return "";
	}

	/**
	 * Needs init to have run, since it calls gChoiceBox directly without a null check; hasStore
	 * has the same need.
	 */
	public void setStore(boolean store) {
		gChoiceBox.setSelect(store);
	}

	public boolean hasStore() {
		return gChoiceBox.getSelect();
	}

	/**
	 * Needs at least two characters after trimming, so a single character counts as no name.
	 */
	public boolean hasUserName() {
		if (gID != null && gID.getMessage() != null && gID.getMessage().trim().length() > 1) {
			return true;
		}
		return false;
	}

	public void paint(Graphics g) {
		if (showType == showMain) {
			if (gFp != null) {
				if (gCombox != null) {
					// The combo clips only while both its top-left and bottom-right corners lie
					// inside the panel.
					if (gFp.isInRect((short) gCombox.m_rect.m_nRight, (short) gCombox.m_rect.m_nBottom)
							&& gFp.isInRect((short) gCombox.m_rect.m_nLeft, (short) gCombox.m_rect.m_nTop)) {
						gCombox.setClip(true);
					} else {
						gCombox.setClip(false);
					}
				}
				gFp.paint(g);
			}
		} else if (showType == showList) {
			if (gList != null) {
				gList.paint(g);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				gHistoryList.paint(g);
			}
		}
	}

	/**
	 * The confirm item's listener follows listID: an area confirm goes to the external division
	 * listener, a division confirm to code 1, and a history confirm to code 5, the same as tapping
	 * a row.
	 */
	private void setOrder() {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("确认");
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确认"),
					gView.tBar.m_rect.m_nHeight);
			item.setItem("确认");
			item.setColor(0xfffffe);
			if (listID == AREALIST) {
				item.setListener(gSelectDivisionListener, inputSelectDivision);
			} else if (listID == DIVISIONLIST) {
				item.setListener(this, new Integer(DIVISIONLIST));
			} else if (listID == HISTORY_USERS) {
				item.setListener(this, new Integer(5));
			}
			gView.cleanTBL();
			gView.setTBLTop(item);
		}
	}

	/**
	 * Back from the area list or the history list returns to the form (code 0); back from the
	 * division list rebuilds the area list (code 2).
	 */
	private void setBack() {
		if (gView != null) {
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
			GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
					gView.tBar.m_rect.m_nHeight);
			item.setItem("返回");
			if (listID == AREALIST) {
				item.setListener(this, new Integer(0));
			} else if (listID == DIVISIONLIST) {
				// back from the division list to the area list
				item.setListener(this, new Integer(2));
			} else if (listID == HISTORY_USERS) {
				item.setListener(this, new Integer(0));
			}
			gView.cleanTBR();
			gView.setTBRTop(item);
		}
	}

	/**
	 * Each input handler returns what the active widget returns, or false when that widget is
	 * null.
	 */
	public boolean onKeyDown(short nKey) {
		if (showType == showMain) {
			if (gFp != null) {
				return gFp.onKeyDown(nKey);
			}
		} else if (showType == showList) {
			if (gList != null) {
				return gList.onKeyDown(nKey);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				return gHistoryList.onKeyDown(nKey);
			}
		}
		return false;
	}

	public boolean onKeyUp(short nKey) {
		if (showType == showMain) {
			if (gFp != null) {
				return gFp.onKeyUp(nKey);
			}
		} else if (showType == showList) {
			if (gList != null) {
				return gList.onKeyUp(nKey);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				return gHistoryList.onKeyUp(nKey);
			}
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		if (showType == showMain) {
			if (gFp != null) {
				return gFp.onPenDown(x, y);
			}
		} else if (showType == showList) {
			if (gList != null) {
				return gList.onPenDown(x, y);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				return gHistoryList.onPenDown(x, y);
			}
		}
		return false;
	}

	public boolean onPenMove(short x, short y) {
		if (showType == showMain) {
			if (gFp != null) {
				return gFp.onPenMove(x, y);
			}
		} else if (showType == showList) {
			if (gList != null) {
				return gList.onPenMove(x, y);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				return gHistoryList.onPenMove(x, y);
			}
		}
		return false;
	}

	public boolean onPenUp(short x, short y) {
		if (showType == showMain) {
			if (gFp != null) {
				return gFp.onPenUp(x, y);
			}
		} else if (showType == showList) {
			if (gList != null) {
				return gList.onPenUp(x, y);
			}
		} else if (showType == showHistory) {
			if (gHistoryList != null) {
				return gHistoryList.onPenUp(x, y);
			}
		}
		return false;
	}

	/**
	 * The code checks are separate ifs, not else-ifs, so one call can run more than one branch;
	 * code 5 ends in showMain and no later check matches it.
	 */
	public void onCallBack(Object pObject) {
		int i = ((Integer) pObject).intValue();
		if (i == 5) {
			// Ignored when there are no saved names, which leaves the history list on screen.
			if (historyNames == null || historyNames.size() < 1) {
				return;
			}
			if (gID != null) {
				gID.setMessage((String) historyNames.elementAt(gHistoryList.getCurIndex()));
			}
			if (gTradeKey != null) {
				gTradeKey.setMessage("");
			}
			setBackEvent(gBackToMain, inputBack);
			showMain();
		}
		if (i == HISTORY_USERS) {
			listID = HISTORY_USERS;
			showType = showHistory;
			setOrder();
			setBack();
			// Only the first record of the store is read; it holds all names joined by "||||".
			// When it is missing or empty, the mode still switches and the list keeps its earlier
			// rows.
			byte[][] data = Rms.getInstance().getItemAll(Rms.RMS_HISTORY_USERNAME);
			if (data != null && data.length > 0) {
				gHistoryList.clean();
				historyNames.removeAllElements();
				gHistoryList.setListener(this, new Integer(5));
				String names = new String(data[0]);
				Vector v = StringTools.cutString(names, "||||");
				for (int j = 0; j < v.size(); j++) {
					String name = (String) v.elementAt(j);
					historyNames.addElement(name);
					// mask all but the last four characters
					if (name.length() > 4) {
						String noReplace = name.substring(name.length() - 4);
						StringBuffer sb = new StringBuffer();
						for (int t = 0; t < name.length() - 4; t++) {
							sb.append('*');
						}
						name = sb.toString() + noReplace;
					}
					gHistoryList.appendItem(name, gapX);
				}
				gHistoryList.setScorll();

			}

		}
		if (i == 0) {
			setBackEvent(gBackToMain, inputBack);
			showMain();

		}
		if (i == 2) {
			// Rebuilds the area rows from the areaItems kept from the last showList, with no new
			// request, and stays in list mode.
			listID = AREALIST;
			gList.clean();
			gList.setListener(gSelectDivisionListener, inputSelectDivision);
			for (int j = 1; j < areaItems.size(); j++) {
				int gapX = 0;
				String name = ((AreaItem) areaItems.elementAt(j)).areaName;
				if (name.length() < 3) {
					gapX = FontTools.getFont().charWidth('中') * (3 - name.length()) / 2;
				}
				gList.appendItem(name, gapX);
			}
			gList.setScorll();
			setOrder();
			setBack();
		}
		if (i == DIVISIONLIST) {
			showType = showMain;
			listID = DIVISIONLIST;
			// The row index is shifted by one because the list skips division element 0, as in
			// getSelectArea.
			AppInfo.m_sShopName = ((DivisionItem) divisionItems.elementAt(gList.getCurIndex() + 1)).divisionName;
			String id = ((DivisionItem) divisionItems.elementAt(gList.getCurIndex() + 1)).divisionId;
			AppInfo.m_sClientId = id;
			// Saves the chosen shop as "name|id" in UTF-8 to the trade-shop store.
			String content = AppInfo.m_sShopName + "|" + id;
			byte[] bContent = null;
			try {
				bContent = content.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Rms.getInstance().addRecordItem(bContent, Rms.RMS_TRADE_SHOP);
			// Rebuilds the form with the last name given to init, then runs code 0 so the back and
			// login items are restored.
			this.init(userName);
			onCallBack(new Integer(0));
		}
	}

	private class AreaItem {
		public String areaName;
		public String areaId;
	}

	private class DivisionItem {
		public String divisionName;
		public String divisionId;
	}

}
