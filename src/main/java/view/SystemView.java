/*
 * Builds and runs a system screen inside a shared GeneralView. A tab bar switches between a
 * settings form, help and about web pages, and an update view, with Save and Back soft keys.
 * Settings live in static AppInfo fields: setComBoxIndex copies them into the form controls, and
 * saveToRms copies the controls back and persists them through MainView. Each control registers
 * this object as its listener with a boxed event id, and onCallBack dispatches on that id. setView
 * must run before any event, since nearly every path dereferences gView.
 */
package view;

import app.AppInfo;

import customer.CustomerSubView;

import gui.Gui;
import gui.GuiButton;
import gui.GuiChoiceBox;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
import gui.GuiShowPanle;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import talriria.Quote;

import tools.FontTools;
import tools.Rms;

import renriVio.ParseVC;

import wml.GuiWapPage;

public class SystemView extends Gui {

	/**
	 * Root layer handed to gView.setShow. init replaces it, but the EVENT_LIST settings branch
	 * appends to the existing one.
	 */
	GuiLayerPanle layer;
	GuiShowPanle show;
	GuiFocusPanle fPanle;
	ToolsBar tBar;
	/**
	 * Web page currently shown for help or about, or null. Back handling and the tab switches
	 * check it to decide whether to go back within the page or disconnect it.
	 */
	GuiWapPage wap;
	UpDateView uView;
	GeneralView gView;
	CustomerSubView csView;
	/**
	 * notice shown when the network mode changes
	 */
	public static final String st = "修改联网方式，需要重新启动本程序。";
	/**
	 * Network mode that EVENT_SAVE_CONFIG compares with the mode chosen in the form. A difference
	 * makes it save and show the restart notice instead of testing a station.
	 */
	public static int tempContype;
	GuiList gList;
	GuiChoiceBox gChoiceBox;
	
	/**
	 * Chooses the message saveConfig shows. showWait sets it true, which saves the form; showTest
	 * sets it false, which keeps the auto-chosen station.
	 */
	private boolean saveFlag = true;
	/**
	 * update and select index of list
	 */
	int gListIndex = 0;
	/**
	 * line title
	 */
	String lTitle[] = { "参数设置", "帮助说明", "软件升级", "关于我们" };
	/**
	 * short description of line title
	 */
	String sTitle[] = { "设置", "帮助", "升级", "关于" };
	/**
	 * keyPad title
	 */
	String kTitle[] = { "系统设置", "使用说明", "软件升级", "推荐好友", "关于", "退出系统" };
	/**
	 * quote view set title
	 */
	String qTitle[] = { "涨跌颜色    ", "行情刷新    ", "网络设置    ", "站点配置    ",
			"行情刻度    ", "字体选择    ", "横竖屏切换", "每次自动选择最优主站" };
	
	/**
	 * set color
	 */
	String setColor[] = { "涨红跌绿", "涨绿跌红" };
	/**
	 * set quote update time
	 */
	String setFlash[] = { "5秒", "15秒", "30秒", "60秒", "永不刷新" };
	/**
	 * set network style
	 */
	String setNet[] = { "直连互联网(net)", "运营商网络(wap)" };
	/**
	 * netstation configuration
	 */
	String setStation[] = { "北京主站1:" };
	/**
	 * quote scale visibility
	 */
	String setScale[] = { "显示", "隐藏" };
	/**
	 * font
	 */
	String setFont[] = { "小", "中", "大" };
	/**
	 * 横竖屏切换
	 */
	String setScreen[] = { "竖屏", "横屏" };
	
	String bTitle[] = { "保存设置", "默认设置" };

	/**
	 * Row height of one form control. With a font height of 12 this is 18, so rows sit 23 pixels
	 * apart (fHeight + 5).
	 */
	int fHeight = AppInfo.fontHeight + 6;

	/**
	 * Events needed for treatment
	 */
	private final int EVENT_SAVE_CONFIG = 0x00100001;
	/**
	 * Each id is boxed in an Integer when a listener is registered and unboxed in onCallBack, so
	 * the values must stay distinct.
	 */
	private final int EVENT_DEFAULT = 0x00100002;
	private final int EVENT_SETTINGS = 0x00100003;
	private final int EVENT_HELP = 0x00100004;
	private final int EVENT_ABOUT = 0x00100005;
	private final int EVENT_CANCEL = 0x00100006;
	private final int EVENT_BACK = 0x00100007;
	private final int EVENT_UPDATE = 0x00100008;
	private final int EVENT_PUSH_FRIEND_NEW = 0x00100009;
	private final int EVENT_EXIT = 0x0010000a;
	private final int EVENT_CALLSELF = 0x0010000b;
	private final int EVENT_LIST = 0x0010000c;
	private final int EVENT_SHOW_CONFIG = 0x0010000d;
	private final int EVENT_EXIST = 0x0010000e;
	private final int EVENT_BACK1 = 0x00100010;
	private final int EVENT_OK = 0x00000011;
	private final int EVENT_WAIT_CANCEL = 0x00000012;
	private final int EVENT_AUTO_TEST_STATION = 0x00000013;

	// view
	GuiComBox cBox1;
	GuiComBox cBox2;
	GuiComBox cBox3;
	GuiComBox cBox4;
	GuiComBox cBox5;
	GuiComBox cBox6;
	GuiComBox cBox7;
	GuiItem item1;
	GuiItem item2;
	GuiItem item3;
	GuiItem item4;
	GuiItem item5;
	GuiItem item6;
	GuiItem item7;
	
	PopMenuItem popMenuItem1;
	PopMenuItem popMenuItem2;
	PopMenuItem popMenuItem3;
	PopMenuItem popMenuItem4;
	PopMenuItem popMenuItem5;
	PopMenuItem popMenuItem6;
	/**
	 * index into lTitle used for the title on init
	 */
	int nIndex;
	/**
	 * station address chosen in the station box
	 */
	private String tempNetStation;
	GuiButton saveButton;
	GuiButton defaultButton;
	private boolean reset = false;

	private ParseVC parseVC;

	/**
	 * Self reference passed to GuiWapPage.setBackEvent, so the page's back action comes back to
	 * onCallBack as EVENT_BACK1.
	 */
	SystemView instance;

	public SystemView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance = this;
	}

	public SystemView(Rect r) {
		super(r);
		instance = this;
	}

	/**
	 * Entry point: gView must be set before init and toSet dereference it. tempNetStation starts
	 * as the current station so later comparisons begin unchanged.
	 */
	public void setView(GeneralView generalView) {
		this.gView = generalView;		
		tempNetStation = AppInfo.netStation;
		initNetStation();
		// 读线路
		MainView.getStateFromRms();
		init();
	}

	/**
	 * Column 0 of each QuoteUrls row is the name shown in the station box. Column 1 is the address
	 * that saveToRms stores, so box index i always means row i. With no URL table the previous
	 * list, by default the single-entry one, is kept.
	 */
	private void initNetStation() {
		if (AppInfo.QuoteUrls != null) {
			setStation = new String[AppInfo.QuoteUrls.length];
			for (int i = 0; i < setStation.length; i++) {
				setStation[i] = AppInfo.QuoteUrls[i][0];
			}
		} else {
			return ;
		}
	}
	/**
	 * Any exception during layout is printed and swallowed, which leaves the screen partly built.
	 */
	private void init() {
		try {
			MainView.getStateFromRms();
			layer = new GuiLayerPanle(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			gView.title.cleanAll();
			gView.setTitle(lTitle[nIndex]);
			toSet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies AppInfo values into the controls. A value outside the listed cases leaves that box
	 * where it was; for example, an updatePreTime of 10 keeps cBox2's previous index.
	 */
	private void setComBoxIndex() {
		if (AppInfo.styleColor == 0) {
			cBox1.setCurIndex(0);
		} else {
			cBox1.setCurIndex(1);
		}
		if (AppInfo.updatePreTime == 5) {
			cBox2.setCurIndex(0);
		} else if (AppInfo.updatePreTime == 15) {
			cBox2.setCurIndex(1);
		} else if (AppInfo.updatePreTime == 30) {
			cBox2.setCurIndex(2);
		} else if (AppInfo.updatePreTime == 60) {
			cBox2.setCurIndex(3);
		} else if (AppInfo.updatePreTime == 0) {
			cBox2.setCurIndex(4);
		}
		if (AppInfo.m_bGprsMode == 0) {
			cBox3.setCurIndex(0);
		} else if (AppInfo.m_bGprsMode == 1) {
			cBox3.setCurIndex(1);
		}
		// The station box shows names, so the stored address is first mapped to its name through
		// hashQuoteUrls. If no entry matches, the box keeps its current index.
		for (int i = 0; i < cBox4.length(); i++) {
			String l1 = (String) AppInfo.hashQuoteUrls.get(AppInfo.netStation);
			String l2 = cBox4.getContentByIndex(i);
			if (l2.equals(l1)) {
				cBox4.setCurIndex(i);
				break;
			}
		}
		if (AppInfo.minkScale == 0) {
			cBox5.setCurIndex(0);
		} else {
			cBox5.setCurIndex(1);
		}
		// Font and screen boxes are only touched when they exist; toSet does not create them.
		if (cBox6 != null) {
			if (AppInfo.fontSize == 0) {
				cBox6.setCurIndex(0);
			} else if (AppInfo.fontSize == 1) {
				cBox6.setCurIndex(1);
			} else {
				cBox6.setCurIndex(2);
			}
		}
		if (cBox7 != null) {
			if (AppInfo.screenStyle == 0 && cBox7 != null) {
				cBox7.setCurIndex(0);
			} else {
				cBox7.setCurIndex(1);
			}
		}
		// Only sets the check mark; a value of 0 does not clear a box that is already checked.
		if (AppInfo.autoTestNetSPeed == 1 && gChoiceBox != null) {
			gChoiceBox.setSelect(true);
		}
	}

	/**
	 * Closes the wait view and reports a finished station test. The auto-select branch does not
	 * call saveToRms; it reloads the station list and selects AppInfo.netStation. The other branch
	 * saves the form and re-reads it into the controls.
	 */
	public void saveConfig() {
		gView.netWaitView.setShow(false);
		this.setShow(true);
		gView.msgBox.setMBTitle("确定");
		if (!saveFlag) {
			if (AppInfo.m_bGprsMode == 0) {
				cBox3.setCurIndex(0);
			} else if (AppInfo.m_bGprsMode == 1) {
				cBox3.setCurIndex(1);
			}
			initNetStation();
			cBox4.setContents(setStation);
			for (int i = 0; i < cBox4.length(); i++) {
				String l1 = (String) AppInfo.hashQuoteUrls
						.get(AppInfo.netStation);
				String l2 = cBox4.getContentByIndex(i);
				if (l1.equals(l2)) {
					cBox4.setCurIndex(i);
					break;
				}
			}
			gView.msgBox.setMessage("您已选择由系统为您每次选择最优主站！");

		} else {
			if (AppInfo.m_bGprsMode == 0) {
				cBox3.setCurIndex(0);
			} else if (AppInfo.m_bGprsMode == 1) {
				cBox3.setCurIndex(1);
			}
			saveToRms();
			setComBoxIndex();
			gView.msgBox.setMessage("修改参数已保存！");
		}
		// Clears the login flag on tView after either outcome.
		if (AppInfo.mView.tView != null)
			AppInfo.mView.tView.hasLogin = false;
		gView.msgBox.setShow(true);
	}

	/**
	 * Ends a wait or update screen with a network failure message, reusing the shared message box
	 * with an OK title.
	 */
	public void showErrorMsg() {
		if (AppInfo.mView.wView != null)
			AppInfo.mView.wView.setShow(false);
		gView.netWaitView.setShow(false);
		this.setShow(true);
		String msg = "提示: \r";
		msg += "由于网络问题，联网不成功！更新失败！";
		gView.msgBox.setMBTitle("确定");
		gView.msgBox.setMessage(msg);
		gView.msgBox.setShow(true);
	}

	/**
	 * Turns the message box into a cancellable wait prompt whose button sends EVENT_WAIT_CANCEL,
	 * and marks the pending result as a normal save.
	 */
	private void showWait() {
		gView.msgBox.setMBTitle("取消");
		saveFlag = true;
		gView.msgBox.setMessage("状态更新中，请等待....");
		gView.msgBox.setListener(this, new Integer(EVENT_WAIT_CANCEL));
		this.setShow(false);
	}

	private void showTest() {
		gView.msgBox.setMBTitle("取消");
		saveFlag = false;
		gView.msgBox.setMessage("站点测试中，请等待....");
		gView.msgBox.setListener(this, new Integer(EVENT_WAIT_CANCEL));
		this.setShow(false);
	}

	/**
	 * Reads the first system-settings record. Byte 0 is the colour style, byte 1 the refresh time,
	 * byte 3 the scale and byte 4 auto-select; the bytes from offset 5 on are the station address,
	 * so a 12-byte record gives a 7-byte address. Byte 2 is not read here. Failures are printed
	 * and the AppInfo values are left as they were.
	 */
	private void getFromRms() {
		try {
			byte[][] records = Rms.getInstance().getItemAll(
					Rms.RMS_SYSTEMSET);
			byte[] record = null;
			if (records != null && records.length > 0)
				record = records[0];
			if (record != null && record.length > 0) {
				AppInfo.styleColor = record[0];
				AppInfo.updatePreTime = record[1];
				AppInfo.minkScale = record[3];
				AppInfo.autoTestNetSPeed = record[4];
				byte[] netName = new byte[record.length - 5];
				System.arraycopy(record, 5, netName, 0, netName.length);
				AppInfo.netStation = new String(netName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inverse of setComBoxIndex. A refresh index of 4 or above becomes 0, the never-refresh entry.
	 * The station is taken from the box only when auto selection is off and the station list is
	 * loaded. Otherwise netStation is kept.
	 */
	private void saveToRms() {
		if (cBox1.getCurrentIndex() == 0) {
			AppInfo.styleColor = 0;
		} else {
			AppInfo.styleColor = 1;
		}
		if (cBox2.getCurrentIndex() == 0) {
			AppInfo.updatePreTime = 5;
		} else if (cBox2.getCurrentIndex() == 1) {
			AppInfo.updatePreTime = 15;
		} else if (cBox2.getCurrentIndex() == 2) {
			AppInfo.updatePreTime = 30;
		} else if (cBox2.getCurrentIndex() == 3) {
			AppInfo.updatePreTime = 60;
		} else {
			AppInfo.updatePreTime = 0;
		}
		if (cBox3.getCurrentIndex() == 0) {
			AppInfo.m_bGprsMode = 0;
		} else if (cBox3.getCurrentIndex() == 1) {
			AppInfo.m_bGprsMode = 1;
		}
		// cBox4's index is used directly as a QuoteUrls row, which depends on setStation having
		// been built from the same table.
		if (!gChoiceBox.getSelect() && AppInfo.QuoteUrls != null) {
			AppInfo.netStation = AppInfo.QuoteUrls[cBox4.getCurrentIndex()][1];
		}
		if (cBox5.getCurrentIndex() == 0) {
			AppInfo.minkScale = 0;
		} else {
			AppInfo.minkScale = 1;
		}
		if (cBox6 != null) {
			if (cBox6.getCurrentIndex() == 0) {
				AppInfo.fontSize = 0;
			} else if (cBox6.getCurrentIndex() == 1) {
				AppInfo.fontSize = 1;
			} else {
				AppInfo.fontSize = 2;
			}

		}
		if (cBox7 != null) {
			if (cBox7.getCurrentIndex() == 0) {
				AppInfo.screenStyle = 0;
			} else {
				AppInfo.screenStyle = 1;
			}
		}
		if (gChoiceBox != null) {
			if (gChoiceBox.getSelect()) {
				AppInfo.autoTestNetSPeed = 1;
			} else {
				AppInfo.autoTestNetSPeed = 0;
			}
		}
		// Persistence goes through MainView, so this method only updates AppInfo before that call.
		MainView.saveStateToRms();
	}

	/**
	 * Closes and resets the pop-up menu and clears focus from the tab items. Only item1 is tested
	 * because toSet creates all four together.
	 */
	private void reIniPopMenu() {
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		if (item1 != null) {
			item1.setFocus(false);
			item2.setFocus(false);
			item3.setFocus(false);
			item6.setFocus(false);
		}
	}

	public void callSelf() {
		setView(gView);
	}

	/**
	 * Lays out the settings page top to bottom: tab bar, then a focus panel starting at the bar's
	 * bottom. With fHeight 18 the boxes sit at top+10, +33, +56, +79 and +102, the check box at
	 * +130 (gap fHeight + 10) and the default button at +153.
	 */
	private void toSet() {
		tBar = new ToolsBar(gView.show.m_rect.m_nLeft,
				gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				AppInfo.fontHeight + 16);
		tBar.setColor(0xff000000);
		show = new GuiShowPanle(gView.show.m_rect.m_nLeft, tBar.m_rect.m_nBottom,
				gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight - fHeight);
		fPanle = new GuiFocusPanle(gView.show.m_rect.m_nLeft,
				tBar.m_rect.m_nBottom, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight - fHeight);
		// 关于单项菜单
		int x = tBar.m_rect.m_nLeft;
		item1 = new GuiItem(tBar.m_rect.m_nTop, x, FontTools
				.getFontWidth(sTitle[0].substring(0, 2)), fHeight);
		item1.setItem(sTitle[0]);
		item1.setListener(this, new Integer(EVENT_SETTINGS));
		item1.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe, 0x00a59aa5);
		item1.setFocus(true);
		item3 = new GuiItem(tBar.m_rect.m_nTop, x, FontTools
				.getFontWidth(sTitle[1]), fHeight);
		item3.setItem(sTitle[1]);
		item3.setListener(this, new Integer(EVENT_HELP));
		item3.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe, 0x00a59aa5);
		// Each following tab is moved right by a label width plus a 5-pixel gap.
		x += (FontTools.getFontWidth(sTitle[2])+5);
		item2 = new GuiItem(tBar.m_rect.m_nTop, x, FontTools
				.getFontWidth(sTitle[2]), fHeight);
		item2.setItem(sTitle[2]);
		item2.setListener(this, new Integer(EVENT_UPDATE));
		item2.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe, 0x00a59aa5);
		x += (FontTools.getFontWidth(sTitle[1])+5);
		item6 = new GuiItem(tBar.m_rect.m_nTop, x, FontTools
				.getFontWidth(sTitle[3]), fHeight);
		item6.setItem(sTitle[3]);
		item6.setListener(this, new Integer(EVENT_ABOUT));
		item6.setColors(0xffcccccc, 0, 0xff000000, 0x00fffffe, 0x00a59aa5);

		tBar.setLeftTools(item1);
		tBar.setLeftTools(item3);
		tBar.setLeftTools(item2);
		tBar.setLeftTools(item6);
		layer.appendLayer(tBar);
		fPanle.setBgColor(0x00ebebeb);
		int x1 = gView.tBar.m_rect.m_nLeft;
		item4 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("保存"), gView.tBar.m_rect.m_nHeight);
		item4.setItem("保存");
		item4.setListener(this, new Integer(EVENT_SAVE_CONFIG));
		int x2 = gView.tBar.m_rect.m_nRight
				- FontTools.getFontWidth("返回");
		item5 = new GuiItem(x2, gView.tBar.m_rect.m_nTop, FontTools
				.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item5.setItem("返回");
		item5.setListener(this, new Integer(EVENT_BACK));

		// The shared soft-key bar is cleared before Save and Back are installed, so keys left from
		// a previous page do not stay.
		gView.cleanTBL();
		gView.cleanTBR();
		
		gView.setTBL(item4);
		gView.setTBR(item5);
		x = this.fPanle.m_rect.m_nLeft + 10;
		int y = this.fPanle.m_rect.m_nTop + 10;
		int w = this.fPanle.m_rect.m_nWidth - 20;
		cBox1 = new GuiComBox(x, y, w, fHeight);
		cBox1.setTitle(qTitle[0]);
		cBox1.init();
		cBox1.setBgColor(0x00ebebeb);
		cBox1.setColors(0x000061a4, 0xff000000);
		cBox1.setContentColor(0xff000000);
		cBox1.setContents(setColor);
		cBox1.setTitleColor(0xff000000);
		// reset chooses the first focus: the colour box normally, the default button when reset is
		// true.
		if (!reset) {
			cBox1.setFocus(true);
		}
		y += fHeight + 5;
		cBox2 = new GuiComBox(x, y, w, fHeight);
		cBox2.setTitle(qTitle[1]);
		cBox2.init();
		cBox2.setBgColor(0x00ebebeb);
		cBox2.setColors(0x000061a4, 0xff000000);
		cBox2.setContentColor(0xff000000);
		cBox2.setContents(setColor);
		cBox2.setTitleColor(0xff000000);
		cBox2.setContents(setFlash);
		y += fHeight + 5;
		cBox3 = new GuiComBox(x, y, w, fHeight);
		cBox3.setTitle(qTitle[2]);
		cBox3.init();
		cBox3.setBgColor(0x00ebebeb);
		cBox3.setColors(0x000061a4, 0xff000000);
		cBox3.setContentColor(0xff000000);
		cBox3.setContents(setColor);
		cBox3.setTitleColor(0xff000000);
		cBox3.setContents(setNet);
		y += fHeight + 5;
		cBox4 = new GuiComBox(x, y, w, fHeight);
		cBox4.setTitle(qTitle[3]);
		cBox4.init();
		cBox4.setBgColor(0x00ebebeb);
		cBox4.setColors(0x000061a4, 0xff000000);
		cBox4.setContentColor(0xff000000);
		cBox4.setContents(setColor);
		cBox4.setTitleColor(0xff000000);
		cBox4.setContents(setStation);
		y += fHeight + 5;
		cBox5 = new GuiComBox(x, y, w, fHeight);
		cBox5.setTitle(qTitle[4]);
		cBox5.init();
		cBox5.setBgColor(0x00ebebeb);
		cBox5.setColors(0x000061a4, 0xff000000);
		cBox5.setContentColor(0xff000000);
		cBox5.setContents(setColor);
		cBox5.setTitleColor(0xff000000);
		cBox5.setContents(setScale);
		y+=fHeight + 10;
		gChoiceBox = new GuiChoiceBox(x, y, w, fHeight);
		gChoiceBox.setText(qTitle[7]);
		gChoiceBox.setStringColor(0xff000000);
		gChoiceBox.setListener(this, new Integer(EVENT_AUTO_TEST_STATION));
		
		// Runs after every box has its contents, since the indexes it sets refer to those lists.
		setComBoxIndex();
		y += fHeight + 5;
		// Right-aligns the default button 20 pixels inside this view's right edge.
		x = m_rect.m_nRight - FontTools.getFontWidth(bTitle[1]) - 20;
		defaultButton = new GuiButton(x, y, FontTools.getFontWidth(bTitle[1]),
				fHeight);
		defaultButton.setLable(bTitle[1]);
		defaultButton.FColor = 0xffffff;
		defaultButton.setListener(this, new Integer(EVENT_DEFAULT));
		if (reset) {
			defaultButton.setFocus(true);
		}

		fPanle.addItem(cBox1);
		fPanle.addItem(cBox2);
		fPanle.addItem(cBox3);
		fPanle.addItem(cBox4);
		fPanle.addItem(cBox5);
		fPanle.addItem(gChoiceBox);
		fPanle.addItem(defaultButton);
		show.appendSP(fPanle);
		layer.appendLayer(show);
		gView.setShow(layer);
	}

	@Override
	public void paint(Graphics g) {
		gView.paint(g);
	}

	@Override
	public boolean onKeyDown(short key) {
		gView.onKeyDown(key);
		return false;
	}

	@Override
	public boolean onKeyUp(short key) {
		return false;
	}

	@Override
	public boolean onPenDown(short x, short y) {
		return gView.onPenDown(x, y);
	}

	@Override
	public boolean onPenMove(short x, short y) {
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y) {
		return false;
	}

	@Override
	public void onCallBack(Object obj) {
		if (obj != null) {

			int eventId = ((Integer) obj).intValue();
			switch (eventId) {
			case EVENT_OK:
				if (wap != null)
					wap.onKeyDown((short) 5);
				break;
			case EVENT_SAVE_CONFIG:
				// The chosen row's address becomes the candidate station; without a URL table the
				// current station is kept.
				tempNetStation = AppInfo.QuoteUrls == null ? AppInfo.netStation : AppInfo.QuoteUrls[cBox4.getCurrentIndex()][1];
				if (cBox3 != null) {
					if (cBox3.getCurrentIndex() == 0) {
						AppInfo.m_bGprsMode = 0;
					} else if (cBox3.getCurrentIndex() == 1) {
						AppInfo.m_bGprsMode = 1;
					}
				}
				// A network mode change is saved at once with the restart notice, and no station
				// test runs.
				if (tempContype != AppInfo.m_bGprsMode) {
					saveToRms();
					gView.msgBox.setMessage(st);
					gView.msgBox.setShow(true);
					return;
				}
				// Same station with auto-select off needs no network check, so the form is saved
				// directly.
				if (tempNetStation.equals(AppInfo.netStation) && !gChoiceBox.getSelect()) {
					saveToRms();
					gView.msgBox.setMessage("修改参数已保存！");
					gView.msgBox.setShow(true);
					return;
				}
				// test every station when auto selection is on, otherwise only the chosen one
				String quotes[][] = null;
				// Auto-select tests every configured station. Otherwise a one-row table is built
				// in QuoteUrls layout, name in column 0 and address in column 1.
				if (gChoiceBox.getSelect()) {
					 quotes = AppInfo.QuoteUrls;
				} else {
					quotes = new String[1][2];
					quotes[0][0] = (String) AppInfo.hashQuoteUrls.get(tempNetStation);
					quotes[0][1] = tempNetStation;
				}
				 
				if (cBox3 != null) {
					if (cBox3.getCurrentIndex() == 0) {
						AppInfo.m_bGprsMode = 0;
					} else if (cBox3.getCurrentIndex() == 1) {
						AppInfo.m_bGprsMode = 1;
					}
				}
				parseVC = new ParseVC(this, quotes);
				// The old quote socket is closed and the session ids are reset to "0" before the
				// test connects.
				Quote.getInstance().cleanSocket();
				
				ParseVC.firstData = true;
				AppInfo.m_VCid = "0";
				AppInfo.m_ICid = "0";
				AppInfo.ifCancel = false;
				parseVC.getData();
				// The wait prompt only appears if the connection attempt reports success.
				if (AppInfo.ifNetConnectSuccess) {
					showWait();
				}
				break;
			// Restores defaults in memory and in the controls only. Nothing is persisted until
			// Save, and the network mode and station box are left as they are. For example,
			// refresh 15 selects cBox2 index 1.
			case EVENT_DEFAULT:
				AppInfo.styleColor = 0;
				AppInfo.updatePreTime = 15;
				AppInfo.minkScale = 1;
				AppInfo.fontSize = 0;
				AppInfo.screenStyle = 0;
				AppInfo.autoTestNetSPeed = 1;
				setComBoxIndex();
				break;
			// Stops any running test and restores the message box's OK title.
			case EVENT_WAIT_CANCEL:
				if (parseVC != null)
					parseVC.canel();
				gView.msgBox.setMBTitle("确定");
				this.setShow(true);
				break;
			// The right soft key reads "返回" when no pop-up is open. In that case a web page goes
			// back itself; otherwise unsaved in-memory changes are dropped by reloading the record
			// and the main view is shown. Any other label means the pop-up is open, so it is only
			// closed.
			case EVENT_BACK:
				if (gView.tBar.getRight(0).equals("返回")) {
					if (wap != null) {
						wap.back();
						break;
					}
					reIniPopMenu();
					getFromRms();
					AppInfo.mView.callSelf();
				} else {
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					item5.setItem("返回");
				}
				break;
			case EVENT_CANCEL:
				gView.popMenu.setShow(true);
				item5.setItem("取消");
				break;
			// Drops any web page and rebuilds the settings page through setView, which re-reads
			// the stored state.
			case EVENT_SETTINGS:
				wap = null;
				reIniPopMenu();
				callSelf();
				item1.setFocus(true);
				break;
			case EVENT_SHOW_CONFIG:
				if (wap != null)
					wap.disConnectUrl();
				tempNetStation = AppInfo.netStation;
				initNetStation();
				init();
				break;
			// Help and about both load a URL into a page that fills the show area. A blank left
			// item keeps the bar's left slot empty, and the page's own back action arrives as
			// EVENT_BACK1.
			case EVENT_HELP:
				if (wap != null)
					wap.disConnectUrl();
				gView.title.cleanAll();
				gView.setTitle(lTitle[1]);
				reIniPopMenu();
				item5.setItem("返回");
				item5.setListener(this, new Integer(EVENT_BACK));
				wap = new GuiWapPage(show.m_rect.m_nLeft, show.m_rect.m_nTop,
						show.m_rect.m_nWidth, show.m_rect.m_nHeight);
				gView.tBar.cleanLeftAndRight();
				GuiItem temp = new GuiItem(0, 0, 0, 0);
				temp.setItem("");
				gView.tBar.setLeftTools(temp);
				gView.tBar.setRightTools(item5);
				wap.setUrl(AppInfo.m_sHelpUrl);
				wap.setBackEvent(instance, new Integer(EVENT_BACK1));
				show.cleanSP();
				show.appendSP(wap);
				item3.setFocus(true);
				break;
			case EVENT_BACK1:
				if (gView.tBar.getRight(0).equals("返回")) {
					reIniPopMenu();
					AppInfo.mView.callSelf();
				} else {
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					item5.setItem("返回");
				}
				break;
			// Update replaces the show area with an UpDateView and sets wap to null, so Back goes
			// to the main view instead of a page.
			case EVENT_UPDATE:
				if (wap != null)
					wap.disConnectUrl();
				wap = null;
				gView.title.cleanAll();
				gView.setTitle(lTitle[2]);
				reIniPopMenu();
				item5.setItem("返回");
				item5.setListener(this, new Integer(EVENT_BACK));
				uView = new UpDateView(show.m_rect.m_nLeft, show.m_rect.m_nTop,
						show.m_rect.m_nWidth, show.m_rect.m_nHeight);
				uView.init();
				show.cleanSP();
				show.appendSP(uView);
				gView.tBar.cleanLeftAndRight();
				GuiItem temp1 = new GuiItem(0, 0, 0, 0);
				temp1.setItem("");
				gView.tBar.setLeftTop(temp1);
				gView.tBar.setRightTop(item5);
				item2.setFocus(true);
				break;
			case EVENT_ABOUT:
				if (wap != null)
					wap.disConnectUrl();
				gView.title.cleanAll();
				gView.setTitle(lTitle[3]);
				reIniPopMenu();
				item5.setItem("返回");
				item5.setListener(this, new Integer(EVENT_BACK));
				wap = new GuiWapPage(show.m_rect.m_nLeft, show.m_rect.m_nTop,
						show.m_rect.m_nWidth, show.m_rect.m_nHeight);
				gView.tBar.cleanLeftAndRight();
				GuiItem temp2 = new GuiItem(0, 0, 0, 0);
				temp2.setItem("");
				gView.tBar.setLeftTools(temp2);
				gView.tBar.setRightTools(item5);
				wap.setUrl(AppInfo.m_sContactUs);
				wap.setBackEvent(instance, new Integer(EVENT_BACK1));
				show.cleanSP();
				show.appendSP(wap);
				item6.setFocus(true);
				break;
			case EVENT_PUSH_FRIEND_NEW:
				reIniPopMenu();
				gView.title.cleanAll();
				gView.setTitle("推荐好友");
				csView = new CustomerSubView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
				csView.setView(this.gView, 2);
				csView.setBackEvent(this, new Integer(EVENT_CALLSELF));
				item7.setFocus(true);
				break;
			case EVENT_CALLSELF:
				callSelf();
				break;
			// List positions 0 to 3 follow lTitle. Position 0 rebuilds the form on the existing
			// layer, and the rest re-enter this method with the matching tab event.
			case EVENT_LIST:
				gListIndex = gList.getCurIndex();
				switch (gListIndex) {
				case 0:
					if (wap != null)
						wap.disConnectUrl();
					tempNetStation = AppInfo.netStation;
					initNetStation();
					gView.title.cleanAll();
					gView.setTitle(lTitle[0]);
					toSet();
					break;
				case 1:
					this.onCallBack(new Integer(EVENT_HELP));
					break;
				case 2:
					this.onCallBack(new Integer(EVENT_UPDATE));
					break;
				case 3:
					this.onCallBack(new Integer(EVENT_ABOUT));
					break;
				}
				break;
			// Mirrors the check box into AppInfo at once. It is only persisted by a later save,
			// and Back discards it through getFromRms.
			case EVENT_AUTO_TEST_STATION:
				if (gChoiceBox.getSelect()) {
					AppInfo.autoTestNetSPeed =  1;
				} else {
					AppInfo.autoTestNetSPeed =  0;
				}
				break;
			case EVENT_EXIT:
				AppInfo.mView.exitApp();
				break;
			case EVENT_EXIST:
				reIniPopMenu();
				AppInfo.mView.callSelf();
				break;
				
			default:
				break;
			}
		}
	}

}
