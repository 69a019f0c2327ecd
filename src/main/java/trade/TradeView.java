/*
 * Runs the trading part of a securities client: it shows the login form or a numbered trade menu,
 * opens sub-views for orders, cancellations, queries, bank transfers, warrants, funds and user
 * data, and turns request results into screen changes. Widgets report user actions by calling
 * onCallBack with an Integer event id, and each handler either switches views locally or sends a
 * request through tradeOper and shows the modal wait page. Results are handled in receiveData,
 * cancel and timeOut, which read tradeOper.getCurTradeOperType to pick a branch, then hide the
 * wait page and re-show the right view. Paging shares curPage and hasInitPageSize, tradeType tells
 * which view a shared result belongs to, and userInfo holds the login table. show2Buy, show2Sell,
 * show2Bank and the showFund methods only record mainListIndex and showWithoutCtrl, which the next
 * menu build or login result acts on.
 */
package trade;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiList;
import gui.GuiMsgBox;
import gui.Rect;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;
import tools.LinkList;
import tools.Rms;
import tools.StringTools;

import trade.Fund.FundView;
import trade.QuoteTransfer.QuoteTransferMainView;

import view.GeneralView;
import view.IndividualView;

import wml.GuiWapPage;

/**
 * Most children are given this object (through instance) as their listener, so their button
 * presses all arrive in onCallBack as Integer event ids.
 */
public class TradeView extends Gui implements GuiCallBackListener,TradeOperCallBackListener{

	/**
	 * Static, so every TradeView shares it. It is the page number sent with paged requests; each
	 * screen that starts a new query resets it to 1 before the first request, and the next and
	 * previous handlers move it by one before resending.
	 */
	protected static int curPage = 1;

	/**
	 * The host view that owns the title, toolbar, show area, message box and confirm box; setView
	 * must run before any other method, since nearly all of them read it.
	 */
	public GeneralView gView;
	/**
	 * Result table for the four dated query types; the menu path sets it to null so the next
	 * result builds a fresh one in receiveData.
	 */
	public QueryResultListCtrl	qResultList;
	/**
	 * Decides in callSelf whether the login form or the menu is drawn; set true only after a
	 * successful login result, and cleared by free.
	 */
	public boolean hasLogin;

	private LinkList titleList;
	/**
	 * Login form; its user name, password and user type are read by every request this class
	 * sends, so it must exist before any event other than those of the login form itself.
	 */
	public  TradeLoginView		tLoginView;
	private TradeBuySellView	tBuySell;
	public  QueryRequestView	tQuery;
	public  TradeTrustCancelView tTrustCancel;
	private TradeFundStockView  tFundStock;
	private Trade2BankView		t2Bank;
	private TradeWarrantView	tWarrant;
	private TradePasswordModifyView passwordModify;
	private TradeUserInfoModifyView userInfoModify;
	private QuoteTransferMainView qtMainView;

	private FundView		   fundView;
	/**
	 * Set just before a request to one of warrant, buySell, warrantQuery or buySellQuery.
	 * receiveData, cancel and timeOut compare it to decide whether a shared result goes to the
	 * warrant view or the buy/sell view.
	 */
	public int tradeType;

	/**
	 * Filled from the 客户号 column of the login result, also copied to AppInfo.userID and saved
	 * under RMS_USER_ID; free resets it to an empty string.
	 */
	public String userID;
	public String depart;
	/**
	 * Main menu list, built lazily in showTradeMenu or on the login result, and dropped by free.
	 */
	private GuiList gList;
	private GuiList sgList;
	/**
	 * Modal overlay shown while a request is pending; created in init and nulled by free, so
	 * showWaitPage needs init to have run.
	 */
	private WaitPage wPage;
	/**
	 * When true, callSelf shows the re-login view over the menu and receiveData ends each result
	 * by resetting that view's password.
	 */
	public boolean ifShowRe;
	/**
	 * item1 is the right toolbar item that setTBR creates; EVENT_POPMENU and outOfView relabel it.
	 * itemWaitCancel is the 取消 item of the wait page.
	 */
	private GuiItem item,item1,itemWaitCancel;
	/**
	 * Toolbar items saved by showWaitPage and put back by hideWaitPage.
	 */
	private GuiItem[] rightItems, leftItems;

	/**
	 * Always this object, set in both constructors; handlers pass it as the listener to children
	 * and to tradeOper.
	 */
	private TradeView					instance;
	/**
	 * Event ids carried as Integer objects to onCallBack, where every one is a case label, so all
	 * must stay distinct. Most are chained by +1 from 10000; the +2 and +3 steps leave gaps, e.g.
	 * EVENT_CHANGE_LOGIN_TYPE is 10033 + 3 = 10036, after EVENT_ASK_AUTHCODE 10034 and EVENT_EXIT
	 * 10035, and EVENT_CALLSELF 10041 sits between EVENT_TURNOVER_REQUEST 10040 and
	 * EVENT_FUNDFLOWING_QUERY 10042.
	 */
	private final int EVENT_SHOW_QUERY_REQUEST_VIEW	= 10000;
	private final int EVENT_SHOW_ITSELF				= EVENT_SHOW_QUERY_REQUEST_VIEW+ 1;
	private final int EVENT_USERINFO_MODIFY_CONFIRM	= EVENT_SHOW_ITSELF			+ 1;
	private final int EVENT_BACK					= EVENT_USERINFO_MODIFY_CONFIRM+ 1;
	private final int EVENT_2BANK_QUERY_CONFIRM		= EVENT_BACK				+ 1;
	private final int EVENT_2BANK_CONFIRM			= EVENT_2BANK_QUERY_CONFIRM	+ 1;
	private final int EVENT_FUND_STOCK_CHOICE		= EVENT_2BANK_CONFIRM		+ 1;
	private final int EVENT_2BANK_ORDER				= EVENT_FUND_STOCK_CHOICE	+ 1;
	private final int EVENT_SELECT_TRUST_CANCEL		= EVENT_2BANK_ORDER			+ 1;
	/**
	 * A literal outside the chain: 100009, not 10009, which EVENT_BANK_FLOWING_QUERY_NEXT_PAGE
	 * holds.
	 */
	private final int EVENT_SELECT_TRUSR_CANCEL_ALL	= 100009;
	private final int EVENT_BANK_FLOWING_QUERY_NEXT_PAGE = EVENT_SELECT_TRUST_CANCEL + 1;
	private final int EVENT_BANK_FLOWING_QUERY_PRE_PAGE	= EVENT_BANK_FLOWING_QUERY_NEXT_PAGE+1;
	
	private final int EVENT_STOCK_HOLD_QUERY_NEXT_PAGE	= EVENT_BANK_FLOWING_QUERY_PRE_PAGE + 1;
	private final int EVENT_STOCK_HOLD_QUERY_PRE_PAGE	= EVENT_STOCK_HOLD_QUERY_NEXT_PAGE	+ 1;

	private final int EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE	= EVENT_STOCK_HOLD_QUERY_PRE_PAGE + 1;
	private final int EVENT_TRUST_CANCEL_QUERY_PRE_PAGE		= EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE	+ 1;

	private final int EVENT_QUERY_NEXT_PAGE			= EVENT_TRUST_CANCEL_QUERY_PRE_PAGE+1;
	private final int EVENT_QUERY_PRE_PAGE			= EVENT_QUERY_NEXT_PAGE				+ 1;
	private final int EVENT_QUERY_REQUEST			= EVENT_QUERY_PRE_PAGE				+ 1;
	private final int EVENT_PASSWORD_MODIFY_ORDER	= EVENT_QUERY_REQUEST				+ 1;
	private final int EVENT_WARRANT_ORDER			= EVENT_PASSWORD_MODIFY_ORDER		+ 1;
	private final int EVENT_TRADE_ORDER				= EVENT_WARRANT_ORDER				+ 1;
	private final int EVENT_TRUST_CANCEL_CONFIRM	= EVENT_TRADE_ORDER					+ 1;
	/**
	 * Also a literal, 100021, while EVENT_TRUST_CANCEL_CONFIRM in the chain is 10021.
	 */
	private final int EVENT_TRUST_CANCEL_CONFIRM_ALL= 100021;
	private final int EVENT_WARRANT_CONFRIM			= EVENT_TRUST_CANCEL_CONFIRM		+ 1;
	private final int EVENT_ORDER_CONFIRM			= EVENT_WARRANT_CONFRIM				+ 1;
	private final int EVENT_CANCEL					= EVENT_ORDER_CONFIRM				+ 1;
	private final int EVENT_TRADE_WARRANT			= EVENT_CANCEL						+ 1;
	private final int EVENT_NET_TRADE				= EVENT_TRADE_WARRANT				+ 1;
	private final int EVENT_STOCK_LIST				= EVENT_NET_TRADE					+ 1;
	private final int EVENT_TRADE_LIST				= EVENT_STOCK_LIST					+ 1;
	private final int EVENT_LOGIN					= EVENT_TRADE_LIST					+ 1;
	private final int EVENT_WAIT_CANCEL				= EVENT_LOGIN						+ 1;
	private final int EVENT_ASK_AREAID				= EVENT_WAIT_CANCEL					+ 1;
	private final int EVENT_ASK_DIVISIONID			= EVENT_ASK_AREAID					+ 1;
	private final int EVENT_ASK_ORDERALLOW			= EVENT_ASK_DIVISIONID				+ 1;
	/**
	 * Written as ORDERALLOW + 3 so that it follows ASK_AUTHCODE and EXIT, which are declared after
	 * it but are ORDERALLOW + 1 and + 2.
	 */
	private final int EVENT_CHANGE_LOGIN_TYPE		= EVENT_ASK_ORDERALLOW				+ 3;
	private final int EVENT_ASK_AUTHCODE			= EVENT_ASK_ORDERALLOW				+ 1;
	private final int EVENT_EXIT					= EVENT_ASK_AUTHCODE				+ 1;
	private final int EVENT_POPMENU					= EVENT_EXIT						+ 2;

	private final int EVENT_BACK_FROM_QTMAIN		= EVENT_POPMENU						+ 1;
	private final int EVENT_TRUST_REQUEST			= EVENT_BACK_FROM_QTMAIN			+ 1;
	private final int EVENT_TURNOVER_REQUEST		= EVENT_TRUST_REQUEST				+ 1;
	private final int EVENT_FUNDFLOWING_QUERY		= EVENT_TURNOVER_REQUEST			+ 2;
	private final int EVENT_ALLOCATION_ID_QUERY		= EVENT_FUNDFLOWING_QUERY			+ 1;
	private final int EVENT_CALLSELF				= EVENT_TURNOVER_REQUEST			+ 1;
	private final int EVENT_TRUST_CANCEL_QUERY		= EVENT_ALLOCATION_ID_QUERY			+ 2;
	
	/**
	 * Optional back target from show2Buy or show2Sell. When fromQTmian is true and this is
	 * non-null, the buy/sell view's back goes to this listener with backInput instead of to
	 * EVENT_BACK_FROM_QTMAIN.
	 */
	private GuiCallBackListener backFrom;
	private Object backInput;




	/**
	 * Values for tradeType only; they are compared with tradeType and with nothing else, so they
	 * just have to differ from each other.
	 */
	private int warrant	 = 4097;
	private int buySell	 = 4096;
	public int warrantQuery = 4098;
	private int buySellQuery = 4099;
	/**
	 * Margins of the confirm box inside the show area; e.g. a show area 240 wide gives a box 240 -
	 * 2*20 = 200 wide. setView replaces gapY with the title bar height.
	 */
	private int gapX   = 20, gapY = 10;
	/**
	 * Menu entry that the list focuses and, when showWithoutCtrl is set, opens at once; its values
	 * follow the positions in items.
	 */
	public int mainListIndex = 0;
	private int secMainListIndex = 0;
	/**
	 * Set by show2Buy, show2Sell, show2Bank and the showFund methods. After the menu is built, in
	 * showTradeMenu or on the login result, it makes the code fire EVENT_TRADE_LIST for
	 * mainListIndex and then clears itself.
	 */
	private boolean showWithoutCtrl = false;
	public boolean fromQTmian = false;
	/**
	 * Passed to tBuySell.setViewSide when menu entry 0 or 1 opens the buy/sell view; show2Buy and
	 * show2Sell set it.
	 */
	public int tradeSide = 1;
	/**
	 * Set by setOrderConfirm and handed to tBuySell.setSeatAppoin in a successful buy/sell quote
	 * result, only when fromQTmian and backFrom are both set.
	 */
	private String seat = "";
	private String appoin = "";
	private String orderPrice = "";
	/**
	 * Read only in cancel, where a true value makes that one call clear it and do nothing else.
	 */
	private boolean askQuery = false;
	/**
	 * Menu positions are the indexes switched on in EVENT_TRADE_LIST and
	 * EVENT_SHOW_QUERY_REQUEST_VIEW, and set by show2Buy (0), show2Sell (1), show2Bank (8) and
	 * showFund* (11). Reordering the list changes what those open.
	 */
	private String[] items = {"1.买入委托","2.卖出委托","3.委托撤单","4.委托查询","5.成交查询","6.资金查询","7.股票查询","8.资金流水","9.银证转账",
			"10.权证行权","11.配号查询","12.开放式基金","13.股份报价转让","14.修改密码","15.退出交易","16.个人资料"};

	/**
	 * Text of the 功能入口 column from the login result; a 'T' in it adds ACTION_TOKEN to actionType.
	 */
	private String actionTypes = "";

	/**
	 * Bit flags combined into actionType with |=; 0x01, 0x10 and 0x100 share no bits, so each can
	 * be tested on its own.
	 */
	private final int ACTION_NORMAL				     = 0x00;
	private final int ACTION_TOKEN				     = 0x01;
	private final int ACTION_MARGIN				     = 0x10;
	private final int ACTION_FUND				     = 0x100;

	/**
	 * Grows by |= on each login result and goes back to ACTION_NORMAL only in free.
	 */
	private int actionType = ACTION_NORMAL;

	/**
	 * title is used for loginGeneral and title1 for loginGoldInfo, in callSelf, EVENT_BACK and the
	 * verification code result.
	 */
	private String title  = "在线交易";
	private String title1 = "金中投";


	/**
	 * Counts results shown since a paged screen was opened: every opener sets it to 0 and each
	 * paged result adds 1 before its page buttons are chosen. At 1 only a next button can appear;
	 * above 1 next and previous depend on NextPages and curPage.
	 */
	private int hasInitPageSize		= 0;
	/**
	 * Stock code from show2Buy or show2Sell, applied once to the buy/sell view by EVENT_TRADE_LIST
	 * and then cleared.
	 */
	private String inputCode		= null;
	/**
	 * Set when the user leaves a screen while a request may still be pending (EVENT_BACK, the 返回
	 * path of EVENT_SHOW_ITSELF, EVENT_BACK_FROM_QTMAIN). The next cancel or timeOut clears it and
	 * skips its screen restore.
	 */
	private boolean isBack			= false;
	/**
	 * Lets callSelf request a verification code once per visit to the login form; callSelf clears
	 * it when it asks, and outOfView and free set it again.
	 */
	private boolean ifGetAuthCode	= true;
	private String  authCode		= "";
	/**
	 * Passed to setBuySellInfo with a successful quote result and cleared right after.
	 */
	private boolean firstRefresh	= false;
	/**
	 * loginGeneral or loginGoldInfo, set through setLoginType; it picks the title and what follows
	 * a successful login.
	 */
	private int curLoginType		= loginGeneral;
	public static final int	loginGeneral	= 0;
	public static final int	loginGoldInfo	= 1;

	/**
	 * Shared request channel, also handed to FundView and QuoteTransferMainView. free sets it to
	 * null and init creates a new one.
	 */
	public TradeOper tradeOper;
	/**
	 * Whole table from the login result: row 0 holds column names and row 1 their values, as the
	 * 功能入口 and 资金账号 lookups read it. Passed on to the buy/sell and warrant views.
	 */
	private String[][] userInfo	= null;
	/**
	 * Loads the saved shop entry: the first RMS_TRADE_SHOP record is decoded as UTF-8 and split at
	 * the first '|', so "abc|123" gives shop name "abc" and client id "123". Any exception, such
	 * as an empty record array or text without '|' (indexOf gives -1 and substring throws), is
	 * caught and AppInfo keeps its values.
	 */
	public TradeView(int x,int y, int w, int h){
		super(x,y,w,h);
		instance = this;
		tradeOper = new TradeOper();
		fromQTmian = false;
		firstRefresh = false;
		userInfo	= null;
		backFrom	= null;
		try
		{
			byte[] bShop = Rms.getInstance().getItemAll(Rms.RMS_TRADE_SHOP)[0];
			String content = new String(bShop, "UTF-8");
			int index = content.indexOf('|');
			AppInfo.m_sShopName = content.substring(0, index);
			AppInfo.m_sClientId = content.substring(index + 1, content.length());
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Same setup as the other constructor, except that it leaves fromQTmian and firstRefresh at
	 * their field defaults, which are also false.
	 */
	public TradeView(Rect r){
		super(r);
		instance = this;
		userInfo	= null;
		tradeOper = new TradeOper();
		backFrom	= null;
		try
		{
			byte[] bShop = Rms.getInstance().getItemAll(Rms.RMS_TRADE_SHOP)[0];
			String content = new String(bShop, "UTF-8");
			int index = content.indexOf('|');
			AppInfo.m_sShopName = content.substring(0, index);
			AppInfo.m_sClientId = content.substring(index + 1, content.length());
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Takes loginGeneral or loginGoldInfo; set it before callSelf, because it selects the title
	 * and whether a successful login opens the menu or the web page.
	 */
	public void setLoginType(int type)
	{
		this.curLoginType = type;
	}

	/**
	 * Single dispatch point for UI events; any argument that is not an Integer is ignored. While
	 * the wait page is shown every event except EVENT_WAIT_CANCEL is dropped, so no second request
	 * can start until a result, cancel or timeout hides it.
	 */
	public void onCallBack(Object obj) {
		if(obj == null) return;
		if(!(obj instanceof Integer)) return;
		int cases = ((Integer)obj).intValue();
		if(wPage != null && wPage.isShow())
		{
			if(cases != EVENT_WAIT_CANCEL)
				return;
		}

		switch(cases)
		{
		// Cancelling the request and hiding the wait page puts back the toolbar that showWaitPage
		// saved.
		case EVENT_WAIT_CANCEL:
			tradeOper.cancelNet();
			hideWaitPage();
			return;
		// Reopens the query form for the focused menu entry without calling tQuery.init, and
		// tQuery must already exist because this branch does not create it. Entries 3, 4, 7 and 12
		// set query types 0, 1, 2 and 3; entry 10 keeps the type tQuery already had.
		case EVENT_SHOW_QUERY_REQUEST_VIEW:
			if(gList != null)
			{
				int index = gList.getCurIndex();
				mainListIndex = index;
				switch(index){
					case 3:
					case 4:
					case 7:
					case 10:
					case 12:
						hideAllShows();
						tQuery.setOrderEvent(instance, new Integer(EVENT_QUERY_REQUEST));
						tQuery.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
						setTBL();
						if(!gView.show.hasObject(tQuery))
							gView.show.appendSP(tQuery);
						// A new query always starts at page 1 with the page-button counter reset,
						// so the first result can only offer a next button.
						curPage = 1;
						hasInitPageSize = 0;
						if(index == 3)
							tQuery.setQueryType(0);
						else if(index == 4)
							tQuery.setQueryType(1);
						else if(index == 7)
							tQuery.setQueryType(2);
						else if(index == 12)
							tQuery.setQueryType(3);
						tQuery.setShow(true);
						break;
				}
			}
			break;
		// Fired when the cancel result message is dismissed; requests page 1 of the cancellable
		// order list again and resets the page counter.
		case EVENT_TRUST_CANCEL_QUERY:
			curPage = 0x01;
			hasInitPageSize = 0x00;
			tradeOper.AskTrustCancelQuery(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),curPage, instance);
			showWaitPage();
			break;
		case EVENT_CALLSELF:
			callSelf();
			break;
		// Fired when the login form changes mode: the verification code mode fetches a new code,
		// the token mode blanks the code field.
		case EVENT_CHANGE_LOGIN_TYPE:
			if(tLoginView != null)
			{
				if(tLoginView.getLoginType() == tLoginView.LOGIN_AUTHCODE)
				{
					showWaitPage();
					tradeOper.AskAuthCode("0", "4", "0", instance);
				}
				else if(tLoginView.getLoginType() == tLoginView.LOGIN_TOKEN)
				{
					tLoginView.setAuthCode("");
				}
			}
			break;
		// Sends the confirmed order. viewType 0 gives side codes "0", "S0", "S2", "S4" and
		// viewType 1 gives "1", "S1", "S3", "S5", for viewSide 1 or 5, 3, 2 and 4 in that order;
		// only side 4 sends seat and appointment numbers. E.g. viewType 1 with viewSide 2 sends
		// "S3" with empty seat fields. Any other pair sends an empty side.
		case EVENT_ORDER_CONFIRM:
			{
				// Lets receiveData and cancel send the order result to tBuySell rather than
				// tWarrant.
				tradeType = buySell;

				tradeOper.cancelNet();
				showWaitPage();
				String side		=	"";
				String seatSN	=	"";
				String appointSN=	"";
				int viewType = tBuySell.curViewType();
				int viewSide = tBuySell.curViewSide();

				if(viewType == 0)
				{
					if(viewSide == 1 || viewSide == 5)
						side		= "0";
					else if(viewSide == 3)
						side		= "S0";
					else if(viewSide == 2)
						side		= "S2";
					else if(viewSide == 4)
					{
						side		= "S4";
						seatSN		= tBuySell.getSeat();
						appointSN	= tBuySell.getAppoin();
					}
				}
				else if(viewType == 1)
				{
					if(viewSide == 1 || viewSide == 5)
						side		= "1";
					else if(viewSide == 3)
						side		= "S1";
					else if(viewSide == 2)
						side		= "S3";
					else if(viewSide == 4)
					{
						side		= "S5";
						seatSN		= tBuySell.getSeat();
						appointSN	= tBuySell.getAppoin();
					}
				}

				tradeOper.AskBuySal(tBuySell.getMarketTypeID(),tBuySell.getHolderID(),tLoginView.getPassWord(),tBuySell.getStockID(),side,
						tBuySell.getTradeSize(),tBuySell.getPrice(),String.valueOf(tBuySell.getTradeTypeID()),seatSN,appointSN,instance);
			}
			break;



		// Warrant exercise uses the same AskBuySal call with side "2", trade type "0" and no seat
		// fields; tradeType = warrant sends the result to tWarrant.
		case EVENT_WARRANT_CONFRIM:
			tradeType = warrant;
			showWaitPage();
			tradeOper.AskBuySal(tWarrant.getMarketTypeID(),tWarrant.getHolderID(),tLoginView.getPassWord(),tWarrant.getStockID(),"2",
					tWarrant.getWarrantSize(),tWarrant.getPrice(),"0","","",instance);

			break;
		// Builds the order summary and shows it in the confirm box; nothing is sent until 确定 fires
		// EVENT_ORDER_CONFIRM. The first empty stock code or quantity shows msgBox instead, and a
		// missing 股票名称 prints as an empty name.
		case EVENT_TRADE_ORDER:
			StringBuffer sb = new StringBuffer();
			if(tBuySell != null)
			{
				Hashtable tradeInfo = tBuySell.getTraderInfo();
				sb.append("股东代码： "+tBuySell.getMarketType()+"\r");
				if(tBuySell.curViewType() == 0)
				{
					if(tBuySell.curViewSide() == 4)
						sb.append("买卖方向： 成交确认买入委托\r");
					else if(tBuySell.curViewSide() == 2)
						sb.append("买卖方向：意向买入委托\r");
					else if(tBuySell.curViewSide() == 3)
						sb.append("买卖方向：定价买入委托\r");
					else
						sb.append("买卖方向： 买入委托\r");
				}
				else if(tBuySell.curViewType() == 1)
				{
					if(tBuySell.curViewSide() == 4)
						sb.append("买卖方向： 成交确认卖出委托\r");
					else if(tBuySell.curViewSide() == 2)
						sb.append("买卖方向： 意向卖出委托\r");
					else if(tBuySell.curViewSide() == 3)
						sb.append("买卖方向： 定价卖出委托\r");
					else
						sb.append("买卖方向： 卖出委托\r");
				}

				String sID   = tBuySell.getStockID();
				if(sID == null || sID.trim().length() < 1)
				{
					gView.msgBox.setMessage("请输入正确的证券代码");
					gView.msgBox.setShow(true);
					break;
				}
				String price   = tBuySell.getPrice();
				String size	   = tBuySell.getTradeSize();
				String type	   = tBuySell.getTradeType();
				if(size == null || size.trim().length() < 1)
				{
					gView.msgBox.setMessage("请输入正确的交易数量");
					gView.msgBox.setShow(true);
					break;
				}
				String sName = (String) tradeInfo.get("股票名称");
				if(sName == null)
				{
					sName = "";
				}

				sb.append("证券代码： "+sID+"\r");
				sb.append("证券名称： "+sName+"\r");
				// The price line is shown only for trade type 0; other trade types list no price.
				if(tBuySell.getTradeTypeID() == 0)
					sb.append("委托价格： "+price+"\r");
				sb.append("委托数量： "+size+"\r");
				sb.append("委托类型： "+type+"\r");
				// Stops the buy/sell view's data refresh while the box is up; while it is false, a
				// buySellQuery result does not clear the screen in receiveData.
				tBuySell.ifFlashData = false;


				// The confirm box is created here when absent and is shared by every confirmation;
				// deleteOrderMsg removes it and sets it to null, so each confirmation starts with
				// a new box. While it exists, key and pen input go to it before gView.
				if(gView.gOrderBox == null)
					gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY,
							gView.show.m_rect.m_nWidth-gapX*2,gView.show.m_rect.m_nHeight-gapY*2);
				gView.show.appendSP(gView.gOrderBox);
				gView.gOrderBox.setMessage(sb.toString());
				gView.gOrderBox.setTextBgColor(0xfffffe);
				gView.gOrderBox.setTextRectColor(0xff000000);
				gView.gOrderBox.drawRect(true,0xff000000);
				gView.gOrderBox.setTitle("请确认您的操作");
				// The left and right soft commands are the confirm and cancel keys. Cancel goes to
				// EVENT_CANCEL, which removes the box.
				gView.gOrderBox.addCommand("确定", GuiMsgBox.LEFT_SOFT_COMMAND, instance, new Integer(EVENT_ORDER_CONFIRM));
				gView.gOrderBox.addCommand("取消", GuiMsgBox.RIGHT_SOFT_COMMAND, instance, new Integer(EVENT_CANCEL));
				gView.gOrderBox.setShow(true);
			}
			break;
		// Fired by the warrant view's list listener: asks AskSalNum for the code typed there, and
		// tradeType = warrantQuery makes the result go to tWarrant.setInfo.
		case EVENT_TRADE_WARRANT:
			tradeType = warrantQuery;
			showWaitPage();
			tradeOper.AskSalNum(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),
					tWarrant.getStockID(),instance);
			break;
		// Same request for the buy/sell view's code; the result goes to tBuySell.setBuySellInfo,
		// and while tBuySell.ifFlashData is false it leaves the screen as it is.
		case EVENT_NET_TRADE:
			tradeType = buySellQuery;
			showWaitPage();
			tradeOper.AskSalNum(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),
					tBuySell.getStockID(),instance);
			break;
		// The summary is built before the checks; an empty code, a blank stock name (shown as
		// 您没有此交易品种) or an empty quantity stops at a message instead of the confirm box.
		case EVENT_WARRANT_ORDER:
			sb = new StringBuffer();
			if(tWarrant != null)
			{
				String sID = tWarrant.getStockID();
				String sName = tWarrant.getStockName();
				String sPrice = tWarrant.getPrice();
				String sSize  = tWarrant.getWarrantSize();

				sb.append("行权代码： "+sID+"\r");
				sb.append(sName+"\r");
				sb.append("行权价格： "+sPrice+"\r");
				sb.append("行权数量： "+sSize+"\r");
				if(sID == null || sID.trim().length() < 1)
				{
					gView.msgBox.setMessage("请输入行权代码");
					gView.msgBox.setShow(true);
					break;
				}
				if(sName == null || sName.trim().length() < 1)
				{
					gView.msgBox.setMessage("您没有此交易品种");
					gView.msgBox.setShow(true);
					break;
				}
				if(sSize == null || sSize.trim().length() < 1)
				{
					gView.msgBox.setMessage("请输入行权数量");
					gView.msgBox.setShow(true);
					break;
				}

				if(gView.gOrderBox == null)
					gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY,
							gView.show.m_rect.m_nWidth-gapX*2,gView.show.m_rect.m_nHeight-gapY*2);
				gView.show.appendSP(gView.gOrderBox);
				gView.gOrderBox.setMessage(sb.toString());
				gView.gOrderBox.setTextBgColor(0xfffffe);
				gView.gOrderBox.setTextRectColor(0xff000000);
				gView.gOrderBox.drawRect(true,0xff000000);
				gView.gOrderBox.setTitle("请确认您的行权操作");
				gView.gOrderBox.addCommand("确定", GuiMsgBox.LEFT_SOFT_COMMAND, instance, new Integer(EVENT_WARRANT_CONFRIM));
				gView.gOrderBox.addCommand("取消", GuiMsgBox.RIGHT_SOFT_COMMAND, instance, new Integer(EVENT_CANCEL));
				gView.gOrderBox.setShow(true);
			}
			break;
		// canConfirm is given the login password and returns "OK" or the text to show; the login
		// form gets the new password only after the change succeeds.
		case EVENT_PASSWORD_MODIFY_ORDER:
			if(passwordModify != null)
			{
				String msg = passwordModify.canConfirm(tLoginView.getPassWord());
				if(!msg.equals("OK"))
				{
					gView.msgBox.setMessage(msg);
					gView.msgBox.setShow(true);
					break;
				}
				showWaitPage();
				tradeOper.AskChangePass(tLoginView.getUserType(),tLoginView.getUserName(),passwordModify.getOldPassword(),passwordModify.getNewPassword(),instance);
			}
			break;
		// Sends the query of tQuery's current type for curPage. Types 0 to 3 use AskTrust,
		// AskTurnover, AskFundFlowing and AskAllocation; start and end time must both be non-null
		// or a message is shown.
		case EVENT_QUERY_REQUEST:
			if(tQuery == null)
				break;
			if(tQuery.getStartTime()==null || tQuery.getEndTime() == null)
			{
				gView.msgBox.setMessage("输入查询时间不能为空！");
				gView.msgBox.setShow(true);
				break;
			}
			showWaitPage();
			if(tQuery.getCurType() ==  0)
			{
				tradeOper.AskTrust(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),
						tQuery.getStartTime(),tQuery.getEndTime(),curPage, instance);
			}
			else if(tQuery.getCurType() == 1)
			{
				tradeOper.AskTurnover(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),
						tQuery.getStartTime(),tQuery.getEndTime(),curPage, instance);
			}
			else if(tQuery.getCurType() ==  2)
			{
				tradeOper.AskFundFlowing(tLoginView.getUserType(),
										 tLoginView.getUserName(),
										 tLoginView.getPassWord(),
										 tQuery.getStartTime(),
										 tQuery.getEndTime(),
										 curPage,
										 instance);
			}
			else if(tQuery.getCurType() ==  3)
			{
				tradeOper.AskAllocation(tLoginView.getUserType(),
										tLoginView.getUserName(),
										tLoginView.getPassWord(),
										tQuery.getStartTime(),
										tQuery.getEndTime(),
										curPage,
										instance);
			}
			break;
		// Page buttons of the result list move curPage by one and resend through
		// EVENT_QUERY_REQUEST with the form's same times; e.g. on page 2, next asks for page 3.
		case EVENT_QUERY_NEXT_PAGE:
			curPage++;
			instance.onCallBack(new Integer(EVENT_QUERY_REQUEST));
			break;
		case EVENT_QUERY_PRE_PAGE:
			curPage--;
			instance.onCallBack(new Integer(EVENT_QUERY_REQUEST));
			break;
		// Second listener of the cancel list (see the setCallBackListener call in receiveData);
		// asks whether to cancel all before EVENT_TRUST_CANCEL_CONFIRM_ALL sends anything.
		case EVENT_SELECT_TRUSR_CANCEL_ALL:
			{
				tTrustCancel.initPopMenu();
				if(gView.gOrderBox == null)
					gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY,
							gView.show.m_rect.m_nWidth-gapX*2,gView.show.m_rect.m_nHeight-gapY*2);
				gView.show.appendSP(gView.gOrderBox);
				gView.gOrderBox.setMessage("是否全部撤单");
				gView.gOrderBox.setTextBgColor(0xfffffe);
				gView.gOrderBox.setTextRectColor(0xff000000);
				gView.gOrderBox.drawRect(true,0xff000000);
				gView.gOrderBox.setTitle("请确认您的撤单操作");
				gView.gOrderBox.addCommand("确定", GuiMsgBox.LEFT_SOFT_COMMAND, instance, new Integer(EVENT_TRUST_CANCEL_CONFIRM_ALL));
				gView.gOrderBox.addCommand("取消", GuiMsgBox.RIGHT_SOFT_COMMAND, instance, new Integer(EVENT_CANCEL));
				gView.gOrderBox.setShow(true);
			}
			break;
		case EVENT_TRUST_CANCEL_CONFIRM:
			{
				showWaitPage();
				// The account comes from the 资金账号 column, or from 股东代码 when that column has no
				// text. getMarketID always returns digits, so the parseInt below cannot fail
				// on its result.
				String stockHolderID = tTrustCancel.getSubItemText(tTrustCancel.getSelectIndex(),
        															tTrustCancel.getColumnIndex("资金账号"));
				if(stockHolderID == null)
					stockHolderID = tTrustCancel.getSubItemText(tTrustCancel.getSelectIndex(),
        															tTrustCancel.getColumnIndex("股东代码"));
				if(stockHolderID != null)
				{
					String marketID = this.getMarketID(tTrustCancel.getSubItemText(tTrustCancel.getSelectIndex(),
    															tTrustCancel.getColumnIndex("市场名称")),false);
					String orderId = tTrustCancel.getSubItemText(tTrustCancel.getSelectIndex(),
    															tTrustCancel.getColumnIndex("委托序号"));
					tradeOper.AskTrustCancel(Integer.parseInt(marketID),stockHolderID,tLoginView.getPassWord(),orderId,instance);
				}
			}

			break;
		// Cancel-all takes the account and market from the selected row, with no order number.
		case EVENT_TRUST_CANCEL_CONFIRM_ALL:
			{
				showWaitPage();
				String stockHolderID = tTrustCancel.getSubItemText(tTrustCancel.getSelectIndex(),
        															tTrustCancel.getColumnIndex("资金账号"));
				if(stockHolderID == null)
					stockHolderID = tTrustCancel.getSubItemText(tTrustCancel.getSelectIndex(),
        															tTrustCancel.getColumnIndex("股东代码"));
				if(stockHolderID != null)
				{
					String marketID = this.getMarketID(tTrustCancel.getSubItemText(tTrustCancel.getSelectIndex(),
    															tTrustCancel.getColumnIndex("市场名称")),false);
					tradeOper.AskTrustCancelAll(Integer.parseInt(marketID),stockHolderID,tLoginView.getPassWord(),instance);
				}
			}

			break;
		// Reads the flags on the cancel list control to tell what happened: a fire press opens a
		// confirm box for the selected row; top, bottom, page up and page down are only cleared;
		// any other event resets the pop-up menu and also opens the box. Each flag is cleared so
		// the next event is read from fresh flags.
		case EVENT_SELECT_TRUST_CANCEL:
			if(tTrustCancel.listctrl.gListCtl.ifFire)
			{
				tTrustCancel.listctrl.gListCtl.ifFire = false;
				sb = new StringBuffer();
				if(tTrustCancel != null)
				{
					int sIndex = tTrustCancel.getSelectIndex();
					// With no row selected (-1) the box is not shown; a column without text is
					// shown as "***".
					if(sIndex == -1)
						break;
					int cIndex = tTrustCancel.getColumnIndex("证券名称");
					String s = tTrustCancel.getSubItemText(sIndex,cIndex);
					if(s == null)
						s = "***";
					sb.append("证券名称: "+s+"\r");
					cIndex = tTrustCancel.getColumnIndex("买卖标志");
					s = tTrustCancel.getSubItemText(sIndex,cIndex);
					 if(s == null)
						s = "***";
					sb.append("买卖标志: "+s+"\r");
					cIndex = tTrustCancel.getColumnIndex("委托价格");
					s = tTrustCancel.getSubItemText(sIndex,cIndex);
					 if(s == null)
						s = "***";
					sb.append("委托价格: "+s+"\r");
					cIndex = tTrustCancel.getColumnIndex("委托数量");
					s = tTrustCancel.getSubItemText(sIndex,cIndex);
					 if(s == null)
						s = "***";
					sb.append("委托数量: "+s+"\r");
					cIndex = tTrustCancel.getColumnIndex("委托序号");
					s = tTrustCancel.getSubItemText(sIndex,cIndex);
					 if(s == null)
						s = "***";
					sb.append("委托编号: "+s+"\r");

					if(gView.gOrderBox == null)
						gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY,
								gView.show.m_rect.m_nWidth-gapX*2,gView.show.m_rect.m_nHeight-gapY*2);
					gView.show.appendSP(gView.gOrderBox);
					gView.gOrderBox.setMessage(sb.toString());
					gView.gOrderBox.setTextBgColor(0xfffffe);
					gView.gOrderBox.setTextRectColor(0xff000000);
					gView.gOrderBox.drawRect(true,0xff000000);
					gView.gOrderBox.setTitle("请确认您的撤单操作");
					gView.gOrderBox.addCommand("确定", GuiMsgBox.LEFT_SOFT_COMMAND, instance, new Integer(EVENT_TRUST_CANCEL_CONFIRM));
					gView.gOrderBox.addCommand("取消", GuiMsgBox.RIGHT_SOFT_COMMAND, instance, new Integer(EVENT_CANCEL));
					gView.gOrderBox.setShow(true);
				}
			}
			else if(tTrustCancel.listctrl.gListCtl.ifBottom)
			{
				tTrustCancel.listctrl.gListCtl.ifBottom = false;
			}
			else if(tTrustCancel.listctrl.gListCtl.ifTop)
			{
				tTrustCancel.listctrl.gListCtl.ifTop = false;
			}
			else if(tTrustCancel.listctrl.gListCtl.ifPageDown)
			{
				tTrustCancel.listctrl.gListCtl.ifPageDown = false;
			}
			else if(tTrustCancel.listctrl.gListCtl.ifPageUp)
			{
				tTrustCancel.listctrl.gListCtl.ifPageUp = false;
			}
			else
			{
				// Same summary box as the fire path, built after initPopMenu.
				tTrustCancel.listctrl.gListCtl.ifFire = false;
				tTrustCancel.initPopMenu();
				sb = new StringBuffer();
				if(tTrustCancel != null)
				{
					int sIndex = tTrustCancel.getSelectIndex();
					if(sIndex == -1)
						break;
					int cIndex = tTrustCancel.getColumnIndex("证券名称");
					String s = tTrustCancel.getSubItemText(sIndex,cIndex);
					if(s == null)
						s = "***";
					sb.append("证券名称: "+s+"\r");
					cIndex = tTrustCancel.getColumnIndex("买卖标志");
					s = tTrustCancel.getSubItemText(sIndex,cIndex);
					 if(s == null)
						s = "***";
					sb.append("买卖标志: "+s+"\r");
					cIndex = tTrustCancel.getColumnIndex("委托价格");
					s = tTrustCancel.getSubItemText(sIndex,cIndex);
					 if(s == null)
						s = "***";
					sb.append("委托价格: "+s+"\r");
					cIndex = tTrustCancel.getColumnIndex("委托数量");
					s = tTrustCancel.getSubItemText(sIndex,cIndex);
					 if(s == null)
						s = "***";
					sb.append("委托数量: "+s+"\r");
					cIndex = tTrustCancel.getColumnIndex("委托序号");
					s = tTrustCancel.getSubItemText(sIndex,cIndex);
					 if(s == null)
						s = "***";
					sb.append("委托编号: "+s+"\r");

					if(gView.gOrderBox == null)
						gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY,
								gView.show.m_rect.m_nWidth-gapX*2,gView.show.m_rect.m_nHeight-gapY*2);
					gView.show.appendSP(gView.gOrderBox);
					gView.gOrderBox.setMessage(sb.toString());
					gView.gOrderBox.setTextBgColor(0xfffffe);
					gView.gOrderBox.setTextRectColor(0xff000000);
					gView.gOrderBox.drawRect(true,0xff000000);
					gView.gOrderBox.setTitle("请确认您的撤单操作");
					gView.gOrderBox.addCommand("确定", GuiMsgBox.LEFT_SOFT_COMMAND, instance, new Integer(EVENT_TRUST_CANCEL_CONFIRM));
					gView.gOrderBox.addCommand("取消", GuiMsgBox.RIGHT_SOFT_COMMAND, instance, new Integer(EVENT_CANCEL));
					gView.gOrderBox.setShow(true);
				}
			}
			break;
		// Unlike the result-list paging, these send the request directly, showing the wait page
		// first and then moving curPage.
		case EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE:
			{
				showWaitPage();
				curPage++;
				tradeOper.AskTrustCancelQuery(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),curPage,instance);
			}
			break;
		case EVENT_TRUST_CANCEL_QUERY_PRE_PAGE:
			{
				showWaitPage();
				curPage--;
				tradeOper.AskTrustCancelQuery(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),curPage,instance);
			}
			break;
		case EVENT_STOCK_HOLD_QUERY_NEXT_PAGE:
			{
				showWaitPage();
				curPage++;
				tradeOper.AskHaveStock(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),
						null, null, curPage,instance);
			}
			break;
		case EVENT_STOCK_HOLD_QUERY_PRE_PAGE:
			{
				showWaitPage();
				curPage--;
				tradeOper.AskHaveStock(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),
						null, null, curPage,instance);
			}
			break;
		// Bank flow paging goes through EVENT_2BANK_QUERY_CONFIRM, which reads bank id, code and
		// currency from t2Bank again.
		case EVENT_BANK_FLOWING_QUERY_NEXT_PAGE:
			curPage++;
			instance.onCallBack(new Integer(EVENT_2BANK_QUERY_CONFIRM));
			break;
		case EVENT_BANK_FLOWING_QUERY_PRE_PAGE:
			curPage--;
			instance.onCallBack(new Integer(EVENT_2BANK_QUERY_CONFIRM));
			break;
		// Sends every field of the edit form together with the login credentials.
		case EVENT_USERINFO_MODIFY_CONFIRM:
			if(userInfoModify != null)
			{
				showWaitPage();
				tradeOper.AskChangeUserInfo(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),
						userInfoModify.getUserName(),userInfoModify.getPhoneNumber(),userInfoModify.getHandPhoneNumber(),
						userInfoModify.getAddress(),userInfoModify.getZip(), userInfoModify.getEmail(), instance);
			}
			break;
		// Right toolbar 返回 on the menu and login form. isBack makes the next cancel or timeOut do
		// nothing, and outOfView decides from the toolbar text whether to leave trading or only
		// close the pop-up menu.
		case EVENT_BACK:
			isBack = true;
			gView.title.cleanAll();
			if(curLoginType == loginGeneral)
				gView.setTitle(title);
			else if(curLoginType == loginGoldInfo)
				gView.setTitle(title1);
			titleList = gView.title.getTitleList();
			outOfView();
			break;
		// Bank flow query for curPage; with no t2Bank the wait page is shown but no request is
		// sent.
		case EVENT_2BANK_QUERY_CONFIRM:
			showWaitPage();
			if(t2Bank != null)
				tradeOper.AskBankFlowing(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),
					t2Bank.getBankID(),t2Bank.getBankCode(),t2Bank.getMoneyType(),curPage,instance);
			break;
		// List index 0 (银行转证券 in EVENT_2BANK_ORDER) is sent as transfer type 1, any other index as
		// 0. getMoneyType is parsed with parseInt, so it must be numeric text.
		case EVENT_2BANK_CONFIRM:
			if(t2Bank != null)
			{
				int type = 0;
				if(t2Bank.getListIndex() == 0)
				{
					type = 1;
				}
				else
					type = 0;
				showWaitPage();
				tradeOper.AskBank2Bank(tLoginView.getUserType(),tLoginView.getUserName(),t2Bank.getPassword(),
						t2Bank.getBankID(), t2Bank.getBankCode(),type,t2Bank.getBankPassword(),t2Bank.getSum(),Integer.parseInt(t2Bank.getMoneyType()),
						instance);
			}
			break;
		// Checks the transfer and shows its confirm box. The amount must not be blank or just ".".
		// passwordState "1" needs the fund password for index 1, "2" the bank password for index
		// 0, "3" both, each for its own direction; e.g. state "3", index 0 and an empty bank
		// password show 请输入银行密码. Other states check neither.
		case EVENT_2BANK_ORDER:
			StringBuffer sbTemp = new StringBuffer();
			if(t2Bank != null)
			{
				int sIndex = t2Bank.getListIndex();
				if(sIndex  == 0)
					sbTemp.append("银行转证券\r");
				else
					sbTemp.append("证券转银行\r");

				String bName = t2Bank.getBankName();
				String sum   = t2Bank.getSum();
				String bankPassword = t2Bank.getBankPassword();
				String password = t2Bank.getPassword();
				if(sum == null || sum.trim().length() < 1 || sum.trim().equals("."))
				{
					gView.msgBox.setMessage("请填写金额");
					gView.msgBox.setShow(true);
					break;
				}

				String passwordState = t2Bank.passwordState();
				if(passwordState.equals("1"))
				{
					if((password == null || password.trim().length() < 1) && sIndex == 1)
					{
						gView.msgBox.setMessage("请输入资金密码");
						gView.msgBox.setShow(true);
						break;
					}
				}
				else if(passwordState.equals("2"))
				{
					if((bankPassword == null || bankPassword.trim().length() < 1) && sIndex == 0)
					{
						gView.msgBox.setMessage("请输入银行密码");
						gView.msgBox.setShow(true);
						break;
					}
				}
				else if(passwordState.equals("3"))
				{
					if((password == null || password.trim().length() < 1) && sIndex == 1)
					{
						gView.msgBox.setMessage("请输入资金密码");
						gView.msgBox.setShow(true);
						break;
					}
					if((bankPassword == null || bankPassword.trim().length() < 1) && sIndex == 0)
					{
						gView.msgBox.setMessage("请输入银行密码");
						gView.msgBox.setShow(true);
						break;
					}
				}

				sbTemp.append("银行： "+bName+"\r");
				sbTemp.append("金额： "+sum+"\r");
				sbTemp.append("币种： "+t2Bank.getMoneyType(t2Bank.getMoneyType())+"\r");

				if(gView.gOrderBox == null)
					gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY,
							gView.show.m_rect.m_nWidth-gapX*2,gView.show.m_rect.m_nHeight-gapY*2);

				gView.show.appendSP(gView.gOrderBox);
				gView.gOrderBox.setMessage(sbTemp.toString());
				gView.gOrderBox.setTextBgColor(0xfffffe);
				gView.gOrderBox.setTextRectColor(0xff000000);
				gView.gOrderBox.drawRect(true,0xff000000);
				gView.gOrderBox.setTitle("请确认您的转账操作");
				gView.gOrderBox.addCommand("确定", GuiMsgBox.LEFT_SOFT_COMMAND, instance, new Integer(EVENT_2BANK_CONFIRM));
				gView.gOrderBox.addCommand("取消", GuiMsgBox.RIGHT_SOFT_COMMAND, instance, new Integer(EVENT_CANCEL));
				gView.gOrderBox.setShow(true);
			}
			break;
		// Tab switch in the fund/stock view: the label text chooses the fund query or the holdings
		// query, and paging restarts from page 1.
		case EVENT_FUND_STOCK_CHOICE:
			if(tFundStock != null)
			{
				String type = tFundStock.curLable();
				curPage = 1;
				hasInitPageSize = 0;
				showWaitPage();
				if(type.equals("资金查询"))
					tradeOper.AskFund(tLoginView.getUserType(), tLoginView.getUserName(), tLoginView.getPassWord(), instance);
				else if(type.equals("股票查询"))
				{
					tradeOper.AskHaveStock(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),
							null, null, curPage,instance);
				}
			}
			break;
		// Back event shared by most sub-views; the right toolbar text decides. 取消 means a pop-up
		// menu is open, so it is closed and tFundStock's toolbar is restored (tFundStock must
		// exist then); 返回 cancels any request, clears the panel and redraws this view. Any other
		// text does nothing.
		case EVENT_SHOW_ITSELF:
			if(gView.tBar.getRight(0).equals("取消"))
			{
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				tFundStock.setTBR();
				break;
			}
			else if(gView.tBar.getRight(0).equals("返回"))
			{
				isBack = true;
				tradeOper.cancelNet();
				AppInfo.mView.gView.cPanle.clean();
				this.callSelf();
			}
			break;
		// Checks account, then password, for blank text before sending; the message shows without
		// a wait page.
		case EVENT_LOGIN:
			if(tLoginView != null)
			{
				if(tLoginView.getUserName() == null || tLoginView.getUserName().trim().length() < 1)
				{
					hideWaitPage();
					gView.msgBox.setMessage("账号不能为空");
					gView.msgBox.setShow(true);
					break;
				}
				else if(tLoginView.getPassWord() == null || tLoginView.getPassWord().trim().length() < 1)
				{
					hideWaitPage();
					gView.msgBox.setMessage("交易密码不能为空");
					gView.msgBox.setShow(true);
					break;
				}
			}

			showWaitPage();
			int userType = tLoginView.getUserType();
			String userName = tLoginView.getUserName();
			String passWord = tLoginView.getPassWord();
			String authCode = tLoginView.getAuthCode();
			// Login type code: "2" for verification code mode, "3" for token mode, "0" otherwise.
			String type = "0";
			if(tLoginView.getLoginType() == tLoginView.LOGIN_AUTHCODE) 	type = "2";
			else if(tLoginView.getLoginType() == tLoginView.LOGIN_TOKEN) 	type = "3";
			tradeOper.AskLogin(userType, userName, passWord, type, authCode, 1,instance);
			break;
		// Area and division pickers of the login form; the division request uses the area picked
		// first.
		case EVENT_ASK_AREAID:
		 if(tLoginView != null)
		 {
		 	showWaitPage();
		 	tradeOper.AskAreaID(instance);
		 }
		 break;
		case EVENT_ASK_DIVISIONID:
		 if(tLoginView != null)
		 {
		 	showWaitPage();
		 	tradeOper.AskDivisionID(tLoginView.getSelectArea(),instance);
		 }
		 break;
		// Fired by 确定 on the confirm box that a 5015 login result opens.
		case EVENT_ASK_ORDERALLOW:
		 if(tLoginView != null)
		 {
		 	showWaitPage();
		 	tradeOper.AskOrderAllow(tLoginView.getUserType(), tLoginView.getUserName(), tLoginView.getPassWord(),instance);
		 }
		 break;
		// Uses the same "0", "4", "0" arguments as every other verification code request here.
		case EVENT_ASK_AUTHCODE:
			if(tLoginView != null)
			{
				showWaitPage();
				tradeOper.AskAuthCode("0", "4", "0", instance);
			}
		break;
		// free drops the sub-views and the local login state and sets tradeOper and wPage to null;
		// init must run before this view is used again, since it recreates both.
		case EVENT_EXIT:
			free();
			 AppInfo.mView.callSelf();
			 break;
		// Relabels the right item 取消, which EVENT_SHOW_ITSELF and outOfView read to know a pop-up
		// menu is open; item1 must already exist from setTBR.
		case EVENT_POPMENU:
			gView.popMenu.setShow(true);
			item1.setItem("取消");
			break;
		case EVENT_STOCK_LIST:
				if(tFundStock != null)
				{
					// Holdings row actions: 0 buys, 1 sells, and 2 and 3 open the single-stock
					// view with mode 0 or 1. The market byte comes from getMarketID with
					// ifShowIndex true, whose values all fit in a byte.
					int index = tFundStock.getSelectListIndex();
					switch(index){
					case 0:
					case 1:
						if(tBuySell == null)
						{
							tBuySell = new TradeBuySellView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
								gView.show.m_rect.m_nWidth,this.m_rect.m_nHeight);
							tBuySell.setView(gView);
							tBuySell.setCallBackListListener(instance, new Integer(EVENT_NET_TRADE));
							tBuySell.setShow(false);
						}
						if(tBuySell != null)
						{
							tBuySell.free();
							if(index == 0)
							{
								tBuySell.setBuyView();
							}
							else if(index == 1)
							{
								tBuySell.setSellView();
							}
							// Always side 1 on this path, while the menu path uses tradeSide.
							tBuySell.setViewSide(1);
							tBuySell.init(userInfo);
							tBuySell.setStockID(tFundStock.getStockID());
							tBuySell.setTitle();
						}
						break;
					case 2:
						if(AppInfo.idView == null)
			    		{
			    			AppInfo.idView = new IndividualView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
			    					gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
			    		}
			    		AppInfo.ifShowTicker = true;
			    		AppInfo.idView.setView(tFundStock,gView);
			    		AppInfo.idView.set();
			    		AppInfo.idView.setStockCode(""             					,
			    		tFundStock.getStockID(),Byte.parseByte(getMarketID(tFundStock.getMarketName(),true)), 0);
						break;
					case 3:
						if(AppInfo.idView == null)
			    		{
			    			AppInfo.idView = new IndividualView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
			    					gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
			    		}
			    		AppInfo.ifShowTicker = true;
			    		AppInfo.idView.setView(tFundStock,gView);
			    		AppInfo.idView.set();
			    		AppInfo.idView.setStockCode(""             					,
			    		tFundStock.getStockID(),Byte.parseByte(getMarketID(tFundStock.getMarketName(),true)), 1);
						break;
					}
				}
				break;
		// Opens the focused menu entry, by its position in items. Entries 0, 1, 3, 4, 7, 9, 10,
		// 11, 12 and 13 switch screens here; 2, 5, 6, 8 and 15 send a request and are drawn when
		// the result arrives; 14 asks to confirm leaving.
		case EVENT_TRADE_LIST:
			if(gList != null)
			{
				int index = gList.getCurIndex();
				mainListIndex = index;
				switch(index){
					case 0:
					case 1:
						// The buy/sell view is created once and reused; free on it resets it
						// before it is set up as buy or sell.
						if(tBuySell == null)
						{
							tBuySell = new TradeBuySellView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
								gView.show.m_rect.m_nWidth,this.m_rect.m_nHeight);
							tBuySell.setView(gView);
							tBuySell.setCallBackListListener(instance, new Integer(EVENT_NET_TRADE));
							tBuySell.setShow(false);
						}
						if(tBuySell != null)
						{
							tBuySell.free();
							if(index == 0)
							{
								tBuySell.setBuyView();
							}
							else if(index == 1)
							{
								tBuySell.setSellView();
							}
							tBuySell.setViewSide(tradeSide);
							tBuySell.init(userInfo);
							hideAllShows();
							// Back target: the caller's listener when given, else the
							// quote-transfer screen when opened from there, else this view.
							if(fromQTmian)
							{
								if(backFrom!=null)
								{
									tBuySell.setBackEvent(backFrom,backInput);
								}
								else
								{
									tBuySell.setBackEvent(instance,new Integer(EVENT_BACK_FROM_QTMAIN));
								}
							}
							else
							{
								tBuySell.setBackEvent(instance,new Integer(EVENT_SHOW_ITSELF));
							}
							tBuySell.setOrderEvent(instance, new Integer(EVENT_TRADE_ORDER));
							if(!gView.show.hasObject(tBuySell))
							{
								tBuySell.setShow(true);
								gView.show.appendSP(tBuySell);
							}
							else
							{
								tBuySell.setShow(true);
							}
							// A code passed to show2Buy or show2Sell is applied once and cleared,
							// so later menu visits do not reapply it.
							if(inputCode != null)
							{
								tBuySell.setStockID(inputCode);
								inputCode = null;
							}
							tBuySell.setTitle();
						}
						break;
					case 2:
						showWaitPage();
						curPage = 1;
						hasInitPageSize = 0;
						tradeOper.AskTrustCancelQuery(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),curPage, instance);
						break;
					case 3:
					case 4:
					case 7:
						{
							if(tQuery == null)
							{
								tQuery = new QueryRequestView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
										gView.show.m_rect.m_nWidth,this.m_rect.m_nHeight);
								tQuery.setView(gView);
								tQuery.setShow(false);
							}
							// Drops the old result list so the next query result builds a new one.
							if(qResultList != null)
							{
								qResultList = null;
							}
							if(index == 3)
								tQuery.setQueryType(0);
							else if(index == 4)
								tQuery.setQueryType(1);
							else if(index == 7)
								tQuery.setQueryType(2);
							tQuery.init();
							tQuery.setOrderEvent(instance, new Integer(EVENT_QUERY_REQUEST));
							tQuery.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
							setTBL();
							if(!gView.show.hasObject(tQuery))
							{
								gView.show.appendSP(tQuery);
								tQuery.setShow(false);
							}
							curPage = 1;
							hasInitPageSize = 0;
							tQuery.setTitle();
							tQuery.setShow(true);
						}
						break;
						// tFundStock is created here but only added to the show area and shown by
						// the result branch; its height adds the ticker height, like the menu
						// list.
						case 5:
							showWaitPage();
							curPage = 1;
							hasInitPageSize = 0;
							if(tFundStock == null)
							{
								tFundStock = new TradeFundStockView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
										gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight+gView.ticker.m_rect.m_nHeight);
								tFundStock.setShow(false);
								tFundStock.setCallBackLabelEventListener(instance, new Integer(EVENT_FUND_STOCK_CHOICE));
							}
							// The label is set before the request so the tab shows the fund query
							// when the result draws the view.
							tFundStock.setCurLabel("资金查询");
							if(tFundStock != null)
							{
								tradeOper.AskFund(tLoginView.getUserType(), tLoginView.getUserName(), tLoginView.getPassWord(), instance);
							}
							break;
						case 6:
							showWaitPage();
							curPage = 1;
							hasInitPageSize = 0;
							if(tFundStock == null)
							{
								tFundStock = new TradeFundStockView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
										gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight+gView.ticker.m_rect.m_nHeight);
								tFundStock.setShow(false);
								tFundStock.setCallBackLabelEventListener(instance, new Integer(EVENT_FUND_STOCK_CHOICE));
							}
							if(tFundStock != null)
							{
								tFundStock.setCurLabel("股票查询");
								tradeOper.AskHaveStock(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),
										null, null, curPage,instance);
							}
							break;
						// Bank transfer screens are built only from this request's result in
						// receiveData, so they need this request first.
						case 8:
							showWaitPage();
							tradeOper.AskBank(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),instance);
							break;
						case 9:
							{
								// Warrant view: reset with free, wired to this view for lookups
								// and orders, and given the login table; its back goes to callSelf
								// rather than EVENT_SHOW_ITSELF.
								hideAllShows();
								if(tWarrant == null)
								{
									tWarrant = new TradeWarrantView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
											gView.show.m_rect.m_nWidth, this.m_rect.m_nHeight);
									tWarrant.setShow(false);
								}
								tWarrant.free();
								tWarrant.setView(gView,instance);
								tWarrant.setCallBackListListener(instance, new Integer(EVENT_TRADE_WARRANT));
								tWarrant.setOrderEvent(instance, new Integer(EVENT_WARRANT_ORDER));
								tWarrant.init();
								tWarrant.setLoginInfo(userInfo);
								if(!gView.show.hasObject(tWarrant))
									gView.show.appendSP(tWarrant);
								tWarrant.setBackEvent(instance, new Integer(EVENT_CALLSELF));
								tWarrant.setTitle();
								tWarrant.setShow(true);
							}
							break;
						case 10:
							 hideAllShows();
							if(tQuery == null)
							{
								tQuery = new QueryRequestView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
										gView.show.m_rect.m_nWidth,this.m_rect.m_nHeight);
								tQuery.setView(gView);
								tQuery.setShow(false);
							}
							tQuery.setQueryType(3);
							tQuery.init();
							tQuery.setOrderEvent(instance, new Integer(EVENT_QUERY_REQUEST));
							// Back goes to callSelf here, unlike the other query entries, whose
							// back is EVENT_SHOW_ITSELF.
							tQuery.setBackEvent(instance, new Integer(EVENT_CALLSELF));
							setTBL();
							if(!gView.show.hasObject(tQuery))
								gView.show.appendSP(tQuery);
							curPage = 1;
							hasInitPageSize = 0;
							tQuery.setTitle();
							tQuery.setShow(true);
						 	break;
						// FundView gets this view and the shared tradeOper and takes over the
						// screen through its own callSelf.
						case 11:
							if(fundView == null)
							{
								fundView = new FundView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
												gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
								fundView.setShow(false);
							}
							fundView.setView(gView,instance,tradeOper);
							fundView.setShow(true);
							fundView.callSelf();
							break;
						// After the quote-transfer screen takes over, tBuySell is cleaned and its
						// refresh turned back on, undoing the state a confirmation leaves
						// (ifFlashData false).
						case 12:
							if(qtMainView == null)
							{
								qtMainView = new QuoteTransferMainView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
										gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
								qtMainView.setShow(false);
							}
							qtMainView.setView(gView,instance,tradeOper);
							qtMainView.setShow(true);
							qtMainView.callSelf();
							qtMainView.setFromIndex(index);
							if(tBuySell != null)
							{
								tBuySell.clean(true);
								tBuySell.ifFlashData = true;
							}
							break;
						// Password form: reset with free, wired so its confirm fires
						// EVENT_PASSWORD_MODIFY_ORDER and back fires EVENT_SHOW_ITSELF.
						case 13:
							 if(passwordModify == null)
							 {
								 passwordModify = new TradePasswordModifyView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
										 gView.show.m_rect.m_nWidth,this.m_rect.m_nHeight);
							 	 passwordModify.setShow(false);
							 }
							 passwordModify.free();
							 passwordModify.setView(gView);
							 passwordModify.setCallbackPasswordConfirmListener(instance, new Integer(EVENT_PASSWORD_MODIFY_ORDER));
							 passwordModify.init();
							 if(!gView.show.hasObject(passwordModify))
								 gView.show.appendSP(passwordModify);
							 passwordModify.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
							 passwordModify.setOrderEvent();
							 passwordModify.setTitle();
							 passwordModify.setShow(true);
							break;
						// Exit is only confirmed here; 确定 fires EVENT_EXIT.
						case 14:
							{
								if(gView.gOrderBox == null)
									gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY,
											gView.show.m_rect.m_nWidth-gapX*2,gView.show.m_rect.m_nHeight-gapY*2);

								gView.show.appendSP(gView.gOrderBox);
								gView.gOrderBox.setMessage("您确定要退出交易系统吗？");
								gView.gOrderBox.setTextBgColor(0xfffffe);
								gView.gOrderBox.setTextRectColor(0xff000000);
								gView.gOrderBox.drawRect(true,0xff000000);
								gView.gOrderBox.setTitle("请确认您的操作");
								gView.gOrderBox.addCommand("确定", GuiMsgBox.LEFT_SOFT_COMMAND, instance, new Integer(EVENT_EXIT));
								gView.gOrderBox.addCommand("取消", GuiMsgBox.RIGHT_SOFT_COMMAND, instance, new Integer(EVENT_CANCEL));
								gView.gOrderBox.setShow(true);
							}
							break;
						// User data is fetched first; the edit form is built from the result.
						case 15:
							showWaitPage();
							tradeOper.AskUserInfo(tLoginView.getUserType(),tLoginView.getUserName(),tLoginView.getPassWord(),instance);
							break;
				}
			}

				break;
		// Removing the confirm box sends input back to gView.
		case EVENT_CANCEL:
			deleteOrderMsg();
			break;
		// Back target of tBuySell when it came from the quote-transfer screen without a caller
		// listener. Does what menu entry 12 does, and also cancels the request and sets isBack so
		// the next cancel or timeOut is ignored.
		case EVENT_BACK_FROM_QTMAIN:
			{
				if(qtMainView == null)
				{
					qtMainView = new QuoteTransferMainView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
					qtMainView.setShow(false);
				}
				qtMainView.setView(gView,instance,tradeOper);
				qtMainView.setShow(true);
				isBack = true;
				tradeOper.cancelNet();
				AppInfo.mView.gView.cPanle.clean();
				qtMainView.callSelf();
				if(tBuySell != null)
				{
					tBuySell.clean(true);
					tBuySell.ifFlashData = true;
				}
			}
			break;
		// Back events of the query result list: each reopens the query form with the matching
		// type, using init2 where the menu uses init, with back going to callSelf.
		case EVENT_FUNDFLOWING_QUERY:
		case EVENT_ALLOCATION_ID_QUERY:
		case EVENT_TRUST_REQUEST:
		case EVENT_TURNOVER_REQUEST:
			{

				gView.popMenu.setShow(false);
				 hideAllShows();

				if(tQuery == null)
				{
					tQuery = new QueryRequestView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth,this.m_rect.m_nHeight);
					tQuery.setView(gView);
					tQuery.setShow(false);
				}

				if(cases == EVENT_TRUST_REQUEST)
					tQuery.setQueryType(0);
				else if(cases == EVENT_TURNOVER_REQUEST)
					tQuery.setQueryType(1);
				else if(cases == EVENT_FUNDFLOWING_QUERY)
					tQuery.setQueryType(2);
				else if(cases == EVENT_ALLOCATION_ID_QUERY)
					tQuery.setQueryType(3);

				tQuery.init2();

				tQuery.setOrderEvent(instance, new Integer(EVENT_QUERY_REQUEST));
				tQuery.setBackEvent(instance, new Integer(EVENT_CALLSELF));
				setTBL();
				if(!gView.show.hasObject(tQuery))
					gView.show.appendSP(tQuery);
				curPage = 1;
				hasInitPageSize = 0;
				tQuery.setShow(true);
			}
			break;
		// Any id not listed only prints a line.
		default:
			System.out.println("Unkown state of the trade view!");
			break;
		}
	}

	// Maps a market name to its id; ifShowIndex gives the quote market for B shares and the third board
	public static String getMarketID(String marketName,boolean ifShowIndex)
	{
		// null and any unknown name give "0". E.g. 沪B gives "1" when ifShowIndex is true and "3"
		// when false, 三板A gives "8" or "12"; 沪A and 深A give "1" and "2" either way.
		if(marketName == null)
			return "0";
		return (marketName.equals("资金账号")  ? "0":
			   (marketName.equals("沪A")      ? "1":
			   (marketName.equals("深A")      ? "2":
			   (marketName.equals("沪B")      ? (ifShowIndex ? "1":"3"):
			   (marketName.equals("深B")      ? (ifShowIndex ? "2":"4"):
			   (marketName.equals("三板A")    ? (ifShowIndex ? "8":"12"):"0"))))));
	}

	/**
	 * Must run before init or callSelf. gapY becomes the title bar height, which then sets the
	 * confirm box's top and bottom margins.
	 */
	public void setView(GeneralView gView)
	{
		instance.gView = gView;
		gapY = instance.gView.title.m_rect.m_nHeight;
		instance.gView.m_ChangeCode.setView(null);
	}

	/**
	 * Refocuses the first menu entry; without a menu list it does nothing.
	 */
	public void resetListIndex()
	{
		if(gList != null)
		{
			mainListIndex = 0;
			gList.setFocuseIndex(mainListIndex);
			gList.setScorll();
		}
	}

	/**
	 * Creates the wait page and tradeOper when missing (free sets both to null), hides every child
	 * of the show area, then draws the login form or the menu through callSelf.
	 */
	public void init()
	{
		if(wPage == null)
		{
			wPage = new WaitPage(m_rect);
			wPage.setShow(false);
		}
		if(tradeOper == null)
		{
			tradeOper = new TradeOper();
		}

		Gui[] guis = gView.show.getContents();
		for(int i = 0; i < guis.length;i++)
		{
			guis[i].setShow(false);
		}


		callSelf();
	}

	/**
	 * Refreshes the password field and shows the re-login view over the current screen.
	 */
	public void showReLoginView()
	{
		gView.tReView.setPassword();
		gView.tReView.setEnable(true);
		gView.tReView.setShow(true);
	}

	/**
	 * Drops every sub-view except qtMainView, logs out locally and sets tradeOper to null;
	 * userInfo, curLoginType, fromQTmian and showWithoutCtrl keep their values.
	 */
	public void free()
	{
		actionType  = ACTION_NORMAL;
		wPage		= null;
		gList		= null;
		tLoginView	= null;
		tBuySell	= null;
		tLoginView	= null;
		tQuery		= null;
		qResultList	= null;
		tTrustCancel= null;
		tFundStock	= null;
		t2Bank		= null;
		tWarrant	= null;
		passwordModify	= null;
		userInfoModify	= null;
		fundView		= null;
		instance.hasLogin = false;
		ifGetAuthCode = true;
		mainListIndex = 0;
		userID = "";
		depart = "";
		// Sets the box to null without removing it from the show area.
		gView.gOrderBox = null;
		tradeOper = null;
	}

	/**
	 * All drawing is delegated to gView; nothing is drawn before setView.
	 */
	public void paint(Graphics g){
		if(gView != null)
			gView.paint(g);
	}

	/**
	 * Input order: the wait page when shown, then the confirm box when present, then gView.
	 * showWaitPage hides the confirm box, so while waiting only the wait page acts.
	 */
	public boolean onKeyDown(short key){
		if(wPage != null && wPage.isShow())
		{
			return wPage.onKeyDown(key);
		}
		else if(gView.gOrderBox != null)
			return gView.gOrderBox.onKeyDown(key);

		if(gView != null)
			return gView.onKeyDown(key);
		else
			return false;
	}

	/**
	 * Same order as onKeyDown, for pen presses and, in onPenMove below, pen moves.
	 */
	public boolean onPenDown(short x, short y) {
		if(wPage != null && wPage.isShow())
		{
			return wPage.onPenDown(x,y);
		}
		else if(gView.gOrderBox != null)
			return gView.gOrderBox.onPenDown(x,y);

		if(gView != null)
			return gView.onPenDown(x,y);
		else
			return false;
	}

	public boolean onPenMove(short x, short y) {
		if(wPage != null && wPage.isShow())
		{
			return wPage.onPenMove(x,y);
		}
		else if(gView.gOrderBox != null)
			return gView.gOrderBox.onPenMove(x,y);

		if(gView != null)
			return gView.onPenMove(x,y);
		else
			return false;
	}

	private void setTBL()
	{

	}

	/**
	 * Replaces the right toolbar with a 返回 item aligned to the bar's right edge (x = right edge
	 * minus text width) that fires EVENT_BACK; item1 keeps it so EVENT_POPMENU and outOfView can
	 * relabel it.
	 */
	private void setTBR()
	{
		gView.cleanTBR();
		int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item1 = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("返回");
		item1.setListener(instance, new Integer(EVENT_BACK));
		gView.setTBRTop(item1);
	}

	/**
	 * Draws this view for its state: not logged in gives the login form and maybe a verification
	 * code request; logged in gives the menu, or the web page for loginGoldInfo. The saved user
	 * name, user type and safe login type are read from RMS first.
	 */
	public void callSelf()
	{
		gView.title.cleanAll();

		if(curLoginType == loginGeneral)
			gView.setTitle(title);
		else if(curLoginType == loginGoldInfo)
			gView.setTitle(title1);

		// The login form is created once and rewired on every visit, since its listeners all point
		// at this view.
		if(!instance.hasLogin)
		{
		 	if(tLoginView == null)
			{
				tLoginView = new TradeLoginView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
						gView.show.m_rect.m_nWidth,this.m_rect.m_nHeight);
			}

			tLoginView.setView(gView);
			tLoginView.setCallBackListener(instance, new Integer(EVENT_LOGIN));
			tLoginView.setSelectAreaListener(instance,new Integer(EVENT_ASK_AREAID));
			tLoginView.setSelectDivisionListener(instance,new Integer(EVENT_ASK_DIVISIONID));
			tLoginView.setCallbackButtonChangeListener(instance,new Integer(EVENT_CHANGE_LOGIN_TYPE));
			tLoginView.setVeriryPassListener(instance, new Integer(EVENT_ASK_AUTHCODE));
			tLoginView.clean();
			// The saved name is read only when AppInfo has none; the login result sets
			// AppInfo.userName to null, so the next visit reads RMS again.
			if(AppInfo.userName == null || AppInfo.userName.trim().length() < 1)
			{
				String userName = "";
				byte[][] userNames = Rms.getInstance().getItemAll(Rms.RMS_USER_NAME);
				if(userNames.length>0)
				{
					try {
						userName = new String(userNames[0],"UTF-8");
					} catch (UnsupportedEncodingException e) {
						userName = new String(userNames[0]);
					}
				}
				AppInfo.userName = userName;
			}


			// The login result stores these as decimal text (""+getUserType()), which parseInt
			// reads back; with no record, or an empty first record, the AppInfo value stays.
			byte[][] userTypes = Rms.getInstance().getItemAll(Rms.RMS_USER_TYPE );
			if(userTypes != null && userTypes.length > 0
				&& userTypes[0] != null && userTypes[0].length > 0)
			{
				String userType = new String(userTypes[0]);
				AppInfo.userType = Integer.parseInt(userType);
			}
			byte[][] safeLoginTypes = Rms.getInstance().getItemAll(Rms.RMS_SAFE_LOGIN_TYPE );
			if(safeLoginTypes != null && safeLoginTypes.length > 0
				&& safeLoginTypes[0] != null && safeLoginTypes[0].length > 0)
			{
				String safeLoginType = new String(safeLoginTypes[0]);
				AppInfo.safeLoginType = Integer.parseInt(safeLoginType);
			}
			tLoginView.init(AppInfo.userName);
			tLoginView.setStore(AppInfo.hasStore);
			tLoginView.setOrderEvent();
			tLoginView.setBackEvent(instance,new Integer(EVENT_BACK));
			this.setTBR();
			tLoginView.setShow(true);
			gView.setShow(tLoginView);


			// No code is requested when AppInfo.tradeLoginType is "0"; otherwise one is requested
			// on the first visit only, and only when safeLoginType is 0.
			if(AppInfo.tradeLoginType.equals("0"))
			{
				ifGetAuthCode = false;
			}
			else
			{
				if(ifGetAuthCode)
				{
					ifGetAuthCode = false;
					if(AppInfo.safeLoginType == 0)
					{
						showWaitPage();
						tradeOper.AskAuthCode("0", "4", "0", instance);
					}
				}
			}
		}
		else
		{
			// With ifShowRe the menu is drawn first and the re-login view shown over it.
			switch(curLoginType)
			{
				case loginGeneral:
					if(ifShowRe)
					{
						showTradeMenu();
						showReLoginView();
					}
					else
						showTradeMenu();
					break;
				case loginGoldInfo:
					hasLogin = true;
					String userID = "";
					// userInfo must hold the login table here; the first 资金账号 header gives the id
					// from row 1, null headers are skipped, and with none found the id stays "".
					String [] s = userInfo[0];
					for(int j = 0;j<s.length;j++){
						if(s[j] == null)
							continue;
						if(s[j].equals("资金账号"))
						{
							userID =userInfo[1][j];
							break;
						}
					}
					AppInfo.mView.ifTradeView = false;
					AppInfo.ifShowTicker = true;
					AppInfo.mView.wap = null;
					AppInfo.mView.wap = new GuiWapPage(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
					// No '?' or '&' is added before type=menu, so AppInfo.m_sGoldInfo must already
					// end with one.
					String url = AppInfo.m_sGoldInfo + "type=menu&customid=" + userID;
					System.out.println("GoldInfo is:["+url+"]");
					AppInfo.mView.wap.setUrl(url);
					AppInfo.mView.wap.setView(null,gView);
					AppInfo.mView.wap.setRight();
					break;
			}
		}
	}

	/**
	 * Builds the menu list, focuses mainListIndex, and either opens that entry at once
	 * (showWithoutCtrl) or shows the list with 确定 on the left and 返回 on the right.
	 */
	private void showTradeMenu(){
		if(gList == null)
		{
			gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
					gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight+gView.ticker.m_rect.m_nHeight );
			gList.setListener(instance, new Integer(EVENT_TRADE_LIST));
		}

		String[] items = this.items;

		for(int i = 0;i < items.length;i++)
		{
			int gapX = 0;
			if(items[i].length() < 8)
			{
				// Labels under 8 characters are indented by half the missing width in '中' units:
				// "1.买入委托" has 6 characters, so gapX = charWidth('中') * 2 / 2, one character;
				// "12.开放式基金" has 8 and gets none.
				gapX = FontTools.getFont().charWidth('中')* (8 - items[i].length()) / 2;
			}
			gList.appendItem(items[i], gapX);
			gList.init(items);
		}
		gList.setScorll();
		gList.setFocuseIndex(mainListIndex);

		// The jump fires EVENT_TRADE_LIST straight away, so the list is not shown and the toolbar
		// is left to the entry that opens.
		if(instance.showWithoutCtrl)
		{
			gList.setFocuseIndex(mainListIndex);
			instance.onCallBack(new Integer(EVENT_TRADE_LIST));
			showWithoutCtrl = false;
		}
		else
		{
			// Left 确定 opens the focused entry through EVENT_TRADE_LIST; setTBR supplies the right
			// 返回.
			gView.cleanTBR();
			gView.cleanTBL();
			int x = gView.tBar.m_rect.m_nLeft;
			GuiItem confirmItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
			confirmItem.setItem("确定");
			confirmItem.setListener(instance, new Integer(EVENT_TRADE_LIST));
			gView.setTBLTop(confirmItem);
			this.setTBR();
			gList.setFocuseIndex(0);
			gList.setShow(true);
			gList.setFocuseIndex(mainListIndex);
			gView.setShow(gList);
		}
	}

	/**
	 * Leaves trading or closes the pop-up menu, depending on the right toolbar text.
	 */
	public void outOfView()
	{
		// 返回 is set by setTBR and 取消 by EVENT_POPMENU, so the text shows whether a pop-up menu is
		// open.
		if(gView.tBar.getRight(0).equals("返回"))
		{
			ifGetAuthCode = true;
			if(!hasLogin)
			{
				tLoginView = null;
				// A jump that showFundBuy or show2Buy set for after the login is dropped with it.
				showWithoutCtrl = false;
				if(fundView != null)
					fundView.showWithoutCtrl = false;
			}
			// A logged-in session is kept when leaving; only the re-login view is hidden before
			// the main view redraws.
			gView.tReView.setShow(false);
			AppInfo.mView.callSelf();
		}
		else
		{
			// A pop-up menu was open: it is closed and the item set back to 返回.
			item1.setItem("返回");
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
		}
	}

	/**
	 * Only records the jump to entry 8; the next menu build or login result carries it out.
	 */
	public void show2Bank()
	{
		mainListIndex = 8;
		showWithoutCtrl = true;
	}

	/**
	 * Hides every child of the show area without removing any, so callers show the one they want
	 * afterwards.
	 */
	public void hideAllShows()
	{
		if(instance.gView != null)
		{
			Gui[] contents = instance.gView.show.getContents();
			for(int i= 0;i < contents.length; i++)
				contents[i].setShow(false);
		}
	}

	/**
	 * Finds the column whose value in a data row equals holdersID and returns that column's
	 * header; the last match wins. E.g. rows {"沪A","深A"} and {"A1","B2"} with "B2" give "深A". null
	 * userInfo gives null.
	 */
	private String getMarketName(String holdersID)
	{
		if(userInfo != null)
		{
			int cIndex = -1;
			for(int i = 0;i < userInfo.length;i++)
			{
				String[] strs = userInfo[i];
				for(int j = 0;j < strs.length;j++)
				{
					// i >= 1 skips the header row.
					if(i >= 1 && strs[j].equals(holdersID))
					{
						cIndex = j;
					}
				}
			}
			// A match in column 0 is treated as no match, since only cIndex > 0 returns a header.
			return cIndex > 0 ? userInfo[0][cIndex] : null;
		}
		else
			return null;

	}

	/**
	 * Needs init, since wPage must exist. Adds the overlay, swaps the toolbar for a blank left
	 * item and a 取消 right item that fires EVENT_WAIT_CANCEL, and hides the confirm box.
	 */
	public void showWaitPage()
	{
		if(instance.gView != null)
		{
			wPage.setEnable(true);
			wPage.setShow(true);
			instance.gView.show.appendSP(wPage);

			// Saved before clearing so hideWaitPage can put the items back in the same order.
			leftItems = this.gView.getTBL();
			rightItems = this.gView.getTBR();

			this.gView.cleanToolLR();

			// The 取消 item is aligned to the right edge like setTBR's 返回.
			int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("取消");

			GuiItem temp = new GuiItem(0, 0, 0, 0);
			temp.setItem("");
			itemWaitCancel = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("取消"), gView.tBar.m_rect.m_nHeight);
			itemWaitCancel.setItem("取消");
			itemWaitCancel.setListener(instance,  new Integer(EVENT_WAIT_CANCEL));

			this.gView.setTBLTop(temp);
			this.gView.setTBRTop(itemWaitCancel);

			// The confirm box is hidden but kept; deleteOrderMsg is what removes it.
			if (this.gView.gOrderBox != null)
				this.gView.gOrderBox.setShow(false);
		}
	}

	/**
	 * Does nothing unless the overlay is in the show area, so calling it with no wait page up
	 * leaves the toolbar unchanged.
	 */
	public void hideWaitPage()
	{
		if(instance.gView != null && instance.gView.show.hasObject(wPage))
		{
			wPage.setEnable(false);
			wPage.setShow(false);
			instance.gView.show.deleteShow(wPage);

			this.gView.cleanTBL();
			this.gView.cleanTBR();

			// Puts back the items showWaitPage saved; with none saved that side stays empty.
			if (leftItems != null)
			{
				for (int i = 0; i < leftItems.length; i++)
				{
					this.gView.setTBL(leftItems[i]);
				}
			}

			if (rightItems != null)
			{
				for (int i = 0; i < rightItems.length; i++)
				{
					this.gView.setTBR(rightItems[i]);
				}
			}
		}
	}

	/**
	 * Modal overlay: paints a centred message and consumes every key and pen event, passing only
	 * key code 7 to the 取消 item.
	 */
	public class WaitPage extends Gui{
		public WaitPage(Rect r){
			super(r);
		}

		public WaitPage(int x, int y, int w, int h){
			super(x,y,w,h);
		}

		/**
		 * Centres the message in its rect: a 240 x 300 rect and a 100 x 16 text put it at left 70,
		 * top 142, on a filled box 10 px wider and 5 px taller on each side.
		 */
		public void paint(Graphics g) {
			int gapX = 10,gapY = 5;
			g.setClip(m_rect.m_nLeft, m_rect.m_nTop,m_rect.m_nWidth, m_rect.m_nHeight);
			String msg = "数据传输过程中....";
			int w = FontTools.getFontWidth(msg);
			int h = FontTools.getHeight();
			int left = m_rect.m_nLeft + (m_rect.m_nWidth - w) / 2;
			int top  = m_rect.m_nTop + (m_rect.m_nHeight - h) / 2;

			Rect rect = new Rect(left-gapX, top-gapY, w+gapX*2, h+gapY*2);

			DrawTools.FillRect(g, rect, 0xa59aa5);
			DrawTools.DrawString(g, msg, left, top,0xff000000);

		}

		/**
		 * Key 7 reaches the 取消 item, which fires EVENT_WAIT_CANCEL; every other key returns true
		 * so nothing beneath reacts.
		 */
		public boolean onKeyDown(short key){
			 if(itemWaitCancel != null && key == 7)
				 return itemWaitCancel.onKeyDown(key);
			 else
				 return true;
		}

		public boolean onKeyUp(short key){
			return true;
		}

		public boolean onPenDown(short x, short y) {
			return true;
		}

		public boolean onPenMove(short x, short y) {
			return true;
		}

		public boolean onPenUp(short x, short y) {
			return true;
		}
	}

	/**
	 * Handles the result of the current request: result code, message and table come from the
	 * body. Except for a background buy/sell quote refresh, the wait page, confirm box and every
	 * shown child are removed first, so each branch must show again the view it wants.
	 */
	public void receiveData(TradeHead tradeHead, TradeResultBodyPackBase tradeResultBodyPackBase) {

		// The branch is picked by tradeOper's current operation type, not by anything in the
		// result itself.
		int index = tradeOper.getCurTradeOperType();
		String headCode = null;
		String msgCode = null;
		String[][] info = null;
		if(tradeResultBodyPackBase != null)
		{
			headCode = tradeResultBodyPackBase.m_sResultCode;
			msgCode = tradeResultBodyPackBase.m_sResultMsg;
			info = tradeResultBodyPackBase.m_sData;

			// With no table, the message is split on "\0" into one row so branches can still read
			// info[0]; an empty split sets info to null.
			if(info == null)
			{
				info = new String[1][];
				info[0] =  StringTools.split(msgCode,"\0");
				if(info[0] != null && info[0].length < 1)
					info = null;
			}
		}
		// A background buy/sell quote refresh leaves the current screen as it is
		if(instance.tradeType == instance.buySellQuery && tBuySell != null && !tBuySell.ifFlashData)
		{
		}
		else
		{
			// A branch that shows nothing leaves the show area empty after these calls.
			hideWaitPage();
			deleteOrderMsg();
			hideAllShows();
		}

		StringBuffer sb = new StringBuffer();

		switch (index) {
		// Sends the login again with the form's values; blank fields show a message and return
		// before the re-login refresh at the end.
		case 4096:
			if(tLoginView != null)
			{
				if(tLoginView.getUserName() == null || tLoginView.getUserName().trim().length() < 1 || tLoginView.getPassWord() == null || tLoginView.getPassWord().trim().length() < 1)
				{
					hideWaitPage();
					gView.msgBox.setMessage("登录内容不能为空");
					gView.msgBox.setShow(true);
					return;
				}
				showWaitPage();
				int userType = tLoginView.getUserType();
				String userName = tLoginView.getUserName();
				String passWord = tLoginView.getPassWord();
				String authCode = tLoginView.getAuthCode();
				String type     = "";
				if(tLoginView.getLoginType() == tLoginView.LOGIN_AUTHCODE)	type = "2";
				else if(tLoginView.getLoginType() == tLoginView.LOGIN_TOKEN)	type = "3";
				tradeOper.AskLogin(userType, userName,passWord, type, authCode,1,instance);
			}
			break;
		case 4097:
		case 4131:
			{
				// A successful login: in row 0, 客户号 and 营业部内码 take their row 1 values, and 弹出公告
				// marks a column whose value in the last data row becomes the pop-up message. The
				// toolbar, remembered names, user type and menu are then set up.
				if(headCode.equals("0000") || headCode.equals("0000")){
					String message = "";
					if(info != null)
					{
						int tIndex = -1;
						for(int i = 0;i < info.length;i++)
						{
							String[] temp = info[i];
							for(int j = 0;j < temp.length; j++)
							{
								if(i == 0)
								{
									if(temp[j].equals("弹出公告"))
									{
										tIndex  	= j;
									}
									else if(temp[j].equals("客户号"))
										AppInfo.userID = userID = info[1][j];
									else if(temp[j].equals("营业部内码"))
										depart = info[1][j];
								}
								else if(tIndex > -1)
									message  = temp[tIndex];
							}
						}
					}

					gView.cleanTBR();
					gView.cleanTBL();
					int x = gView.tBar.m_rect.m_nLeft;
					GuiItem confirmItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
					confirmItem.setItem("确定");
					confirmItem.setListener(instance, new Integer(EVENT_TRADE_LIST));
					gView.setTBLTop(confirmItem);
					this.setTBR();
					tLoginView.setShow(false);
					AppInfo.hasStore = tLoginView.hasStore();
					// With 'remember' on, the name is saved and added to a history kept as one
					// string joined by "||||".
					if(AppInfo.hasStore)
					{
						try {
							Rms.getInstance().addRecordItem(tLoginView.getUserName().getBytes("UTF-8"), Rms.RMS_USER_NAME);
							byte[][] names = Rms.getInstance().getItemAll(Rms.RMS_HISTORY_USERNAME);
							Vector history;
							if(names != null && names.length > 0){
								String name = new String(names[0]);
								history = StringTools.cutString(name, "||||");
							}
							else
							{
								history = new Vector(10);
							}
							if(history != null)
							{
								boolean ifHas = false;
								for(int i = 0;i < history.size();i++)
								{
									String str = (String)history.elementAt(i);
									if(str != null && str.equals(tLoginView.getUserName()))
									{
										ifHas = true;
										break;
									}
								}

								// A name already present is not added again and keeps its place.
								// The oldest is dropped only when more than 10 are held, so the
								// history grows to 11 names and stays there.
								if(!ifHas)
								{
									if(history.size() > 10)
									{
										history.removeElementAt(0);
									}
									history.addElement(tLoginView.getUserName());
								}

								String temp = "";
								for(int i = 0;i < history.size();i++)
								{
									Object element = history.elementAt(i);
									if(element != null)
									{
										String name = (String)element;
										if(i == 0)
											temp +=  name;
										else
											temp +=  "||||"+name;
									}
								}

								if(!names.equals(""))
								{
									Rms.getInstance().addRecordItem(temp.getBytes(), Rms.RMS_HISTORY_USERNAME);
								}
							}
							Boolean b = new Boolean(tLoginView.hasStore());
							Rms.getInstance().addRecordItem(b.toString().getBytes("UTF-8"), Rms.RMS_HAS_STORE_USER_NAME);
							AppInfo.userName = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else
					{
						// With 'remember' off the saved name is deleted; either way
						// AppInfo.userName is set to null so callSelf reads RMS next time.
						Rms.getInstance().delRecordItem(Rms.RMS_USER_NAME);
						AppInfo.userName = null;
					}

					try
					{
						// Stored as decimal text that callSelf parses back; the AppInfo copies are
						// reset to 0.
						String type = ""+tLoginView.getUserType();
						Rms.getInstance().addRecordItem(type.getBytes(), Rms.RMS_USER_TYPE);
						AppInfo.userType = 0;

						String safeLoginType = ""+tLoginView.getSafteType();
						Rms.getInstance().addRecordItem(safeLoginType.getBytes(), Rms.RMS_SAFE_LOGIN_TYPE);
						AppInfo.safeLoginType = 0;
					}
					catch (Exception e)
					{

					}
					// Keeps the whole table for later views; the first 功能入口 header's row 1 value
					// becomes actionTypes, and if there is none actionTypes keeps its value. The
					// break leaves only the inner loop.
					userInfo = tradeResultBodyPackBase.m_sData;
					for(int i = 0;i < userInfo.length;i++)
					{
						String[] temp = userInfo[i];
						for(int j = 0;j < temp.length; j++)
						{
							if(i == 0)
							{
								if(temp[j].equals("功能入口"))
								{
									actionTypes = userInfo[1][j];
									break;
								}
							}
						}
					}

					if(actionTypes.indexOf('T') > -1)
						actionType |= ACTION_TOKEN;

					// The menu is built here as in showTradeMenu, so a pending jump can fire
					// EVENT_TRADE_LIST straight away.
					String[] items = this.items;
					if(gList == null)
					{
						gList = new GuiList(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
								gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight+gView.ticker.m_rect.m_nHeight );
						gList.setListener(instance, new Integer(EVENT_TRADE_LIST));
					}

					for(int i = 0;i < items.length;i++)
					{
						int gapX = 0;
						if(items[i].length() < 8)
						{
							gapX = FontTools.getFont().charWidth('中')* (8 - items[i].length()) / 2;
						}
						gList.appendItem(items[i], gapX);

					}



					gList.setScorll();
					gList.setFocuseIndex(mainListIndex);
					try {
						if(userID != null)
						{
							Rms.getInstance().addRecordItem(userID.getBytes("UTF-8"), Rms.RMS_USER_ID);
						}
					} catch (Exception e) {
						AppInfo.mView.gView.msgBox.setMessage("错误3：["+e.toString()+"]");
					}
					// loginGeneral opens the pending jump or shows the menu, then any 弹出公告 text;
					// loginGoldInfo hands over to the web page as callSelf does.
					switch(curLoginType)
					{
						case loginGeneral:
					if(showWithoutCtrl)
					{
						gList.setFocuseIndex(mainListIndex);
						hasLogin = true;
						userInfo = tradeResultBodyPackBase.m_sData;
						instance.onCallBack(new Integer(EVENT_TRADE_LIST));
						showWithoutCtrl = false;
					}
					else
					{
						this.hideWaitPage();
						if(!gView.show.hasObject(gList))
						 gView.show.appendSP(gList);
						gList.setShow(true);
						hasLogin = true;
						userInfo = tradeResultBodyPackBase.m_sData;
					}
					// The login time is stored in AppInfo.m_TradeUnuseTime (each trade request renews it).
					AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
					if(message.trim().length() > 0)
					{
						gView.msgBox.setMessage(message);
						gView.msgBox.setShow(true);
					}
							break;
						case loginGoldInfo:
							hideWaitPage();
							hasLogin = true;
							userInfo = tradeResultBodyPackBase.m_sData;
							String userID = "";
							String [] s = userInfo[0];
							for(int j = 0;j<s.length;j++){
								if(s[j] == null)
									continue;
								if(s[j].equals("资金账号"))
								{
									userID =userInfo[1][j];
									break;
								}
							}
							AppInfo.mView.ifTradeView = false;
							AppInfo.ifShowTicker = true;
							AppInfo.mView.wap = null;
							AppInfo.mView.wap = new GuiWapPage(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
									gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
							String url = AppInfo.m_sGoldInfo + "type=menu&customid=" + userID;
							System.out.println("GoldInfo is:["+url+"]");
							AppInfo.mView.wap.setUrl(url);
							AppInfo.mView.wap.setView(null,gView);
							AppInfo.mView.wap.setRight();
							break;
					}
				}
				else {
					// A failed login returns to the login form. Code 5015 opens a confirm box
					// whose 确定 fires EVENT_ASK_ORDERALLOW; any other code clears the form and
					// shows the message.
					hideWaitPage();
					hideAllShows();
					tLoginView.setShow(true);
					if(headCode.equals("5015"))
					{
						if(gView.gOrderBox == null)
							gView.gOrderBox = new GuiMsgBox(gView.show.m_rect.m_nLeft+gapX,gView.show.m_rect.m_nTop+gapY,
									gView.show.m_rect.m_nWidth-gapX*2,gView.show.m_rect.m_nHeight-gapY*2);
						gView.show.appendSP(gView.gOrderBox);
						gView.gOrderBox.setMessage(msgCode);
						gView.gOrderBox.setTextBgColor(0xfffffe);
						gView.gOrderBox.setTextRectColor(0xff000000);
						gView.gOrderBox.drawRect(true,0xff000000);
						gView.gOrderBox.setTitle("请您确认");
						gView.gOrderBox.addCommand("确定", GuiMsgBox.LEFT_SOFT_COMMAND, instance, new Integer(EVENT_ASK_ORDERALLOW));
						gView.gOrderBox.addCommand("取消", GuiMsgBox.RIGHT_SOFT_COMMAND, instance, new Integer(EVENT_CANCEL));
						gView.gOrderBox.setShow(true);
					}
					else
					{
						tLoginView.clean();
						gView.msgBox.setMessage(msgCode);
						gView.msgBox.setShow(true);
					}
				}
			}
			break;
		// Shared by the four dated queries. A failure shows the query form again with the message;
		// success puts the table in qResultList with page buttons, a back event and a title for
		// its type.
		case 4098:
		case 4099:
		case 4101:
		case 4102:
			if(qResultList == null)
			{
				qResultList = new QueryResultListCtrl(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
						gView.show.m_rect.m_nWidth,this.m_rect.m_nHeight);
				qResultList.setShow(false);
			}

			if(!headCode.equals("0000"))
			{
				if(index == 4101)
					tQuery.setShow(true);
				else if(index == 4102)
					tQuery.setShow(true);
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
				if(info != null)
				{
					if(info[0].length < 2)
					{
						info = null;
					}
				}
				tQuery.setShow(true);
				break;
			}
			qResultList.init(info);

			hasInitPageSize++;
			qResultList.addPrePageButton(instance, new Integer(EVENT_QUERY_PRE_PAGE));
			qResultList.addNextPageButton(instance, new Integer(EVENT_QUERY_NEXT_PAGE));
			qResultList.hideNextPageButton();
			qResultList.hidePrePageButton();
			// Both buttons are first added and hidden, then: on the first result, next appears
			// only if NextPages is "1"; later, next appears when NextPages is "1" and previous
			// when curPage > 1. E.g. a later result with NextPages "0" on page 3 shows only
			// previous.
			if(hasInitPageSize > 1)
			{
				if(tradeHead.NextPages.equals("1"))
				{
					if(curPage > 1)
					{
						qResultList.addNextPageButton(instance, new Integer(EVENT_QUERY_NEXT_PAGE));
						qResultList.addPrePageButton(instance, new Integer(EVENT_QUERY_PRE_PAGE));
					}
					else
					{
						qResultList.addNextPageButton(instance, new Integer(EVENT_QUERY_NEXT_PAGE));
						qResultList.hidePrePageButton();
					}
				}
				else
				{
					if(curPage > 1)
					{
						qResultList.addPrePageButton(instance, new Integer(EVENT_QUERY_PRE_PAGE));
						qResultList.hideNextPageButton();
					}
				}
			}
			else
			{
				if(tradeHead.NextPages.equals("1"))
				{
					qResultList.addNextPageButton(instance, new Integer(EVENT_QUERY_NEXT_PAGE));
				}
			}

			hideAllShows();
			qResultList.setView(gView);
			gView.cleanToolLR();
			// Back reopens the form for the same query: 4098 gives type 0, 4099 type 1, 4101 type
			// 2 and 4102 type 3, matching the titles set below.
			if(index == 4099)
			{
				qResultList.setBackEvent(instance, new Integer(EVENT_TURNOVER_REQUEST));
			}
			else if(index == 4098)
			{
				qResultList.setBackEvent(instance, new Integer(EVENT_TRUST_REQUEST));
			}
			else if(index == 4101)
			{
				qResultList.setBackEvent(instance, new Integer(EVENT_FUNDFLOWING_QUERY));
			}
			else if(index == 4102)
			{
				qResultList.setBackEvent(instance, new Integer(EVENT_ALLOCATION_ID_QUERY));
			}

			if(!gView.show.hasObject(qResultList))
				gView.show.appendSP(qResultList);
			gView.title.cleanAll();
			if(index == 4098)
				gView.title.appendTitle("委托查询");
			else if(index == 4099)
				gView.title.appendTitle("成交查询");
			else if(index == 4101)
				gView.title.appendTitle("资金流水");
			else if(index == 4102)
				gView.title.appendTitle("配号查询");

			qResultList.setShow(true);
			break;
		// Fund result, drawn in tFundStock, which menu entry 5 or 6 must have created. The page
		// buttons fire the stock-hold paging events, which request holdings.
		case 4100:
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				hideAllShows();
				tFundStock.setView(gView);
				tFundStock.setTitle("资金查询");
				tFundStock.init(info);
				tFundStock.setCallBackListItemListener(instance, new Integer(EVENT_STOCK_LIST));
				tFundStock.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
				hasInitPageSize++;
				tFundStock.addPrePageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
				tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
				tFundStock.hideNextPageButton();
				tFundStock.hidePrePageButton();
				if(hasInitPageSize > 1)
				{
					if(tradeHead.NextPages.equals("1"))
					{
						if(curPage > 1)
						{
							tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
							tFundStock.addPrePageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
						}
						else
						{
							tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
							tFundStock.hidePrePageButton();
						}
					}
					else
					{
						if(curPage > 1)
						{
							tFundStock.addPrePageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
							tFundStock.hideNextPageButton();
						}
					}
				}
				else
				{
					if(tradeHead.NextPages.equals("1"))
					{
						tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
					}
				}
				hideAllShows();
				if(!gView.show.hasObject(tFundStock))
					gView.show.appendSP(tFundStock);
				tFundStock.setTitle("资金查询");
				tFundStock.setTBL();
				tFundStock.setShow(true);
			}
			else {
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);

				// On failure an already added tFundStock is shown again; otherwise the menu is
				// redrawn.
				if(gView.show.hasObject(tFundStock))
				{
					tFundStock.setShow(true);
				}
				else
					callSelf();
			}
			break;
		// Password change result; passwordModify must exist.
		case 4103:
			passwordModify.setShow(true);
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				// The login form takes the new password, so later requests use it.
				tLoginView.setNewPassWord(passwordModify.getNewPassword());
				passwordModify.clean();
				gView.msgBox.setMessage("修改已经成功！");
				gView.msgBox.setShow(true);
			}
			else
			{
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}
			break;
		// User data result: success builds the edit form from the table; failure returns to the
		// menu with the message.
		case 4104:
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				hideAllShows();
				if(userInfoModify == null)
					userInfoModify = new TradeUserInfoModifyView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth, this.m_rect.m_nHeight);
				if(userInfoModify != null)
				{
					userInfoModify.free();
					userInfoModify.setView(gView);
					userInfoModify.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					userInfoModify.setListener(instance, new Integer(EVENT_USERINFO_MODIFY_CONFIRM));
					userInfoModify.init(info);
					if(!gView.show.hasObject(userInfoModify))
						gView.show.appendSP(userInfoModify);
					userInfoModify.setShow(true);
				}
			}
			else{
				callSelf();
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}
			break;
		// Result of saving user data; the form stays shown either way.
		case 4105:
			userInfoModify.setShow(true);
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				gView.msgBox.setMessage("修改已经成功！");
				gView.msgBox.setShow(true);
			}
			else
			{
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}
			break;
		// Cancel result: success joins every cell of the table with no separator, or shows a fixed
		// text when there is no table; failure only shows the message over the list.
		case 4107:
			{
				tTrustCancel.setShow(true);
				if(headCode.equals("0000") || headCode.equals("0000"))
				{
					if(info != null)
					{
						sb = new StringBuffer();
						for(int i = 0;i < info.length;i++)
						{
							String[] str = info[i];
							for(int j = 0;j < str.length; j++)
							{
								sb.append(str[j]);
							}
						}
						gView.msgBox.setMessage(sb.toString());
						// Dismissing this message triggers EVENT_TRUST_CANCEL_QUERY, which reloads the
						// cancellable-order list from page 1.
						gView.msgBox.setListener(this, new Integer(EVENT_TRUST_CANCEL_QUERY));
						gView.msgBox.setShow(true);
					}
					else
					{
						gView.msgBox.setMessage("撤单委托已提交");
						gView.msgBox.setListener(this, new Integer(EVENT_TRUST_CANCEL_QUERY));
						gView.msgBox.setShow(true);
					}
				}
				else
				{
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
				}
			}
			break;
		// Cancellable order list, created on the first result and refilled from the table each
		// time, with the same page-button rule as the query results.
		case 4106:
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				if(info != null)
				{
					if(tTrustCancel == null)
					{
						tTrustCancel = new TradeTrustCancelView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
								gView.show.m_rect.m_nWidth, this.m_rect.m_nHeight);
						tTrustCancel.setShow(false);
					}
					tTrustCancel.setView(this.instance.gView);
					tTrustCancel.init(info);

					hasInitPageSize++;
					tTrustCancel.addPrePageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_PRE_PAGE));
					tTrustCancel.addNextPageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
					tTrustCancel.hideNextPageButton();
					tTrustCancel.hidePrePageButton();
					if(hasInitPageSize > 1)
					{
						if(tradeHead.NextPages.equals("1"))
						{
							if(curPage > 1)
							{
								tTrustCancel.addNextPageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
								tTrustCancel.addPrePageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_PRE_PAGE));
							}
							else
							{
								tTrustCancel.addNextPageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
								tTrustCancel.hidePrePageButton();
							}
						}
						else
						{
							if(curPage > 1)
							{
								tTrustCancel.addPrePageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_PRE_PAGE));
								tTrustCancel.hideNextPageButton();
							}
						}
					}
					else
					{
						if(tradeHead.NextPages.equals("1"))
						{
							tTrustCancel.addNextPageButton(instance, new Integer(EVENT_TRUST_CANCEL_QUERY_NEXT_PAGE));
						}
					}
					hideAllShows();
					// Two listeners: a row event and the cancel-all event.
					tTrustCancel.setCallBackListener(instance, new Integer(EVENT_SELECT_TRUST_CANCEL),
														new Integer(EVENT_SELECT_TRUSR_CANCEL_ALL));
					if(!gView.show.hasObject(tTrustCancel))
						gView.show.appendSP(tTrustCancel);
					tTrustCancel.setTitle();
					tTrustCancel.setOrderEvent();
					tTrustCancel.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					tTrustCancel.setShow(true);
				}
			}
			else {
				callSelf();
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}
			break;
		// Shared by the warrant lookup and the buy/sell quote; tradeType decides which view gets
		// it.
		case 4108:
		case 4109:
			if(instance.tradeType == instance.warrantQuery)
			{
				tWarrant.setShow(true);
				if(headCode.equals("0000") || headCode.equals("0000"))
				{
					if(info != null)
					{
						tWarrant.setInfo(info);
						if(!gView.show.hasObject(tWarrant))
							gView.show.appendSP(tWarrant);
						tWarrant.setShow(true);
					}
				}
				else
				{
					tWarrant.clean();
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
				}
				break;
			}
			// Quote for the buy/sell view: success passes the table and firstRefresh and sets the
			// back and order events again; failure cancels the request, calls clean(false) and
			// shows the message.
			tBuySell.setShow(true);
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				if(info != null)
				{
					tBuySell.setBuySellInfo(info, firstRefresh);
					firstRefresh = false;
					if(!gView.show.hasObject(tBuySell))
						gView.show.appendSP(tBuySell);
					if(fromQTmian)
					{
						if(backFrom != null)
						{
							tBuySell.setBackEvent(backFrom,backInput);
							tBuySell.setSeatAppoin(seat, appoin, orderPrice);
						}
						else
						{
							tBuySell.setBackEvent(instance,new Integer(EVENT_BACK_FROM_QTMAIN));
						}
					}
					else
					{
						tBuySell.setBackEvent(instance,new Integer(EVENT_SHOW_ITSELF));
					}
					tBuySell.setOrderEvent(instance, new Integer(EVENT_TRADE_ORDER));
					tBuySell.setShow(true);
				}
			}
			else
			{
				tradeOper.cancelNet();
				if(tBuySell != null)
				{
					tBuySell.clean(false);
				}
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}
			break;
		// Order or exercise result; tradeType, set when the confirmation was sent, picks the view.
		case 4110:
			if(instance.tradeType == instance.warrant)
			{
			tWarrant.setShow(true);
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				if(info != null)
				{
					tWarrant.clean();
					sb = new StringBuffer();
					// Exercise success lists every cell on its own line under this heading.
					sb.append(" 行权提交成功 \r");
					for(int i = 0;i < info.length;i++)
					{
						String[] str = info[i];
						for(int j = 0;j < str.length; j++)
						{
							sb.append(" "+str[j]+"\r");
						}
					}
					gView.msgBox.setMessage(sb.toString());
					gView.msgBox.setShow(true);
				}
			}
			else
			{
				tWarrant.clean();
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}
			break;
			}
			else if(instance.tradeType == instance.buySell)
			{
				// Order success clears the view with clean(true) and refocuses it; the message is
				// shown only when a table came back.
				tBuySell.setShow(true);
				if(headCode.equals("0000") || headCode.equals("0000"))
				{
					tBuySell.clean(true);
					tBuySell.setFocus();
					if(info != null)
					{
						sb = new StringBuffer();
						sb.append(msgCode);
						gView.msgBox.setMessage(sb.toString());
						gView.msgBox.setShow(true);
					}
				}
				else
				{
					gView.msgBox.setMessage(msgCode);
					gView.msgBox.setShow(true);
				}
				break;
			}
			break;
		// Bank list result: success resets and fills t2Bank with transfer and query listeners;
		// failure returns to the menu.
		case 4111:
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				hideAllShows();
				if(t2Bank == null)
				{
					t2Bank = new Trade2BankView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth, this.m_rect.m_nHeight);
					t2Bank.setShow(false);
				}
				if(t2Bank != null)
				{
					t2Bank.curIndex = 0;
					t2Bank.free();
					t2Bank.setView(gView);
					t2Bank.init();
					t2Bank.setInfo(info);
					t2Bank.setOrderLisener(instance, new Integer(EVENT_2BANK_ORDER));
					t2Bank.setQueryListener(instance, new Integer(EVENT_2BANK_QUERY_CONFIRM));
					t2Bank.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
					if(!gView.show.hasObject(t2Bank))
						gView.show.appendSP(t2Bank);
					t2Bank.setShow(true);
				}
			}
			else{
				callSelf();
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}
			break;
		// Transfer result; t2Bank must exist. Success clears the form and asks the user to check
		// the transfer query.
		case 4112:
			t2Bank.setShow(true);
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				t2Bank.clean();
				sb = new StringBuffer();
				sb.append("转账请求已提交。\r");
				sb.append("请查看转账查询，\r");
				sb.append("以确认转账是否成功。\r");
				gView.msgBox.setMessage(sb.toString());
				gView.msgBox.setShow(true);
			}
			else
			{
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}
			break;
		// Bank flow query result, with the same page-button rule as the query results; t2Bank must
		// exist.
		case 4113:
			t2Bank.setShow(true);
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				if(t2Bank == null)
				{
					t2Bank = new Trade2BankView(gView.show.m_rect.m_nLeft, gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth, this.m_rect.m_nHeight);
					t2Bank.setShow(false);
				}

				t2Bank.setQueryInfo(info);
				hasInitPageSize++;
				t2Bank.addPrePageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_PRE_PAGE));
				t2Bank.addNextPageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_NEXT_PAGE));
				t2Bank.hideNextPageButton();
				t2Bank.hidePrePageButton();
				if(hasInitPageSize > 1)
				{
					if(tradeHead.NextPages.equals("1"))
					{
						if(curPage > 1)
						{
							t2Bank.addNextPageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_NEXT_PAGE));
							t2Bank.addPrePageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_PRE_PAGE));
						}
						else
						{
							t2Bank.addNextPageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_NEXT_PAGE));
							t2Bank.hidePrePageButton();
						}
					}
					else
					{
						if(curPage > 1)
						{
							t2Bank.addPrePageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_PRE_PAGE));
							t2Bank.hideNextPageButton();
						}
					}
				}
				else
				{
					if(tradeHead.NextPages.equals("1"))
					{
						t2Bank.addNextPageButton(instance, new Integer(EVENT_BANK_FLOWING_QUERY_NEXT_PAGE));
					}
				}
				hideAllShows();
				if(!gView.show.hasObject(t2Bank))
					gView.show.appendSP(t2Bank);
				t2Bank.setShow(true);
			}
			else
			{
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}
			break;
		// Holdings result in tFundStock, using the same page-button rule; failure re-shows
		// tFundStock if it was added, else the menu.
		case 4128:
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				tFundStock.setCallBackListItemListener(instance, new Integer(EVENT_STOCK_LIST));
				tFundStock.setView(gView);
				tFundStock.setTitle("股票查询");
				tFundStock.init(info);
				hasInitPageSize++;
				tFundStock.addPrePageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
				tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
				tFundStock.hideNextPageButton();
				tFundStock.hidePrePageButton();
				if(hasInitPageSize > 1)
				{
					if(tradeHead.NextPages.equals("1"))
					{
						if(curPage > 1)
						{
							tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
							tFundStock.addPrePageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
						}
						else
						{
							tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
							tFundStock.hidePrePageButton();
						}
					}
					else
					{
						if(curPage > 1)
						{
							tFundStock.addPrePageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_PRE_PAGE));
							tFundStock.hideNextPageButton();
						}
					}
				}
				else
				{
					if(tradeHead.NextPages.equals("1"))
					{
						tFundStock.addNextPageButton(instance, new Integer(EVENT_STOCK_HOLD_QUERY_NEXT_PAGE));
					}
				}
				hideAllShows();
				if(!gView.show.hasObject(tFundStock))
					gView.show.appendSP(tFundStock);
				tFundStock.setTitle("股票查询");
				tFundStock.setTBL();
				tFundStock.setBackEvent(instance, new Integer(EVENT_SHOW_ITSELF));
				tFundStock.setShow(true);
			}
			else {
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);

				if(gView.show.hasObject(tFundStock))
				{
					tFundStock.setShow(true);
				}
				else
					callSelf();
			}
			break;
		// Verification code result: rebuilds the login form if free or outOfView dropped it and
		// keeps a typed user name (hasUserName). info must be non-null here.
		case 4132:
		{
			gView.title.cleanAll();

			if(curLoginType == loginGeneral)
				gView.setTitle(title);
			else if(curLoginType == loginGoldInfo)
				gView.setTitle(title1);

			if(tLoginView == null)
			{
				tLoginView = new TradeLoginView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
										gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight );
				tLoginView.setView(gView);
				tLoginView.setCallBackListener(instance, new Integer(EVENT_LOGIN));
				tLoginView.setSelectAreaListener(instance,new Integer(EVENT_ASK_AREAID));
				tLoginView.setSelectDivisionListener(instance,new Integer(EVENT_ASK_DIVISIONID));
				tLoginView.setCallbackButtonChangeListener(instance,new Integer(EVENT_CHANGE_LOGIN_TYPE));
				tLoginView.setVeriryPassListener(instance, new Integer(EVENT_ASK_AUTHCODE));
				if(AppInfo.userName == null || AppInfo.userName.trim().length() < 1)
				{
					String userName = "";
					byte[][] userNames = Rms.getInstance().getItemAll(Rms.RMS_USER_NAME);
					if(userNames.length>0)
					{
						try {
							userName = new String(userNames[0],"UTF-8");
						} catch (UnsupportedEncodingException e) {
							userName = new String(userNames[0]);
						}
					}
					AppInfo.userName = userName;
				}
			}

			if(!tLoginView.hasUserName())
				tLoginView.init(AppInfo.userName);
			tLoginView.setStore(AppInfo.hasStore);
			if(!gView.show.hasObject(tLoginView))
				gView.show.appendSP(tLoginView);
			// With two or more rows the code is info[1][0], e.g. {{"x"},{"1234"}} gives "1234";
			// otherwise info[0][0] is shown as a message and the form has no code.
			if(info.length > 1)
			{
				tLoginView.ifHaveVer = true;
				authCode =  info[1][0];
				tLoginView.setAuthCode(authCode);
			}
			else
			{
				tLoginView.ifHaveVer = false;
				gView.msgBox.setMessage(info[0][0]);
				gView.msgBox.setShow(true);
			}
			tLoginView.setOrderEvent();
			tLoginView.setBackEvent(instance,new Integer(EVENT_BACK));
			tLoginView.reinit();
			tLoginView.setShow(true);
		}
			break;
		// Area list for the login form; showList gets mode 0 here and 1 for the division list
		// below.
		case 4129:
			this.tLoginView.setShow(true);
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				tLoginView.showList(info,0);
			}
			else
			{
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}
			break;
		case 4130:
			this.tLoginView.setShow(true);
			if(headCode.equals("0000") || headCode.equals("0000"))
			{
				tLoginView.showList(info,1);
			}
			else
			{
				gView.msgBox.setMessage(msgCode);
				gView.msgBox.setShow(true);
			}
		break;
		default:
			System.out.println("UnKown state of the Receive Data!!");
			break;
		}
		// Runs after every branch; only the blank-field return of the login branch skips it.
		if(ifShowRe)
			gView.tReView.setPassword();
	}

	/**
	 * Restores the screen after a request is cancelled. If askQuery or isBack is set, that one
	 * flag is cleared and nothing else happens; otherwise the wait page and children are hidden
	 * and the view of the pending operation type is shown, or callSelf redraws the menu.
	 */
	public void cancel() {

		if(askQuery)
			askQuery = false;
		else if(isBack)
		{
			isBack = false;
		}
		else
		{
			hideWaitPage();
			hideAllShows();
			int index = tradeOper.getCurTradeOperType();
			switch(index)
			{
			case 4096:
				{
					tLoginView.clean();
					this.tLoginView.setShow(true);
				}
				break;
			case 4097:
			case 4131:
			case 4132:
				tLoginView.clean();
				this.tLoginView.setShow(true);
				break;
			case 4098:
			case 4099:
			case 4101:
			case 4102:
				this.callSelf();
				break;
			case 4100:
				this.callSelf();
				break;
			case 4103:
				passwordModify.setShow(true);
				break;
			case 4104:
				this.callSelf();
				break;
			case 4105:
				userInfoModify.setShow(true);
				break;
			case 4106:
				this.callSelf();
				break;
			case 4107:
				tTrustCancel.setShow(true);
				break;
			case 4108:
			case 4109:
				if(this.tradeType == warrantQuery)
				{
					tWarrant.setShow(true);
				}
				else
				{
					tBuySell.setShow(true);
				}
				break;
			case 4110:
				if(this.tradeType == warrant)
				{
					tWarrant.setShow(true);
				}
				else if(this.tradeType == buySell)
				{
					tBuySell.setShow(true);
				}
				break;
			case 4111:
				this.callSelf();
				break;
			case 4112:
			{
					t2Bank.clean();
					t2Bank.setShow(true);
			}
				break;
			case 4113:
			{
				t2Bank.clean();
				t2Bank.setShow(true);
			}
				break;
			case 4128:
				tFundStock.setShow(true);
				break;
			case 4129:
				tLoginView.setShow(true);
				break;
			case 4130:
				tLoginView.setShow(true);
			break;
			default:
				System.out.println("Unkown state of trade oper!!");
				break;
			}
		}
	}

	/**
	 * Same restore as cancel, without the askQuery check, then shows a network failure message.
	 */
	public void timeOut() {

		if(isBack)
		{
			isBack = false;
		}
		else
		{
			hideWaitPage();
			hideAllShows();
			int index = tradeOper.getCurTradeOperType();
			switch(index)
			{
			case 4096:
				{
					tLoginView.clean();
					this.tLoginView.setShow(true);
				}
				break;
			case 4097:
			case 4131:
			case 4132:
				tLoginView.clean();
				this.tLoginView.setShow(true);
				break;
			case 4098:
			case 4099:
			case 4101:
			case 4102:
				this.callSelf();
			break;
			case 4100:
				this.callSelf();
				break;
			case 4103:
				passwordModify.setShow(true);
				break;
			case 4104:
				this.callSelf();
				break;
			case 4105:
				userInfoModify.setShow(true);
				break;
			case 4106:
				this.callSelf();
				break;
			case 4107:
				tTrustCancel.setShow(true);
				break;
			case 4108:
			case 4109:
				if(this.tradeType == warrantQuery)
				{
					tWarrant.setShow(true);
				}
				else
				{
					// A quote timeout outside the warrant lookup returns here, re-showing the
					// buy/sell view without the failure message.
					tBuySell.setShow(true);
					return;
				}
				break;
			case 4110:
				if(this.tradeType == warrant)
				{
					tWarrant.setShow(true);
				}
				else if(this.tradeType == buySell)
				{
					tBuySell.setShow(true);
				}
				break;
			case 4111:
				this.callSelf();
				break;
			case 4112:
			{
					t2Bank.clean();
					t2Bank.setShow(true);
			}
				break;
			case 4113:
			{
				t2Bank.clean();
				t2Bank.setShow(true);
			}
				break;
			case 4128:
				tFundStock.setShow(true);
				break;
			case 4129:
				tLoginView.setShow(true);
				break;
			case 4130:
				tLoginView.setShow(true);
				break;
			// Operation type 4144 appears only here; it redraws through callSelf.
			case 4144:
				this.callSelf();
				break;
			default:

				break;
			}
			gView.msgBox.setMessage("网络连接失败：请到设置帮助中进行网络设置。");
			gView.msgBox.setShow(true);
		}
	}

	/**
	 * Removing the box and setting it to null returns key and pen input to gView; the next
	 * confirmation creates a new box.
	 */
	public void deleteOrderMsg()
	{
		if(gView.gOrderBox != null)
		{
			gView.show.deleteShow(gView.gOrderBox);
			gView.gOrderBox = null;
		}
	}

	/**
	 * Defaults: not from the quote-transfer screen, side 1, no back listener.
	 */
	public void show2Buy(String code)
	{
		show2Buy(code,false,1,null,null);
	}

	/**
	 * Only records the jump to entry 0 with its code, side and back target; the next showTradeMenu
	 * or login result opens the buy view.
	 */
	public void show2Buy(String code,boolean fromQTmian,int side,GuiCallBackListener backFrom,Object input)
	{
		mainListIndex = 0;
		showWithoutCtrl = true;
		inputCode = code;
		this.fromQTmian = fromQTmian;
		this.tradeSide  = side;
		this.backFrom	= backFrom;
		this.backInput	= input;
	}

	/**
	 * These reach tBuySell only in a successful quote result when fromQTmian and backFrom are both
	 * set.
	 */
	public void setOrderConfirm(String seat,String appoin,String price)
	{
		this.seat = seat;
		this.appoin = appoin;
		orderPrice = price;
	}

	public void show2Sell(String code)
	{
		show2Sell(code,false,1,null,null);
	}

	/**
	 * Same as show2Buy, but for entry 1, the sell view.
	 */
	public void show2Sell(String code,boolean fromQTmian,int side,GuiCallBackListener backFrom,Object input)
	{
		mainListIndex = 1;
		showWithoutCtrl = true;
		inputCode = code;
		this.fromQTmian = fromQTmian;
		this.tradeSide  = side;
		this.backFrom	= backFrom;
		this.backInput	= input;
	}

	/**
	 * Entry 11 opens fundView, whose own mainListIndex and showWithoutCtrl pick its sub-entry: 1
	 * here, 0 in showFundOrder, 2 in showFundSell. gView must be set, since fundView may be
	 * created here.
	 */
	public void showFundBuy()
	{
		mainListIndex = 11;
		showWithoutCtrl = true;
		if(fundView == null)
		{
			fundView = new FundView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
			fundView.setShow(false);
		}

		// Set on fundView now so its callSelf, run by entry 11, jumps straight to that sub-entry.
		fundView.mainListIndex = 1;
		fundView.showWithoutCtrl = true;
	}

	public void showFundOrder()
	{
		mainListIndex = 11;
		showWithoutCtrl = true;
		if(fundView == null)
		{
			fundView = new FundView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
			fundView.setShow(false);
		}

		fundView.mainListIndex = 0;
		fundView.showWithoutCtrl = true;
	}

	public void showFundSell()
	{
		mainListIndex = 11;
		showWithoutCtrl = true;
		if(fundView == null)
		{
			fundView = new FundView(gView.show.m_rect.m_nLeft,gView.show.m_rect.m_nTop,
							gView.show.m_rect.m_nWidth,gView.m_rect.m_nHeight);
			fundView.setShow(false);
		}

		fundView.mainListIndex = 2;
		fundView.showWithoutCtrl = true;
	}

}
