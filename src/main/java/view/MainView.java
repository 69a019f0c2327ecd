/*
 * Acts as the home screen and the central dispatcher of a stock-trading client. The constructor
 * registers this instance in AppInfo.mView and builds the shared GeneralView container (gView). It
 * then loads settings from the record store and builds the image grid, toolbar and popup menu
 * through init. Grid picks, toolbar items, menu entries and the code input all report back to
 * onCallBack as integer event IDs, and each ID opens a sub-view inside gView. Most actions are
 * gated on AppInfo.ifLoginSuccess or AppInfo.ifNetConnectSuccess; when neither is set, they start
 * the WaitView login instead. While the connection is pending or a login is running, paint and all
 * input handlers send everything to wView rather than gView.
 */
package view;

import app.AppInfo;
import app.WaitView;

import customer.CustomerSubView;
import customer.CustomerView;

import fund.FundView;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiImageGrid;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import pelvebex.HttpTools;

import tools.BytesTools;
import tools.FontTools;
import tools.Rms;
import tools.StringTools;

import trade.TradeView;

import wml.GuiWapPage;

public class MainView extends Gui {
	/**
	 * Nine 100x100 home tiles cut from one sprite sheet; null means not loaded, which is the only
	 * case in which loadImage does any work, and freeImage sets it back to null.
	 */
	public Image[] mainItem;
	/**
	 * True only until the first init finishes; it selects setTBL/setTBR on the first build and
	 * setTBLTop/setTBRTop on every later rebuild.
	 */
	boolean frist = true;
	/**
	 * Shared trade view, created lazily by callTradeView, toBuy, toSell and the fund methods;
	 * neither free nor clean drops it, so a logged-in trade session survives a return to the home
	 * screen.
	 */
	public TradeView tView;
	SystemView sView;
	FundView fView;
	CustomerView cView;
	CustomerSubView csView;
	IndividualView iView;
	QuoteView qView;
	WorldMarketView wmView;
	ServerView serView;
	public GuiWapPage wap;
	public GeneralView gView = null;
	WaitView wView;
	/**
	 * Home image grid, rebuilt by every init; most handlers and freeImage dereference it, so init
	 * must have run before they are called.
	 */
	GuiImageGrid grid;
	GuiItem item1, item2, item3, item4, item5, item6, item7,item8,itemSingle;
	/**
	 * Last selected grid index; the initial 4 preselects the fifth tile, SelectMainMenu overwrites
	 * it and changeView replays it.
	 */
	int nIndex=4;
	PopMenuItem helpMenu, exitMenu, browseMenu,realTimeMenu,
			recommendMenu, fundMenu,maDengMenu,homeMenu,disclaimerMenu;
	PopMenuItem extraMenu4, extraMenu7, extraMenu8, extraMenu9, extraMenu12;
	//注册界面
	public RegView regView;
	//免责声明界面
	public DisclaimerView disclaimerView;
	//主页处理
	public MainView instance;
	/**
	 * When false, onKeyDown swallows digit keys and key code 9 before gView sees them; trade flows
	 * and showRegView set it true so those keys reach their input fields.
	 */
	public boolean ifTradeView=false;
	
	
	/**
	 * Only calls super: gView, wView and the home screen stay unbuilt, unlike the (x, y, width,
	 * height) constructor.
	 */
	public MainView(Rect r)
	{
		super(r);
	}
	
	/**
	 * Stamps the last-operation time before starting the wait view's thread; wView must already
	 * exist, which the main constructor guarantees by creating it last.
	 */
	public void startThread(){
		AppInfo.lastOperTime = System.currentTimeMillis();
		wView.startThread();
	}
	
	/**
	 * Sizes the registration view to the show area plus the ticker height so it also covers the
	 * ticker strip. With a stored phone number, it either logs in (authFlag "1") or skips login
	 * entirely. Without one, it shows the registration form.
	 */
	public void showRegView()
	{
		regView = new RegView(gView.show.m_rect.m_nLeft,
				gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight + gView.ticker.m_rect.m_nHeight);
		regView.SetGeneralView(gView);
		regView.setMainView(this);
		String sRegPhone=RegView.getRegPhone();
		AppInfo.m_sPhone=sRegPhone;
		// Set before branching so digit keys pass through to gView while registration or login
		// input is on screen; the skip-login path turns it off again.
		ifTradeView=true;
		if (sRegPhone.length()>0){
			//已经注册
			if (AppInfo.authFlag.equals("1")){
				regView.Loging();
			}else
			{
				//跳过登陆
				gView.tBar.cleanLeftTools();
				gView.tBar.cleanRightTools();
				AppInfo.wImage=null;
				AppInfo.mView.callSelf();
				AppInfo.ifLoginSuccess=true;
				AppInfo.ifNetConnectSuccess=true;
				AppInfo.mView.ifTradeView=false;
				AppInfo.ifShowTicker=true;
				if (gView.cScrollInfo != null) {
					gView.cScrollInfo.start();
				}
				
			}
		}else
		{
			//未注册，显示注册界面
			AppInfo.ifNetConnectSuccess=true;
			regView.init();
			gView.setShow(regView);
			AppInfo.ifShowTicker=false;
			gView.msgBox.setMessage("您还没有注册，请注册");
		}
		
		// Runs on every path, dropping cached sub-views; regView stays referenced because the
		// paint and input checks read regView.isLogging.
		clean();
	}

	/**
	 * Rebuilds the whole home screen in place: releases cached views, reloads tiles, creates a
	 * grid over gView.show, lays out the toolbar and repopulates the popup menu. Any Throwable is
	 * swallowed, so a failure part-way leaves the screen partly built with no message.
	 */
	public void init() {
		try {

			AppInfo.ifShowTicker = true;
			free();
			loadImage();
			gView.cleanTBL();
			gView.cleanTBR();
			grid = new GuiImageGrid(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
			grid.appendImage(mainItem);
			// Restores the previously chosen tile, so returning home highlights the last section
			// opened.
			grid.setSelectIndex(nIndex);
			grid.setListener(this, new Integer(this.EVENT_IMAGEGRID));
			gView.title.cleanAll();
			gView.setTitle("经典版V2.0");
			gView.title.setBgColor(0xff000000);
			gView.title.setFontColor(0xfffffe);
			gView.setShow(grid);
			int x1 = gView.tBar.m_rect.m_nLeft;
			// Toolbar items are laid out left to right from the toolbar's left edge; each next x
			// is the previous x plus that item's text width plus 5. For example, with a left edge
			// of 0 and "菜单" 24 pixels wide, item4 starts at 29.
			item1 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("菜单"), gView.tBar.m_rect.m_nHeight);
			item1.setItem("菜单");
			item1.setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
			item1.setListener(this, new Integer(this.EVENT_MENU));
			x1 += item1.getItemWidth() + 5;
			item4 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("盘"),
					gView.tBar.m_rect.m_nHeight);
			item4.setItem("盘");
			item4.setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
			item4.setListener(this, new Integer(this.EVENT_CHECK_DVIEW));
			x1 += item4.getItemWidth() + 5;
			item5 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("排"),
					gView.tBar.m_rect.m_nHeight);
			item5.setItem("排");
			item5.setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
			item5.setListener(this, new Integer(this.EVENT_CHECK_RANK));
			x1 += item5.getItemWidth() + 5;
			item6 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("自"),
					gView.tBar.m_rect.m_nHeight);
			item6.setItem("自");
			item6.setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
			item6.setListener(this, new Integer(this.EVENT_CHECK_OPTION));
			x1 += item6.getItemWidth() + 5;
			item7 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("委"),
					gView.tBar.m_rect.m_nHeight);
			item7.setItem("委");
			item7.setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
			item7.setListener(this, new Integer(this.EVENT_CHECK_TRADE));
			x1 += item7.getItemWidth() + 5;
			item3 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("查"),
					gView.tBar.m_rect.m_nHeight);
			item3.setItem("查");
			item3.setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
			item3.setListener(this, new Integer(this.EVENT_CHECK_SINGLE));
			x1 += item3.getItemWidth() + 5;
			item8 = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("基"), gView.tBar.m_rect.m_nHeight);
			item8.setItem("基");
			item8.setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
			item8.setListener(this, new Integer(this.EVENT_FUND));
			itemSingle = new GuiItem(x1, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("个股"), gView.tBar.m_rect.m_nHeight);
			itemSingle.setItem("个股");
			itemSingle.setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
			itemSingle.setListener(this, new Integer(this.EVENT_CHECK_SINGLE));

			// Right-aligned: the exit item starts at the toolbar's right edge minus the width of
			// its own label.
			int x2 = gView.tBar.m_rect.m_nRight
					- FontTools.getFontWidth("退出");
			item2 = new GuiItem(x2, gView.tBar.m_rect.m_nTop, FontTools
					.getFontWidth("退出"), gView.tBar.m_rect.m_nHeight);
			item2.setItem("退出");
			item2.setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
			item2.setListener(this, new Integer(this.EVENT_BACK));
			// In both branches the left toolbar gets item1 first, then the setToolsBar items, then
			// the right-hand exit item.
			if (frist) {
				gView.setTBL(item1);
				setToolsBar();
				gView.setTBR(item2);
				frist = false;
			} else {
				gView.setTBLTop(item1);
				setToolsBar();
				gView.setTBRTop(item2);
			}
			// Rebinds the shared code input box to this view so a confirmed code arrives here as
			// EVENT_CHANGECODE; reSetCallBack does the same for callers outside init.
			gView.m_ChangeCode.setListener(this, new Integer(
					this.EVENT_CHANGECODE));

			helpMenu = new PopMenuItem(1, 1, 1, 1);
			helpMenu.create((byte) 0, (byte) 10, "设置帮助", false);
			helpMenu.setlistener(this, new Integer(this.EVENT_MENU_CONFIG));
			
			exitMenu = new PopMenuItem(1, 1, 1, 1);
			exitMenu.create((byte) 0, (byte) 3, "退出系统", false);
			exitMenu.setlistener(this, new Integer(this.EVENT_EXIT));
			

			// The menu is cleared and then filled in a fixed order: recent browse, real-time
			// comment, marquee, securities service, help, exit.
			gView.cleanPM();
			// Passes this view and EVENT_CALLSELF as the back pair; EVENT_LAST_VISIT hands that
			// pair to the history view.
			setMenuBrowse(this, new Integer(this.EVENT_CALLSELF));
			setMenuRT();
			setMenuMaDeng();
			PopMenuItem serverMenu = new PopMenuItem(1, 1, 1, 1);
			serverMenu.create((byte) 0, (byte) 3, "证券服务", false);
			serverMenu.setlistener(this, new Integer(this.EVENT_SERVER));
			gView.setPM(serverMenu);
			gView.setPM(helpMenu);
			gView.setPM(exitMenu);
		} catch (Throwable e) {

		}
	}
	/**
	 * Drops cached sub-views, toolbar items and menu items so init creates new ones. iView's
	 * minute-info request is cancelled before its reference is dropped. tView, fView, wmView and
	 * the AppInfo views are kept.
	 */
	private void free()
	{
			disclaimerView=null;
			csView=null;
			cView = null;
			serView = null;
			if(iView!=null)
			{
				iView.cancelMinInfo();
			}
			iView = null;
			qView = null;
			sView = null;
			grid=null;
			wap=null;
			
			item1=null;
			item2=null;
			item3=null;
			item4=null;
			item5=null;
			item6=null;
			helpMenu=null;
			exitMenu=null;
			System.gc();
	}
	/**
	 * Reads the first record of RMS_SYSTEMSET using the same layout that saveStateToRms writes:
	 * five single-byte settings, then the net station text. For example, {1,5,0,2,1,'a','b'} gives
	 * GPRS mode 0, so isWapGateway is false and netStation is "ab".
	 */
	public static void getStateFromRms() {
		try {
			byte[] bState = null;
			byte[][] records = Rms.getInstance().getItemAll(Rms.RMS_SYSTEMSET);
			if (records != null && records.length > 0) {
				bState = records[0];
			}
			// An empty or missing record leaves every setting at its current value. A record
			// shorter than five bytes throws inside the try, and any fields assigned before the
			// throw keep their new values.
			if (bState != null && bState.length > 0) {
				AppInfo.styleColor = bState[0];
				AppInfo.updatePreTime = bState[1];
				AppInfo.m_bGprsMode = bState[2];
				SystemView.tempContype = AppInfo.m_bGprsMode;
				// Any positive GPRS mode routes HTTP through the WAP gateway; zero or negative
				// goes direct.
				if (AppInfo.m_bGprsMode > 0) {
					HttpTools.isWapGateway = true;
				} else {
					HttpTools.isWapGateway = false;
				}
				
				AppInfo.minkScale = bState[3];
				AppInfo.autoTestNetSPeed = bState[4];
				// Everything after the fifth byte is the net station string, decoded with the
				// platform default encoding.
				byte[] by=new byte[bState.length-5];
				System.arraycopy(bState, 5, by, 0, by.length);
				AppInfo.netStation=new String(by);

			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Writes the five setting bytes followed by netStation's default-encoding bytes, which is
	 * exactly what getStateFromRms parses back.
	 */
	public static void saveStateToRms() {
		byte[] bSet = { AppInfo.styleColor, AppInfo.updatePreTime,
				AppInfo.m_bGprsMode, AppInfo.minkScale,
				AppInfo.autoTestNetSPeed };
		Rms.getInstance().addRecordItem(BytesTools.appendBytes(bSet, AppInfo.netStation
				.getBytes()), Rms.RMS_SYSTEMSET);
	}

	/**
	 * Decodes the first RMS_CONTRL record with RECORD_STORE_ENCODING and splits it on "|||". Each
	 * of the first 43 fields is assigned by position to one AppInfo URL or flag, so the field
	 * order in the stored record is fixed.
	 */
	private void getRms() {
		try {
			Vector vector = Rms.getInstance()
					.getItemAllVector(Rms.RMS_CONTRL);
			if (vector.size() > 0) {
				Vector vector2 = StringTools.cutString(new String((byte[]) vector.elementAt(0),
						AppInfo.RECORD_STORE_ENCODING), "|||");
				// A record with fewer fields throws in elementAt. Fields before the missing one
				// stay assigned, and the rest of the method, including the platform check and the
				// tempContype copy, is skipped because the catch covers the whole body.
				AppInfo.appUpdate = vector2.elementAt(0).toString();
				AppInfo.appUpdateUrl = vector2.elementAt(1).toString();
				AppInfo.m_VCid = vector2.elementAt(2).toString();
				AppInfo.m_ICid = vector2.elementAt(3).toString();
				AppInfo.m_sQuoteUrl = vector2.elementAt(4).toString();
				AppInfo.m_sTradeUrl = vector2.elementAt(5).toString();
				AppInfo.m_sInfoUrl = vector2.elementAt(6).toString();
				AppInfo.m_sF10Url = vector2.elementAt(7).toString();
				AppInfo.m_sHaveMineUrl = vector2.elementAt(8).toString();
				AppInfo.m_sMineUlr = vector2.elementAt(9).toString();
				AppInfo.m_sMaDeng = vector2.elementAt(10).toString();
				AppInfo.m_sFriendUrl = vector2.elementAt(11).toString();
				AppInfo.m_sHelpUrl = vector2.elementAt(12).toString();
				AppInfo.m_sAdvisorUrl = vector2.elementAt(13).toString();
				AppInfo.m_sNewoneUrl = vector2.elementAt(14).toString();
				AppInfo.m_sTableInfoUrl = vector2.elementAt(15).toString();
				AppInfo.m_sContactUs = vector2.elementAt(16).toString();
				AppInfo.m_sUserSelAccess = vector2.elementAt(17).toString();
				AppInfo.m_sBranch = vector2.elementAt(18).toString();// 分公司网址
				AppInfo.m_sRTComment = vector2.elementAt(19).toString();// 实时点评网址
				AppInfo.m_sVideo = vector2.elementAt(20).toString();// 在线视频
				AppInfo.m_sWapSite = vector2.elementAt(21).toString();
				AppInfo.m_sSchool = vector2.elementAt(22).toString();// 证券学校
				AppInfo.m_sEducation = vector2.elementAt(23).toString();// 投资教育
				 AppInfo.m_sReg=vector2.elementAt(24).toString();//注册
				 AppInfo.m_sLogin=vector2.elementAt(25).toString();//登陆
				 AppInfo.m_sRegHelp=vector2.elementAt(26).toString();//帮助
				 AppInfo.m_sCustomerService=vector2.elementAt(27).toString();//客服
				 AppInfo.m_sSmsRecLog=vector2.elementAt(28).toString();//短信记录
				 AppInfo.m_sSubscription=vector2.elementAt(29).toString();
				 AppInfo.m_sShortKey=vector2.elementAt(30).toString();//快捷键
				 AppInfo.m_sFundMarket=vector2.elementAt(31).toString();//基金行情
				 AppInfo.m_sOpenNav=vector2.elementAt(32).toString();//开放净值
				 AppInfo.m_sFundInfo=vector2.elementAt(33).toString();//基金资讯
				 AppInfo.m_sProduction=vector2.elementAt(34).toString();//理财产品
				 AppInfo.m_sHistoryNav=vector2.elementAt(35).toString();//历史净值
				 AppInfo.cm_number=vector2.elementAt(36).toString();
				 AppInfo.ct_number=vector2.elementAt(37).toString();
				 AppInfo.cu_number=vector2.elementAt(38).toString();
				 AppInfo.authFlag=vector2.elementAt(39).toString();//是否需要验证
				 AppInfo.m_sZXSpecial=vector2.elementAt(40).toString();//中小特色
				 AppInfo.m_sCustomerServiceWml=vector2.elementAt(41).toString();//wml版客服
				 AppInfo.tradeLoginType=vector2.elementAt(42).toString();
				 
				// The quote URL list is split with StringTools.split using "," and "|" as the two
				// separators.
				AppInfo.QuoteUrls = StringTools.split(AppInfo.m_sQuoteUrl, ",",
						"|");
			}
			// The platform property is lowercased before the substring test. On a match with
			// defultAStrock at 0, GPRS mode 1 and the WAP gateway are forced. The constructor runs
			// getStateFromRms afterwards, so a stored system setting overrides this default.
			if (System.getProperty("microedition.platform").toLowerCase()
					.indexOf("nokia") >= 0) {
				OptionalView.getDefault();
				if (AppInfo.defultAStrock == 0) {
					AppInfo.m_bGprsMode = 1;
					HttpTools.isWapGateway = true;
				}
			}
			// Mirrors the final GPRS mode into the system view's temporary connection type so that
			// view starts from the active mode.
			SystemView.tempContype = AppInfo.m_bGprsMode;
		} catch (Exception e) {
		}
	}

	/**
	 * Tile i is cut from the strip at x = i*100, y = 0, 100x100, so tile 3 covers x 300 to 399. An
	 * exception is printed and may leave some tiles null.
	 */
	public void loadImage() {

		try {
			if (mainItem != null) {
				return;
			}

			mainItem = new Image[9];
			for (int i = 0; i < mainItem.length; i++) {
				mainItem[i] = Image.createImage(Image.createImage("/res_super/all.png"), i * 100, 0, 100, 100,
						Sprite.TRANS_NONE);
			}
			// The index image is loaded together with the tiles; freeImage releases both, so they
			// are present or absent together.
			AppInfo.index=Image.createImage("/res_super/index.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the tiles and the index image, drops AppInfo.wImage only once the network has
	 * connected, and clears the grid. grid.clean() runs even when no tiles were loaded, so grid
	 * must be non-null.
	 */
	private void freeImage() {
		if (mainItem != null) {
			for (int i = 0; i < mainItem.length; i++) {
				mainItem[i] = null;
			}
			mainItem = null;
			if (AppInfo.wImage != null && AppInfo.ifNetConnectSuccess) {
				AppInfo.wImage = null;
			}
			System.gc();
		}
		AppInfo.index=null;
		grid.clean();
	}

	/**
	 * Grid index to section: 0 optional stocks, 1 quotes, 2 rankings, 3 trading, 4 information
	 * page, 5 world markets, 6 funds, 7 customer service, 8 system settings. Any other index only
	 * hides the home. Case 6 leaves ifTradeView unchanged.
	 */
	public void SelectMainMenu(int index) {
		setShow(false);
		grid.setShow(false);
		nIndex = index;

		switch (index) {
		case 0:
			ifTradeView=false;
			toOptionalView();
			break;
		case 1:
			ifTradeView=false;
			if (qView == null) {
				qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
						m_rect.m_nWidth, m_rect.m_nHeight);
			}
			qView.setView(gView, 1);
			qView.setShow(1);
			break;
		case 2:
			ifTradeView=false;
			if (qView == null) {
				qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
						m_rect.m_nWidth, m_rect.m_nHeight);
			}
			qView.setView(gView, 2);
			qView.setShow(2);
			break;
		case 3:
			ifTradeView=true;
			callTradeView(0);
			break;
		case 4:
			ifTradeView=false;
			gView.title.cleanAll();
			gView.title.appendTitle("资讯中心");
			wap = null;
			wap = new GuiWapPage(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);

			// Builds the info URL from the phone number and the user ID, or the user name when the
			// ID is empty. With info URL "U", phone "P", an empty userID and userName "bob", the
			// result is "U?m=P&aid=bob"; with neither set it ends in "&aid=".
			String sUrl= AppInfo.m_sInfoUrl+"?m="
					+ AppInfo.m_sPhone + "&aid=";
			if(AppInfo.userID!=null&&!AppInfo.userID.equals(""))
			{
				sUrl+=AppInfo.userID;
			}else if(AppInfo.userName!=null&&!AppInfo.userName.equals(""))
			{
				sUrl+=AppInfo.userName;
			}
			wap.setUrl(sUrl);
			// Unlike toRealTime, no back listener is passed here, only gView.
			wap.setView(null, gView);
			wap.setRight();
			break;
		case 5:
			ifTradeView=false;
			wmView = new WorldMarketView(m_rect);
			wmView.setView(gView, 0);
			break;
		case 6:
			gView.title.cleanAll();
			gView.title.cleanAll();
			gView.setTitle("基金");
			fView = new FundView(m_rect);
			fView.setView(gView, null);
			fView.init();
			break;
		case 7:
			ifTradeView=false;
			callCustomerView();
			break;
		case 8:
			ifTradeView=false;
			this.CallSystemView();
			
			break;
		}
	}

	/**
	 * Reuses cView when cached, then immediately delivers its EVENT_PHONE callback, so opening
	 * customer service runs that phone action straight away.
	 */
	public void callCustomerView() {
		AppInfo.setNetEngineItem();
		gView.popMenu.setShow(false);
		if (cView == null) {
			cView = new CustomerView(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
		}
		cView.setView(this, gView);
		cView.onCallBack(new Integer(cView.EVENT_PHONE));
	}

	public void callServerView() {
		AppInfo.setNetEngineItem();
		gView.popMenu.setShow(false);
		if (serView == null) {
			serView = new ServerView(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
		}
		serView.setView(gView);
	}

	/**
	 * Reuses the cached trade view but frees it first when it is not logged in, so only a
	 * logged-in session keeps its state. Creation errors are swallowed before tView is used below.
	 * The ticker is hidden while trading.
	 */
	public void callTradeView(int loginType) {
		try {
			System.gc();
			AppInfo.setNetEngineItem();
			if (tView == null) {
				tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,
						m_rect.m_nWidth, gView.show.m_rect.m_nHeight
								+ gView.ticker.m_rect.m_nHeight);
			} else {
				if (!tView.hasLogin) {
					tView.free();
				}
			}
		} catch (Exception e) {
		}
		tView.setLoginType(loginType);
		tView.setView(gView);
		tView.init();
		tView.resetListIndex();
		AppInfo.ifShowTicker = false;
		ifTradeView=true;
	}
	/**
	 * Reuses the cached system view or creates one at this view's size, and closes the popup menu
	 * before showing it.
	 */
	public void CallSystemView()
	{
		AppInfo.setNetEngineItem();
		gView.popMenu.setShow(false);
		if (sView == null) {
			sView = new SystemView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}

		sView.setView(gView);
	}

	/**
	 * Opens the shared code input as plain text limited to 6 characters with its buffer cleared;
	 * the confirmed text comes back as EVENT_CHANGECODE.
	 */
	private void toInput() {
		gView.popMenu.setShow(false);
		gView.m_ChangeCode.setPassWord(false);
		gView.m_ChangeCode.setMaxInputSize(6);
		gView.m_ChangeCode.setView(null);
		gView.m_ChangeCode.cleanInput();
		gView.m_ChangeCode.setShow(true);
	}

	/**
	 * Opens the ranking page (mode 2) with the given rank type; speedKey supplies 0 to 9.
	 */
	private void toRankView(int number) {
		setShow(false);
		grid.setShow(false);
		if (qView == null) {
			qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}
		qView.setView(gView, 2);
		qView.setRType(number);
		qView.setIndex(2);
		qView.setShow(2);
	}

	/**
	 * Called first for every callback event, so a pending minute-info request on iView is
	 * cancelled before any screen switch.
	 */
	private void cancelMinInfo() {
		if (iView != null) {
			iView.cancelMinInfo();
		}
	}

	private void toOptionalView() {
		setShow(false);
		grid.setShow(false);
		if (qView == null) {
			qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}
		qView.setView(gView, 0);
		qView.setShow(0);
	}
	
	/**
	 * Opens the real-time comment page with this instance as the back listener, unlike the
	 * information page in SelectMainMenu.
	 */
	private void toRealTime()
	{
		setShow(false);
		grid.setShow(false);
		ifTradeView=false;
		gView.title.cleanAll();
		gView.setTitle("实时点评");
		wap = null;
		wap = new GuiWapPage(gView.show.m_rect.m_nLeft,
				gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
				gView.show.m_rect.m_nHeight);
		wap.setUrl(AppInfo.m_sRTComment);
		wap.setView(instance, gView);
		wap.setRight();
	}

	public void reSetCallBack() {
		gView.m_ChangeCode.setListener(this, new Integer(this.EVENT_CHANGECODE));
	}

	/**
	 * Two-digit shortcuts: "61" to "68" map to rank types 0 to 7, "69" to 9 and "632" to 8. "03"
	 * and "04" reopen the current and previous stock, and "06" opens optional stocks. "01", "05",
	 * "08" and "10" do nothing. Any other code of two or more characters is treated as a stock
	 * code, so "60" opens stock "60". Shorter codes show an error.
	 */
	public void speedKey(String code) {
		if (code.equals("61")) {
			toRankView(0);
		} else if (code.equals("62")) {
			toRankView(1);
		} else if (code.equals("63")) {
			toRankView(2);
		} else if (code.equals("64")) {
			toRankView(3);
		} else if (code.equals("65")) {
			toRankView(4);
		} else if (code.equals("66")) {
			toRankView(5);
		} else if (code.equals("67")) {
			toRankView(6);
		} else if (code.equals("68")) {
			toRankView(7);
		} else if (code.equals("69")) {
			toRankView(9);
		} else if (code.equals("01")) {
			// 不处理
		} else if (code.equals("03")) {// 当前个股
			toIndividualView(AppInfo.m_sCode);
		} else if (code.equals("04")) {// 上一个股
			toIndividualView(AppInfo.m_szCode);
		} else if (code.equals("05")) {
			// 不处理
		} else if (code.equals("06")) {// 自选股
			toOptionalView();
		} else if (code.equals("08")) {
			// 不处理
		} else if (code.equals("10")) {
			// 不处理
		} else if (code.equals("632")) {
			toRankView(8);
		} else {
			if (code.length() >= 2) {
				toIndividualView(code);
			} else {
				gView.msgBox.setMessage("错误的快捷键，请重新输入！");
			}
		}
	}

	/**
	 * Uses the single shared AppInfo.idView, creating it on first use. The minute data vector is
	 * cleared before the new code is set, and the code is uppercased, so "ab1" becomes "AB1".
	 */
	private void toIndividualView(String code) {
		setShow(false);
		grid.setShow(false);
		gView.m_ChangeCode.setShow(false);
		AppInfo.minVector = null;
		if (AppInfo.idView == null) {
			AppInfo.idView = new IndividualView(gView.show.m_rect.m_nLeft,
					gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
					gView.show.m_rect.m_nHeight);
		}
		AppInfo.idView.setView(instance,gView);
		AppInfo.idView.set();
		AppInfo.idView.setStockCode("", code.toUpperCase(),
				(byte) 0, AppInfo.idView.appType);
	}

	/**
	 * Returns to the home screen by dropping cached sub-views, resetting idView's appType to 0 and
	 * rebuilding through init. The tiles are re-added when the grid reports empty. Any Throwable
	 * is shown in the message box with its text.
	 */
	public void callSelf() {
		try {
			clean();
			AppInfo.setNetEngineItem();
			if (AppInfo.idView != null) {
				AppInfo.idView.appType = 0;
			}
			ifTradeView=false;
			gView.popMenu.setShow(false);
			init();
			setShow(true);
			if (grid.isNull()) {
				grid.appendImage(mainItem);
			}
			grid.setShow(true);
		} catch (Throwable te) {

			AppInfo.mView.gView.msgBox.setMessage("mView back "
					+ te.toString());
		}
	}

	/**
	 * Drops the cached customer, world-market, server and system views plus AppInfo.msView; qView,
	 * tView and iView stay cached.
	 */
	private void clean() {
		AppInfo.msView = null;
		cView = null;
		csView = null;
		wmView = null;
		serView = null;
		sView = null;
		System.gc();
	}


	/**
	 * Stores the back listener pair for the history view and creates AppInfo.historyView if it
	 * does not exist yet, because the entry's enabled state depends on hasHistory.
	 */
	public void setMenuBrowse(GuiCallBackListener backEvent, Object inputBack) {
		browseMenu = new PopMenuItem(1, 1, 1, 1);
		browseMenu.create((byte) 0, (byte) 1, "最近浏览", false);
		browseMenu.setlistener(this, new Integer(this.EVENT_LAST_VISIT));
		this.browseBack = backEvent;
		this.browseBackID = inputBack;
		gView.setPM(browseMenu);
		if(AppInfo.historyView==null)
		{
			if(AppInfo.historyView==null)
			{
				AppInfo.historyView = new HistoryView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight);
			}
			
		}
		if(!AppInfo.historyView.hasHistory())
		{
			browseMenu.setEnable(false);
		}
		else
		{
			browseMenu.setEnable(true);
		}
		
	}

	
	// 推荐好友
	private GuiCallBackListener recoomendBack;
	private Object recoomendBackID;
	private GuiCallBackListener backDisclaimer;
	private Object backDisclaimerID;

	// 最近浏览
	private GuiCallBackListener browseBack;
	private Object browseBackID;

	/**
	 * No-op until setMenuBrowse has created the browse entry.
	 */
	public void setBrowseEnable(boolean enable)
	{
		if(browseMenu!=null)
		{
			browseMenu.setEnable(enable);
		}
	}
	
	/**
	 * Stores the back pair that EVENT_DISCLAIMER later passes to the new DisclaimerView.
	 */
	public void setMenuDisclaimer(GuiCallBackListener backEvent, Object inputBack)
	{
		disclaimerMenu = new PopMenuItem(1, 1, 1, 1);
		disclaimerMenu.create((byte) 0, (byte) 14, "免责声明", false);
		disclaimerMenu.setlistener(this, new Integer(this.EVENT_DISCLAIMER));
		gView.setPM(disclaimerMenu);
		this.backDisclaimer = backEvent;
		this.backDisclaimerID = inputBack;
	}
	
	/**
	 * Stores the back pair that EVENT_PUSH_FRIEND passes to CustomerSubView.
	 */
	public void setMenuRecommend(GuiCallBackListener backEvent, Object inputBack) {
		recommendMenu = new PopMenuItem(1, 1, 1, 1);
		recommendMenu.create((byte) 0, (byte) 1, "推荐好友", false);
		recommendMenu.setlistener(this, new Integer(this.EVENT_PUSH_FRIEND));
		this.recoomendBack = backEvent;
		this.recoomendBackID = inputBack;
		gView.setPM(recommendMenu);
	}

	/**
	 * Appends an entry that fires EVENT_OPEN_FUND, which replays the last grid section through
	 * changeView.
	 */
	public void setMenuFund() {
		fundMenu = new PopMenuItem(1, 1, 1, 1);
		fundMenu.create((byte) 0, (byte) 7, "理财中心", false);
		fundMenu.setlistener(this, new Integer(this.EVENT_OPEN_FUND));

		gView.setPM(fundMenu);
	}

	/**
	 * Appends an entry that fires EVENT_MADENG, which lists the ticker messages in the notice box.
	 */
	public void setMenuMaDeng() {
		maDengMenu = new PopMenuItem(1, 1, 1, 1);
		maDengMenu.create((byte) 0, (byte) 3, "跑马灯", false);
		maDengMenu.setlistener(this, new Integer(this.EVENT_MADENG));
		gView.setPM(maDengMenu);
	}

	/**
	 * Each menu builder creates a new PopMenuItem, overwrites the matching field and appends it
	 * with setPM.
	 */
	public void setMenuHelp() {
		helpMenu = new PopMenuItem(1, 1, 1, 1);
		helpMenu.create((byte) 0, (byte) 10, "设置帮助", false);
		helpMenu.setlistener(this, new Integer(this.EVENT_MENU_CONFIG));

		gView.setPM(helpMenu);
	}

	/**
	 * Appends a home entry that fires EVENT_CALLSELF.
	 */
	public void setMenuCallself() {
		homeMenu = new PopMenuItem(1, 1, 1, 1);
		homeMenu.create((byte) 0, (byte) 10, "返回首页", false);
		homeMenu.setlistener(this, new Integer(this.EVENT_CALLSELF));
		gView.setPM(homeMenu);
	}
	private void setMenuRT()
	{
		realTimeMenu = new PopMenuItem(1, 1, 1, 1);
		realTimeMenu.create((byte) 0, (byte) 1, "实时点评", false);
		realTimeMenu.setlistener(this, new Integer(this.EVENT_REALTIME));

		gView.setPM(realTimeMenu);
		
	}


	/**
	 * Builds a settings entry and a home entry and appends them in that order.
	 */
	public void setMenu() {
		// 弹出框
		// 设置信息
		helpMenu = new PopMenuItem(1, 1, 1, 1);
		helpMenu.create((byte) 0, (byte) 10, "系统设置", false);
		helpMenu.setlistener(this, new Integer(this.EVENT_MENU_CONFIG));

		// 返回首界面
		homeMenu = new PopMenuItem(1, 1, 1, 1);
		homeMenu.create((byte) 0, (byte) 10, "返回首页", false);
		homeMenu.setlistener(this, new Integer(this.EVENT_CALLSELF));

		gView.setPM(helpMenu);
		gView.setPM(homeMenu);
	}

	// 首界面
	public void addTopPage() {
		// Appends a home entry that fires EVENT_CALLSELF.
		homeMenu = new PopMenuItem(1, 1, 1, 1);
		homeMenu.create((byte) 0, (byte) 10, "返回首页", false);
		homeMenu.setlistener(this, new Integer(this.EVENT_CALLSELF));
		gView.setPM(homeMenu);
	}

	// 关闭客户端
	public void addExitApp() {
		// 退出功能
		exitMenu = new PopMenuItem(1, 1, 1, 1);
		// Only shows the exit confirmation through EVENT_EXIT; it does not leave the app by
		// itself.
		exitMenu.create((byte) 0, (byte) 11, "退出系统", false);
		exitMenu.setlistener(this, new Integer(this.EVENT_EXIT));
		gView.setPM(exitMenu);
	}

	/**
	 * Reopens the section last chosen on the grid (nIndex) after closing the menu and clearing the
	 * title.
	 */
	private void changeView() {
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		gView.title.cleanAll();
		AppInfo.mView.SelectMainMenu(nIndex);
	}

	/**
	 * Unlike callTradeView, an existing trade view that is not logged in is reused without free.
	 * show2Buy runs before init, passing the stock code in first.
	 */
	public void toBuy(String code) {
		setShow(false);
		grid.setShow(false);
		ifTradeView=true;
		AppInfo.ifShowTicker=false;
		AppInfo.setNetEngineItem();
		if (tView == null) {
			tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, gView.show.m_rect.m_nHeight
							+ gView.ticker.m_rect.m_nHeight);
		}
		tView.setLoginType(0);
		tView.setView(gView);
		tView.show2Buy(code);
		tView.init();
	}

	/**
	 * Same flow as toBuy but selects the sell page through show2Sell.
	 */
	public void toSell(String code) {
		setShow(false);
		grid.setShow(false);
		ifTradeView=true;
		AppInfo.ifShowTicker=false;
		AppInfo.ifShowTicker=false;
		AppInfo.setNetEngineItem();
		if (tView == null) {
			tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, gView.show.m_rect.m_nHeight
							+ gView.ticker.m_rect.m_nHeight);
		}
		tView.setLoginType(0);
		tView.setView(gView);
		tView.show2Sell(code);
		tView.init();
	}

	/**
	 * Requires tView to exist already; unlike the other trade entries, this one never creates it.
	 */
	public void toShowReLoginView() {
		setShow(false);
		grid.setShow(false);
		tView.showReLoginView();
	}
	
	/**
	 * Fund buy, order and sell share one pattern: reuse or create tView, set login type 0, select
	 * the page, then init. The home grid is not hidden here.
	 */
	public void fundBuy()
	{
		//基金买入
		ifTradeView=true;
		AppInfo.ifShowTicker=false;
		AppInfo.setNetEngineItem();
		if (tView == null) {
			tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, gView.show.m_rect.m_nHeight
							+ gView.ticker.m_rect.m_nHeight);
		}
		tView.setLoginType(0);
		tView.setView(gView);
		tView.showFundBuy();
		tView.init();
	}
	public void fundOrder()
	{
		//基金认购
		ifTradeView=true;
		AppInfo.ifShowTicker=false;
		AppInfo.setNetEngineItem();
		if (tView == null) {
			tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, gView.show.m_rect.m_nHeight
							+ gView.ticker.m_rect.m_nHeight);
		}
		tView.setLoginType(0);
		tView.setView(gView);
		tView.showFundOrder();
		tView.init();
	}
	public void fundSell()
	{
		//基金赎回
		ifTradeView=true;
		AppInfo.ifShowTicker=false;
		AppInfo.setNetEngineItem();
		if (tView == null) {
			tView = new TradeView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, gView.show.m_rect.m_nHeight
							+ gView.ticker.m_rect.m_nHeight);
		}
		tView.setLoginType(0);
		tView.setView(gView);
		tView.showFundSell();
		tView.init();
	}

	/**
	 * The view is created with the show-plus-ticker height only when this method creates it first;
	 * later callers reuse whatever size qView already has. Mode 5, page 1.
	 */
	public void showHKIndexView(GuiCallBackListener backEvent,Object inputBack) {
		if (qView == null) {
			qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, gView.show.m_rect.m_nHeight
							+ gView.ticker.m_rect.m_nHeight);
		}
		qView.setBackEvent(backEvent, inputBack);
		qView.setView(gView, 5);
		qView.setShow(1);
	}

	/**
	 * Mode 5 with page 2 (world index); the back pair lets the quote view return to the caller.
	 */
	public void showWorldIndexView(GuiCallBackListener backEvent,Object inputBack) {
		if (qView == null) {
			qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}
		qView.setBackEvent(backEvent, inputBack);
		qView.setView(gView, 5);
		qView.setShow(2);
	}

	/**
	 * Mode 5 with page 8 (forex).
	 */
	public void showForexView(GuiCallBackListener backEvent,Object inputBack) {
		if (qView == null) {
			qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}
		qView.setBackEvent(backEvent, inputBack);
		qView.setView(gView, 5);
		// 汇市
		qView.setShow(8);
	}
	public void showGoodsView(GuiCallBackListener backEvent,Object inputBack)
	{
		// Mode 5 with page 9; setBackEvent comes before setView here.
		if (qView == null) {
			qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}
		qView.setBackEvent(backEvent, inputBack);
		qView.setView(gView, 5);
		qView.setShow(9);
	}
	
	public void showFuturesView(GuiCallBackListener backEvent,Object inputBack)
	{
		// Mode 5 with page 11.
		if (qView == null) {
			qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}
		qView.setBackEvent(backEvent, inputBack);
		qView.setView(gView, 5);
		qView.setShow(11);
	}
	
	//理财产品
	public void showFinancesView(GuiCallBackListener backEvent,Object inputBack) {
		// Mode 6 with page 10; here setView runs before setBackEvent.
		if (qView == null) {
			qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}
		qView.setView(gView,6);
		qView.setBackEvent(backEvent, inputBack);
		qView.setShow(10);
	}
	//基金
	public void showFundView(GuiCallBackListener backEvent,Object inputBack)
	{
		// Mode 6 with page 3.
		if (qView == null) {
			qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
					m_rect.m_nWidth, m_rect.m_nHeight);
		}
		qView.setView(gView,6);
		qView.setBackEvent(backEvent, inputBack);
		qView.setShow(3);
	}

	/**
	 * Event IDs count up from 0x100001, so EVENT_MENU is 0x100002 and EVENT_CALLSELF is 0x10000E.
	 * The step before EVENT_PUSH_FRIEND is 2, giving 0x100010, and the step before
	 * EVENT_DISCLAIMER is 3, giving 0x100017. Their constant initializers let them serve as case
	 * labels, so they must stay distinct.
	 */
	private final int EVENT_IMAGEGRID = 0x100001;// 首界面

	private final int EVENT_MENU = EVENT_IMAGEGRID + 1;// 菜单界面

	private final int EVENT_BACK = EVENT_MENU + 1;// 退出

	private final int EVENT_CHECK_SINGLE = EVENT_BACK + 1;// 选股

	private final int EVENT_CHECK_DVIEW = EVENT_CHECK_SINGLE + 1;// 行情

	private final int EVENT_CHECK_RANK = EVENT_CHECK_DVIEW + 1;// 排名

	private final int EVENT_CHECK_OPTION = EVENT_CHECK_RANK + 1;// 自选

	private final int EVENT_CHECK_TRADE = EVENT_CHECK_OPTION + 1;// 交易

	private final int EVENT_CHANGECODE = EVENT_CHECK_TRADE + 1;// 输入

	private final int EVENT_MENU_CONFIG = EVENT_CHANGECODE + 1;// 设置

	private final int EVENT_EXIT = EVENT_MENU_CONFIG + 1;

	private final int EVENT_WORLD = EVENT_EXIT + 1;
	private final int EVENT_OPEN_FUND = EVENT_WORLD + 1;//基金

	private final int EVENT_CALLSELF = EVENT_OPEN_FUND + 1;// 返回首页
	
	private final int EVENT_PUSH_FRIEND = EVENT_CALLSELF + 2;// 推荐好友

	private final int EVENT_LAST_VISIT = EVENT_PUSH_FRIEND + 1;// 最近浏览

	private final int EVENT_PHONE = EVENT_LAST_VISIT + 1;

	private final int EVENT_MADENG = EVENT_PHONE + 1;// 跑马灯

	private final int EVENT_CALL_MYSELF = EVENT_MADENG + 1;// 返回首页
	
	/**
	 * Small literals far below the 0x100001 range, so they cannot clash with the chained IDs.
	 */
	private final int EVENT_FUND = 21;
	private final int EVENT_REALTIME=22;
	private final int EVENT_DISCLAIMER= EVENT_CALL_MYSELF + 3;//免责声明
	private final int EVENT_SERVER = EVENT_DISCLAIMER + 1;// 证券服务

	/**
	 * Sets instance and AppInfo.mView before anything else, since later steps reach this view
	 * through them. getRms must run before getStateFromRms so stored system settings override the
	 * platform defaults. wView is created last, after init, so init must not use it.
	 */
	public MainView(int x, int y, int width, int height) {
		super(x, y, width, height);
		instance = this;
		AppInfo.mView = this;
		gView = new GeneralView(x, y, width, height);
		getRms();
		getStateFromRms();
		loadImage();
		init();
		wView = new WaitView(x, y, width, height);
	}

	/**
	 * Since && binds tighter than ||, the wait view is overlaid when an operator is chosen, the
	 * network has not connected and the wait was not cancelled. It is also overlaid when auth is
	 * required, login has not succeeded and regView is logging.
	 */
	public void paint(Graphics g) {
		try {
			g.setFont(FontTools.getFont());
			gView.paint(g);
			if (AppInfo.hasSelectOperator && !AppInfo.ifNetConnectSuccess
					&& !AppInfo.ifCancel || (AppInfo.authFlag.equals("1") && !AppInfo.ifLoginSuccess &&
					regView!=null&&regView.isLogging)) {
				wView.paint(g);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The wait-state test omits hasSelectOperator, so keys go to wView even before an operator is
	 * chosen. Otherwise the order is notice box, info box, order box, then the digit filter, then
	 * gView. Exceptions return false.
	 */
	public boolean onKeyDown(short wParam) {
		try

		{
			if (!AppInfo.ifNetConnectSuccess
					&& !AppInfo.ifCancel || (AppInfo.authFlag.equals("1") && !AppInfo.ifLoginSuccess &&
							regView!=null&&regView.isLogging)) {
				wView.onKeyDown(wParam);
				return true;
			} else {
				if (gView.noticeBox != null && gView.noticeBox.isShow()) {
					return gView.noticeBox.onKeyDown(wParam);
				} else {
					if (gView.infoBox != null && gView.infoBox.isShow()) {
						return gView.infoBox.onKeyDown(wParam);
					} else {
						if (gView.gOrderBox != null && gView.gOrderBox.isShow()) {
							return gView.gOrderBox.onKeyDown(wParam);
						} else {
							// Digits 0x30 to 0x39 and key code 9 are consumed outside trade views;
							// for example, '5' (0x35) on the home screen returns true and gView
							// never sees it.
							if (((wParam >= 0x30) && (wParam <= 0x39))
									|| (wParam == 0x9)) {//非交易界面
								if(!ifTradeView){
									return true;
								}
								
							}
							if (gView.onKeyDown(wParam)) {
								return true;
							}

						}
					}
				}
			}
		} catch (Exception evt) {
		}
		return false;
	}

	/**
	 * Key release skips the dialog-box priority used on key press and goes straight to gView.
	 */
	public boolean onKeyUp(short wParam) {
		boolean ret = false;
		try {
			if (!AppInfo.ifNetConnectSuccess
					&& !AppInfo.ifCancel || (AppInfo.authFlag.equals("1") && !AppInfo.ifLoginSuccess &&
							regView!=null&&regView.isLogging)) {
				wView.onKeyUp(wParam);
				ret = true;
			} else {
				ret = gView.onKeyUp(wParam);
			}
		} catch (Exception evt) {
		}
		return ret;
	}

	/**
	 * While waiting, the press goes to wView and is always reported as handled.
	 */
	public boolean onPenDown(short x, short y) {
		boolean ret = false;
		try {
			if (!AppInfo.ifNetConnectSuccess
					&& !AppInfo.ifCancel || (AppInfo.authFlag.equals("1") && !AppInfo.ifLoginSuccess &&
							regView!=null&&regView.isLogging)) {
				wView.onPenDown(x, y);
				ret = true;
			} else {
				ret = gView.onPenDown(x, y);
			}
		} catch (Exception evt) {
		}
		return ret;
	}

	/**
	 * While waiting, pen moves are swallowed without being forwarded anywhere.
	 */
	public boolean onPenMove(short x, short y) {
		boolean ret = false;
		try {
			if (!AppInfo.ifNetConnectSuccess
					&& !AppInfo.ifCancel || (AppInfo.authFlag.equals("1") && !AppInfo.ifLoginSuccess &&
							regView!=null&&regView.isLogging)) {
				ret = true;
			} else {
				ret = gView.onPenMove(x, y);
			}
		} catch (Exception evt) {
		}
		return ret;
	}

	/**
	 * While waiting, pen releases are likewise consumed without being forwarded.
	 */
	public boolean onPenUp(short x, short y) {
		boolean ret = false;
		try {
			if (!AppInfo.ifNetConnectSuccess
					&& !AppInfo.ifCancel || (AppInfo.authFlag.equals("1") && !AppInfo.ifLoginSuccess &&
							regView!=null&&regView.isLogging)) {
				ret = true;
			} else {
				ret = gView.onPenUp(x, y);
			}

		} catch (Exception evt) {
		}
		return ret;
	}

	/**
	 * Events must be Integer IDs; a null event is ignored. Every other event first cancels minute
	 * info, then releases the home tiles, except for the six events that keep the home screen on
	 * display.
	 */
	public void onCallBack(Object event) {
		if (event != null) {
			cancelMinInfo();
			Integer input = (Integer) event;
			// 除菜单、退出、查询、跑马灯和代码输入外，先释放首页图片
			if (input.intValue() != EVENT_MENU && input.intValue() != EVENT_BACK
					&& input.intValue() != EVENT_EXIT && input.intValue() != EVENT_CHECK_SINGLE
					&& input.intValue() != EVENT_MADENG && input.intValue() != EVENT_CHANGECODE) {
				freeImage();
			}
			switch (input.intValue()) {
			// *******************home******************//

			case EVENT_MENU:
				
				// Relabels the right item to "取消" while the menu is open, so the next EVENT_BACK
				// closes the menu instead of asking to exit.
				gView.popMenu.reinit();
				gView.popMenu.setShow(true);
				item2.setItem("取消");
				break;
			case EVENT_BACK:
				// The right item's label decides the action: "退出" asks to exit, and anything else
				// closes the menu and restores the exit label.
				if (gView.tBar.getRight(0).equals("退出")) {
					exitApp();
					break;
				}
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				item2.setItem("退出");
				break;
			case EVENT_IMAGEGRID:
					setShow(false);
					grid.setShow(false);
					int select = grid.getSelectIndex();
					// Tile 8 (system settings) opens even offline; other tiles need a login or a
					// connection. Without either, a login is started instead.
					if (select==8||(AppInfo.ifLoginSuccess || AppInfo.ifNetConnectSuccess)) {
						if (select != 6) {//基金
							freeImage();
						}
						SelectMainMenu(grid.getSelectIndex());
					} else {
						// Clearing ifCancel makes the wait-state condition true again, so the wait
						// view takes over painting and input while it logs in.
						AppInfo.ifCancel = false;
							wView.need = true;
							wView.login();
							wView.startThread();
					}
				
				break;
			// *******************menu******************//
			case EVENT_MENU_CONFIG:
				setShow(false);
				grid.setShow(false);
				CallSystemView();
				break;
			case EVENT_EXIT:
				item2.setItem("退出");
				exitApp();
				break;
			// Same gate as the grid, then opens section 6 (funds) directly.
			case EVENT_FUND: {// 基金
				setShow(false);
				grid.setShow(false);
				if (! (AppInfo.ifLoginSuccess || AppInfo.ifNetConnectSuccess)) {
					wView.need = true;
					AppInfo.ifCancel = false;
					wView.login();
					wView.startThread();
					break;
				}
				SelectMainMenu(6);
			}
				break;
			case EVENT_REALTIME:{
				setShow(false);
				grid.setShow(false);
				if (! (AppInfo.ifLoginSuccess || AppInfo.ifNetConnectSuccess)) {
					wView.need = true;
					AppInfo.ifCancel = false;
					wView.login();
					wView.startThread();
					break;
				}
				gView.popMenu.setShow(false);
				toRealTime();
			}
				break;
			case EVENT_DISCLAIMER:{//免责声明
				setShow(false);
				grid.setShow(false);
				AppInfo.ifShowTicker = false;
				// Covers the show area plus the ticker, which is also hidden.
				disclaimerView = new DisclaimerView(gView.show.m_rect.m_nLeft,
						gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
						gView.show.m_rect.m_nHeight + gView.ticker.m_rect.m_nHeight);
				disclaimerView.setBackEvent(backDisclaimer, backDisclaimerID);
				disclaimerView.setView(gView);
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
			}
				break;
			case EVENT_CALLSELF://返回首页
				gView.popMenu.setShow(false);
				callSelf();
				break;
			// *****************userdefined*****************//
			case EVENT_CHECK_SINGLE: {
				setShow(false);
				if (!(AppInfo.ifLoginSuccess || AppInfo.ifNetConnectSuccess)) {
					wView.need = true;
					AppInfo.ifCancel = false;
					wView.login();
					wView.startThread();
					break;
				}
				toInput();
			}
				break;
			case EVENT_CHECK_DVIEW: {
				setShow(false);
				grid.setShow(false);
				if (!(AppInfo.ifLoginSuccess || AppInfo.ifNetConnectSuccess)) {
					AppInfo.ifCancel = false;
					wView.need = true;
					wView.login();
					wView.startThread();
					break;
				}
				if (qView == null) {
					qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
							m_rect.m_nWidth, m_rect.m_nHeight);
				}
				qView.setView(gView, 1);
				qView.setShow(1);
			}
				break;
			case EVENT_CHECK_RANK: {
				setShow(false);
				grid.setShow(false);
				if (!(AppInfo.ifLoginSuccess || AppInfo.ifNetConnectSuccess)) {
					AppInfo.ifCancel = false;
					wView.need = true;
					wView.login();
					wView.startThread();
					break;
				}
				if (qView == null) {
					qView = new QuoteView(m_rect.m_nLeft, m_rect.m_nTop,
							m_rect.m_nWidth, m_rect.m_nHeight);
				}
				qView.setView(gView, 2);
				qView.setShow(2);

			}
				break;
			case EVENT_CHECK_OPTION: {
				setShow(false);
				grid.setShow(false);
				if (!(AppInfo.ifLoginSuccess || AppInfo.ifNetConnectSuccess)) {
					wView.need = true;
					AppInfo.ifCancel = false;
					wView.login();
					wView.startThread();
					break;
				} 
				this.toOptionalView();
			}
				break;
			case EVENT_CHECK_TRADE: {
				setShow(false);
				grid.setShow(false);
				if (!(AppInfo.ifLoginSuccess || AppInfo.ifNetConnectSuccess)) {
					wView.need = true;
					AppInfo.ifCancel = false;
					wView.login();
					wView.startThread();
					break;
				}
				callTradeView(0);
			}
				break;

			// Input length decides the action: 0 closes the box, 1 is an error, and 2 goes to
			// speedKey. Three or more opens that stock, except "632", which is a rank shortcut.
			// For example, "600000" opens stock 600000. Any Throwable is swallowed.
			case EVENT_CHANGECODE:
				try {
					String sCode = gView.m_ChangeCode.getInput();
					int len = sCode.length();
					if (len < 3) {

						if (len == 0) {
							gView.m_ChangeCode.setShow(false);
							break;
						}
						if (len == 2) {
							speedKey(sCode);
							break;
						}

						// 错误
						gView.msgBox.setMessage("股票代码输入错误!");
					} else {
						if (sCode.equals("632")) {
							speedKey(sCode);
						} else {
							toIndividualView(sCode);
							break;
						}
					}
				} catch (Throwable te) {
				}
				break;

			case EVENT_PHONE:
				// MIDlet.platformRequest asks the device to dial the "tel:" URI built from
				// AppInfo.m_Number.
				try {
					AppInfo.m_MiDlet.platformRequest("tel:"
							+ AppInfo.m_Number);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The open-fund and world events reopen the last grid section through changeView, not
			// a fixed page.
			case EVENT_OPEN_FUND: {// 开放式基金
				setShow(false);
				grid.setShow(false);
				if (!(AppInfo.ifLoginSuccess || AppInfo.ifNetConnectSuccess)) {
					wView.need = true;
					AppInfo.ifCancel = false;
					wView.login();
					wView.startThread();
					break;
				}

				changeView();
			}
				break;
			case EVENT_WORLD: {
				setShow(false);
				grid.setShow(false);
				if (!(AppInfo.ifLoginSuccess || AppInfo.ifNetConnectSuccess)) {
					wView.need = true;
					AppInfo.ifCancel = false;
					wView.login();
					wView.startThread();
					break;
				}
				changeView();
			}
				break;
			case EVENT_PUSH_FRIEND://好友推荐
				{
					setShow(false);
					grid.setShow(false);
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
					gView.title.cleanAll();
					gView.setTitle("推荐好友");
					ifTradeView=false;
					// Opens the customer sub-view in mode 2 with the back pair stored by
					// setMenuRecommend.
					csView=new CustomerSubView(gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
							gView.show.m_rect.m_nHeight);
					csView.setBackEvent(recoomendBack, recoomendBackID);
					csView.setView(gView,2);
					
				}
				break;
			case EVENT_LAST_VISIT://最近浏览

				setShow(false);
				grid.setShow(false);
				if (!(AppInfo.ifLoginSuccess || AppInfo.ifNetConnectSuccess)) {
					wView.need = true;
					AppInfo.ifCancel = false;
					wView.login();
					wView.startThread();
					break;
				}
				if(AppInfo.historyView==null)
				{
					AppInfo.historyView = new HistoryView(gView.show.m_rect.m_nLeft,
							gView.show.m_rect.m_nTop, gView.show.m_rect.m_nWidth,
							gView.show.m_rect.m_nHeight);
				}
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				// Hands over the back pair stored by setMenuBrowse; for the home menu this is this
				// view with EVENT_CALLSELF.
				AppInfo.historyView.setBackCommand(browseBack, browseBackID);
				AppInfo.historyView.setView(gView, 0);
				break;
			case EVENT_MADENG://跑马灯
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				// Messages are listed from the ticker's current title index to the end, then wrap
				// around from 0, so the current item comes first. With 5 messages and index 3 the
				// order is 3, 4, 0, 1, 2. With no messages nothing is shown.
				if (gView.ticker.getInfos() != null
						&& gView.ticker.getInfos().length > 0) {
					gView.noticeBox.clean();
					gView.noticeBox.setTitle("跑马灯");
					for (int i = gView.ticker.getTitleIndex(); i < gView.ticker
							.getInfos().length; i++) {
						gView.noticeBox.addMessage(gView.ticker.getInfos()[i]);
					}
					for (int i = 0; i < gView.ticker.getTitleIndex(); i++) {
						gView.noticeBox.addMessage(gView.ticker.getInfos()[i]);
					}
					gView.noticeBox.setShow(true);
					// Saves AppInfo.m_sTimestamp to the ticker once the messages have been shown.
					gView.ticker.saveTimeStamp(AppInfo.m_sTimestamp);
					gView.popMenu.setShow(false);
					gView.popMenu.reinit();
				}
				// Restores the exit label that EVENT_MENU replaced with "取消".
				item2.setItem("退出");
				break;
			// Returns home like EVENT_CALLSELF but without closing the popup first; callSelf
			// closes it itself.
			case EVENT_CALL_MYSELF:
				callSelf();
				break;
			case EVENT_SERVER:
				callServerView();
				break;
			}
		}
	}

	/**
	 * Only shows the confirmation in gView.infoBox; the exit itself is handled wherever that box's
	 * answer goes.
	 */
	public void exitApp() {
		gView.popMenu.setShow(false);
		instance.gView.infoBox.setMessage(" 是否退出经典版V2.0?");
	}

	public void setToolsBar() {
		// Items are appended in the order 6, 4, 5, 7, 3, after item1 and before the right-hand
		// exit item.
		gView.setTBL(item6);
		gView.setTBL(item4);
		gView.setTBL(item5);
		gView.setTBL(item7);
        gView.setTBL(item3);
	}

}
