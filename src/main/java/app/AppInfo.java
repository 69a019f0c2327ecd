/*
 * Holds the program-wide static state that the MIDlet, canvases and views read and write directly,
 * with no accessors or locking. It includes the display and view references, login and network
 * flags, timeouts, service addresses, user settings and shared images. Stock's constructor resets
 * many of these fields when a new MIDlet instance is created. MainCanvas fills in the font, the
 * screen-related fields and several images. setNetEngineItem is the one behaviour here: it clears
 * the network progress state and stops quote pushing.
 */
package app;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import pelvebex.NetEngine;

import talriria.Quote;

import view.HistoryView;
import view.IndividualView;
import view.MainView;
import view.ManyStocksView;

/**
 * Covers the raw Vector and Hashtable fields below.
 */
@SuppressWarnings("unchecked")
public class AppInfo {
	
	public static final int contentSize =6;
	public static final int SCROLL_WID=20;
	public static final int clipH=6;

    
	public static String[] content;

	/** 时间列表*/
	public static Vector marketTimeVec = new Vector();
	
    //分时曲线中每组数据的个数
    public static int MaxMinCount = 302;

	//记住上一次用户操作的时间
	public static long lastOperTime = 0;

	// 交易socket不活跃时间,单位ms
	public static long m_TradeUnuseTime;
	// 证券socket/http不活跃时间,单位ms
	public static long m_SockectQuuoteUnUseTime;
	// 判断证券socket发包有效时长
	public static long m_SokectQuoteTime = 1000 * 150; // 150秒
	// 交易活跃请求密码时间=30分钟
	public static final long m_TradeRunTime = 30 * 60 * 1000;

	public static final byte HORIZONTAL = 0;
	public static final byte VERTICAL = 1;

	// 全局显示
	public static Display display;
	/**
	 * Created when the class initialises, but setNetEngineItem goes through
	 * NetEngine.getInstance() rather than through this field.
	 */
	public static NetEngine ne = new NetEngine(); // 连接网络

	/**
	 * Stock's constructor replaces this default with the value of the system property
	 * microedition.encoding.
	 */
	public static String RECORD_STORE_ENCODING = "UTF-8";

	/**
	 * Set to the running MIDlet by Stock's constructor; InfoPanel calls platformRequest on it to
	 * open the update address.
	 */
	public static Stock m_MiDlet = null; // 前端对象

	/**
	 * Assigned by MainCanvas's constructor and again by Stock.IRun after construction, and set
	 * back to null by Stock's constructor.
	 */
	public static MainCanvas mCanvas = null; // 主画布
	/**
	 * Stock.quitApp frees its tView and then sets this to null, so code that runs after quitting
	 * must not dereference it.
	 */
	public static MainView mView = null;

	public static IndividualView idView = null;
	public static ManyStocksView msView = null;
	public static HistoryView historyView = null;

	public static int times = 1;
	public static boolean ifLoginSuccess = false; // 用于行情登陆成功后，取消行情。 和登陆时进度框背景选择。

	public static boolean ifNetConnectSuccess = false; // 网络连接是否成功，socket和http

	public static boolean ifCancel = false; // 用户是否选择取消当前操作
	/**
	 * Stock's constructor replaces this with a new three-element array whose first entry is true,
	 * which matches the initial value.
	 */
	public static boolean[] initSteps = { true, false, false };
	/**
	 * Reset to 0 by setNetEngineItem together with ifShowPGS.
	 */
	public static int progressW = 0; // 设置进度条的长度		
	public static boolean ifShowPGS=false;   // 是否流量提示框

	public static final int ANDROID_OFFSET_CLIPH=16;
	public static byte m_bGprsMode = 0;// 接入方式

	// 行情参数
	public static byte styleColor = 0;
	
	public static byte updatePreTime = 15; // 自动更新间隔

	public static byte kIndex = 0;
	public static byte minkScale = 1;
	

	public static byte fontSize = 0;
	
	
	// 设屏方式
	public static byte screenStyle = 0;

	public static byte autoTestNetSPeed = 1;

	public static final String m_sCmwapIP = "10.0.0.172:80"; // cmwap登陆IP地址
	public static int m_iOffsetMinute = 0;	
	public static int m_iOffsetSecond = 0;

	public static int m_iOffsetHour = 0;

	public static byte defultAStrock = 0;
	public static byte defultHStrock = 0;

	public static String m_sVerContrlUrl = "http://203.0.113.1:8889/v2bin?ver=AD001&SevLstVerr=";// 版本升级

	public static String m_VCid = "0";
	public static String m_ICid = "0";
	// 用来存储服务器更新的版本信息
	public static String appUpdate = "1" ;
	/**
	 * InfoPanel opens this address when the update prompt is confirmed. appUpdate above chooses
	 * that panel's behaviour: "2" shows the optional-update message and Cancel returns to the main
	 * canvas. "3" shows the forced-update message and Cancel quits. Any other value keeps the
	 * first message, and Cancel then does nothing.
	 */
	public static  String appUpdateUrl = "";
	public static String QUOTEURL="http://203.0.113.2:8088/v2cnservice";
	
	/**
	 * Copies the QUOTEURL reference once at class initialisation, so a later assignment to
	 * QUOTEURL does not change netStation.
	 */
	public static String netStation = QUOTEURL; 
	
	public static String m_sQuoteUrl = "";
	
	public static Hashtable hashQuoteUrls=new Hashtable();
	
	
	


	public static String m_sTradeUrl = "http://203.0.113.2:7211";


	public static String m_sInfoUrl = "http://203.0.113.3/hyinfo/menu/index.wml"; // 微投资互动

	public static String m_sF10Url = "http://203.0.113.3/f10/wml?";

	public static String m_sHaveMineUrl = "";

	public static String m_sMineUlr = "http://203.0.113.3/f10/xml_xxld?";

	public static String m_sMaDeng = "http://slwap.provider.example/ztinfo/MaDengInfo"; // 码灯

	public static String m_sFriendUrl = "";// 好友

	public static String m_sHelpUrl = "http://203.0.113.3/hyinfo/help/help.wml"; //帮助

	public static String m_sAdvisorUrl = "";// 顾问
	
	public static String m_sNewoneUrl = "http://newclient.example"; // 新客首选
	
	public static String m_sTableInfoUrl = "http://203.0.113.4:81/tablequote/tableinfo?";

	public static String m_sReg = "http://203.0.113.5:8081/activateReg.do"; // 注册接口
	
	public static String m_sLogin = "http://203.0.113.5:8081/userAuthentication.do"; // 登录接口

	public static String m_sBranch = "http://203.0.113.3/hyinfo/provinceQuery"; // 开户地点

	public static String m_sContactUs = "http://203.0.113.3/hyinfo/help/cst/guanyu.wml"; // 关于我们

	public static String m_sUserSelAccess = "http://203.0.113.3/userstock/UserSel"; // 自选股用户接入地址

	public static String m_sImStockInfo = "http://203.0.113.3/hyinfo/ImStockInfo?sessionid=";

	public static String m_sRTComment = "http://203.0.113.3/hyinfo/menu/jishibobao.wml"; // 互动现场--即时播报
	
	public static String m_sVideo = "http://203.0.113.6:81/yhinfo/video/index.wml";
	

	public static String m_sWapSite = "http://3g.provider.example";
	
	public static String m_sWap2Site = "http://www.broker.example/hyzq/index.html";
	
	public static String m_sSchool = "http://203.0.113.6:81/yhinfo/school/index.wml"; // 投资学堂

	public static String m_sEducation = "http://203.0.113.6:81/yhinfo/education/index.wml"; // 投资教育

	public static String m_sRegHelp = "http://203.0.113.3/hyinfo/help/reghelp.wml"; // 注册帮助
	
	public static String m_sCustomerService = "http://203.0.113.7/zyinfov2/help/customservice.wml"; // 客户服务

	public static String m_sSmsRecLog = "http://203.0.113.3/smsrec/SmsRecLog.do";  	// 短信日志

	public static String  m_sSubscription="http://203.0.113.6:81/help/subscription.wml"; // 个股订阅	

	public static String m_sShortKey = "http://203.0.113.3/hyinfo/help/shortkey.wml"; // 快捷键帮助
	
	public static String m_sProduction="http://203.0.113.3/hytablequote/tableinfo?";

	public static String m_sFundMarket = "http://203.0.113.8:81/b2cfund/fundsrv.do"; // 基金交易

	public static String m_sOpenNav = "http://203.0.113.8:81/b2cfund/opennav.do";

	public static String m_sHistoryNav = "http://203.0.113.3/hytablequote/historynav";

	public static String m_sFundInfo = "http://203.0.113.3/hyinfo/menu/00030012002600010010.wml";
	
	public static String m_sGoldInfo="";

	public static String m_sZXSpecial = "http://203.0.113.9/gaoinfo/viewinfo?type=list&menu=40007";// 专题地址
	
	public static String m_sCustomerServiceWml="http://203.0.113.9/gaoinfo/help/zxzq/index.wml";// 客户服务
	
	public static String m_sSmsRegContent = "DB B";
	
	public static String m_sPhone = "";
	
	
	public static String m_Number="4001234567";
	
	public static String m_sCode = "1A0001";
	public static String m_szCode = "399001";
	public static String m_sTimestamp = "";

	public static Font m_font = Font.getDefaultFont(); // 字体
	/**
	 * Set by MainCanvas's constructor from FontTools. InfoPanel reads it in a field initialiser,
	 * so an InfoPanel created before MainCanvas would size its bars from a height of 0.
	 */
	public static int fontHeight;

	/**
	 * MainCanvas sets this to true after every key and pointer event it forwards.
	 */
	public static boolean needFullRepaint = true;

	/**
	 * Stock.IRun polls until nWidth is positive before it builds MainCanvas, and MainView is
	 * created with these dimensions.
	 */
	public static int nWidth = 0;
	public static int nHeight = 0;

	public static String m_sSecService = "";

	// 0表示GPRS;1表示WAP;2表示NET
	public static int m_nNetID = 0;
	public static int mColIndex = 0; // 行情排列列
	public static int kColIndex = 0;

	// 测试网速和其他信息
	public static String[] speed = { "", "", "", "", "", "", "", "" };

	public static String m_sClientId = "000000"; // 交易分发所需头部域
	
	public static String m_sShopName = ""; // 交易分发所需头部域
	
	public static boolean ifNetCancel = false; // 用于用户选取消后再次进网络
	
	public static boolean startSokect = false;

	public static boolean isHandNoPush = true;
	
	public static Image tLogWord = null;
	public static Image tLogo = null;
		
	public static String sessionid = "";

	public static String userName = "";
	public static int userType = 0;
	public static int safeLoginType = 0;
	public static boolean hasStore = false;
	public static boolean ifShowTicker = true;
	public static boolean ifShowKLine = false;
	/**
	 * Set by Stock.startApp according to whether java.lang.Float can be loaded on the device.
	 */
	public static boolean ifSuportFloat = false;

	public static String userID = "";

	public static boolean hasSelectOperator = false; // 是否选了运营商
	public static String curOperator = "";
	public static String cm_number = "106500000001"; // 移动的特服号码
	public static String ct_number = "106500000002"; // 电信的特服号码
	public static String cu_number = "106500000003"; // 联通的特服号码
	public static final String OPERATOR_CM="CM";
	public static final String OPERATOR_CT="CT";
	public static final String OPERATOR_CU="CU";
	public static String info = "";
	public static String temp = "";
	public static String authFlag = "1";
	public static final String NET_TIME_OUT = "连接网络超时，请稍候重试!";
	
	 /**
	  * MainCanvas loads left, right, tfImage, tsImage and tlImage from /res_super. If any load
	  * throws, the loads after it are skipped and those fields stay null.
	  */
	 public static Image title = null;
	 public static Image down = null;
	 public static Image up = null;
	 public static Image fImage = null;
	 public static Image wImage = null;
	 public static Image left = null;
	 public static Image right = null;
	 public static Image tfImage = null;
	 public static Image tsImage = null;
	 public static Image tlImage = null;
	 public static Image blue_Down = null;
	 public static Image blue_Up = null;
	 public static Image blue_Left = null;
	 public static Image blue_Right = null;
	 public static Image index = null;
	 public static Image cancel = null;
	 public static Image bgImage = null;
	 public static Image sImage = null;
	 public static Image tImage = null;
	
	 public static Image preImage = null;
	 public static Image nextImage = null;
	 public static Image dImage = null;
	 public static Image jImage = null;
	 public static Image mImage = null;
	 public static Image pImage = null;
	 public static Image uImage = null;
	 public static Image tools = null;
	 public static String[][] QuoteUrls;	 
	 
	 public static Vector minVector;
	 public static Vector jsVector;
	 
	 public static String m_curDay;
	 public static String m_curMonth;
	 public static String m_curYear;
	
	 
	/**
	 * Reset to false by Stock's constructor.
	 */
	public static boolean relogin = false;
	
	public static String tradeLoginType="1";
	
	public static StringBuffer DebugMessage = new StringBuffer();
	
	
	/**
	 * Clears the progress-bar width and the traffic-prompt flag, then sets ifNetCancel to record
	 * the cancellation. It also detaches the current item from the NetEngine singleton by passing
	 * null, and asks the Quote singleton to stop pushing. None of this is guarded, so it may be
	 * called repeatedly.
	 */
	public static void setNetEngineItem(){
		AppInfo.progressW = 0;
		AppInfo.ifShowPGS = false;
		AppInfo.ifNetCancel = true;
		NetEngine.getInstance().setNetEngineItem(null);
		Quote.getInstance().noPush();
	}
}
