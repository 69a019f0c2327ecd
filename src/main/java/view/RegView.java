/*
 * Runs the software registration and activation screen, with two layouts chosen by nType: a
 * one-tap mode that texts a random id and then registers with it, and a manual mode where the user
 * sends the SMS and then submits a phone number. Both modes post to sRegUrl through the NetEngine
 * singleton, and Loging posts the stored certificate and phone to sLoginUrl. Replies arrive in
 * receiveData, which reads netType to pick the login or registration branch. On success it stores
 * the credentials, fills DefHash.m_nSessionID and hands control to the main view. Failed
 * registrations are retried through a Timer and LoginTask. gView and mainView must be set before
 * init or setWait run.
 */
package view;

import app.AppInfo;
import app.Stock;

import dataStructure.DefHash;

import gui.Gui;
import gui.GuiButton;
import gui.GuiComBox;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLabel;
import gui.GuiTextBox;
import gui.GuiTextEntry;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import pelvebex.NetEngine;
import pelvebex.NetEngineItem;
import pelvebex.ReceiveData;

import tools.BytesTools;
import tools.DrawTools;
import tools.FontTools;
import tools.Rms;
import tools.SMSTools;
import tools.XML;

import wml.GuiWapPage;

/**
 * Serves as both the on-screen widget and the network receiver: NetEngine calls receiveData,
 * timeOut or error on this object, and every button and tool item calls onCallBack with one of the
 * EVENT_ codes below.
 */
public class RegView extends Gui implements ReceiveData
{
    private GuiFocusPanle fPanle;
    private GuiButton bSms;
    private GuiButton bLogin;
	private GuiButton bHelp;
	private GuiButton bDisclaimer;
    
    private GuiTextBox	lable1;
    private GuiTextBox lable2;
    
    private GuiTextBox tbTag1;
    private GuiTextEntry tPhone;
    private GuiTextBox tbTag2;
    private GuiLabel lPhone;
    
    GuiComBox cBox1;
    
    GuiItem quitItem;
	GuiItem helpItem;
	GuiItem cancelItem;
    MainView mainView;
    GeneralView gView;
    String sSend;
    /**
     * retry counts scheduled registration retries and stops at retryTime. delayTime is the wait in
     * milliseconds between the one-tap SMS and the first registration request.
     */
    private int retry = 0;
    private int retryTime = 10;
    private int delayTime = 10000;
    String sRegUrl = AppInfo.m_sReg;
    String sLoginUrl = AppInfo.m_sLogin;
    /**
     * netType holds one of these two values and is set before each request, so receiveData,
     * timeOut and error know which request a reply belongs to.
     */
    private final int NET_OPER_LOGIN = 1;
    private final int NET_OPER_REG = 2;
    
    private int netType = 0;
    
    /**
     * Listener tags, wrapped in Integer and switched on in onCallBack; they only need to be
     * distinct from each other.
     */
    private final int EVENT_LOGIN = 0x100001;
    private final int EVENT_SMS = 0x100002;
    private final int EVENT_HELP = 0x100003;
    private final int EVENT_EXIT = 0x100004;
    private final int EVENT_QUITE = 0x100005;
    private final int EVENT_EXPRESS = 0x100006;
    private final int EVENT_MANUAL = 0x100007;
    private final int EVENT_BACK = 0x100008;
    private final int EVENT_DISCLAIMER = 0x100009;
    private final int EVENT_CALL_SELF = 0x100010;
    private final int EVENT_CANCEL = 0x100011;
    private final int EVENT_OPERATE = 0x100012;
    Timer timer;
    private GuiWapPage wap;
    /**
     * Set by EVENT_CANCEL and cleared when a new SMS or registration starts; while it is true,
     * receiveData drops every reply.
     */
    private boolean isCanceled = false;
    public boolean isLogging = false;
    private LoginTask loginTask;
    public RegView(int x, int y, int w, int h)  
    {
        super(x, y, w, h);    
    }
    public void SetGeneralView(GeneralView g)    
    {
    	gView = g;
    }
    public void paint(Graphics g)
    {
    	DrawTools.FillRect(g, m_rect, 0xFF000000);
        fPanle.paint(g);
    }
    public boolean onKeyDown(short key)
    {   
    	// While a registration is in flight (isActiving), input is swallowed by returning true, so
    	// the panel gets no keys or pen events.
    	if(isActiving)
    		return true;
    	
    	return fPanle.onKeyDown(key);
    }
    public boolean onPenDown(short x, short y)
    {        
		if(isActiving)
			return true;
		
    	return fPanle.onPenDown(x, y);    
    }
    public boolean onPenMove(short x, short y)
    {
    	if(isActiving)
			return true;
		
    	return fPanle.onPenMove(x, y);
    }
    /**
     * Clears the login success flag first, so timeOut and error report a login failure if no good
     * reply arrives. Clearing the engine item with null drops any pending request before the new
     * one is queued.
     */
    public void Loging()
    {
    	isLogging = true;
    	AppInfo.ifLoginSuccess = false;
        NetEngine.getInstance().setNetEngineItem(null);
        // Form-encoded body built from RMS; when nothing is stored, the certificate and mobile
        // values go out empty.
        sSend = "certificate=" + getRegCertificate() + "&mobile=" + getRegPhone()+"&clientver=AD002";
        netType = NET_OPER_LOGIN;
        NetEngineItem item = new NetEngineItem(this, sLoginUrl,
        		sSend.getBytes(), false);
        NetEngine.getInstance().setNetEngineItem(item);
    	// m_bGprsMode 1 routes through the WAP gateway and any other value connects directly. The
    	// gateway choice is set before the item is submitted again below.
    	if(AppInfo.m_bGprsMode == 1)
    	{
    		NetEngine.getInstance().setWapGateway(true);
    	}
    	else
    	{
    		NetEngine.getInstance().setWapGateway(false);
    	}        
        NetEngine.getInstance().setNetEngineItem(item);
    }
    /**
     * Reads the first record under RMS_REG_PHONE and decodes it with the platform default charset.
     * Returns "" when there are no records or the first one is empty.
     */
    public static String getRegPhone()
    {
    	String sRetn = "";
    	byte[][] items = Rms.getInstance().getItemAll(Rms.RMS_REG_PHONE);
    	if(items != null && items.length >0 && items[0].length>0)
    	{
    		sRetn = new String(items[0]);
    	}
    	return sRetn;
    }
    /**
     * Also updates AppInfo.m_sPhone in memory, which timeOut and error test to decide whether to
     * fall back to this screen.
     */
    public static void SaveRegPhone(String sPhone)
    {
    	AppInfo.m_sPhone = sPhone;
    	Rms.getInstance().addRecordItem(sPhone.getBytes(), Rms.RMS_REG_PHONE);
    }
    
    public static String getRegCertificate()
    {
    	String sRetn = "";
    	byte[][] items = Rms.getInstance().getItemAll(Rms.RMS_REG_CERTIFICATE);
    	if(items != null && items.length >0 && items[0].length>0)
    	{
    		sRetn = new String(items[0]);
    	}
    	return sRetn;
    }
    /**
     * Only persists the value; unlike SaveRegPhone it updates no in-memory field.
     */
    public static void SaveRegCertificate(String sCertificate)
    {
    	Rms.getInstance().addRecordItem(sCertificate.getBytes(), Rms.RMS_REG_CERTIFICATE);
    }    
    public void setMainView(MainView m)
    {
    	mainView = m;
    }
    /**
     * Replaces the tool bar with a single right-hand quit item firing EVENT_EXIT. It shows the
     * wait view with the given text and a cancel command firing EVENT_CANCEL, then repaints at
     * once so the wait text is on screen before the caller goes on.
     */
    private void setWait(String sText)
    {
    	mainView.frist = true;
        gView.tBar.cleanLeftTools();
    	gView.tBar.cleanRightTools();
    	
    	// Right-aligns the item: the bar's right edge minus the label width.
    	int x = gView.tBar.m_rect.m_nRight 
    			- FontTools.getFontWidth("退出");
    	cancelItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, 
    			FontTools.getFontWidth("退出"), gView.tBar.m_rect.m_nHeight);
    	cancelItem.setItem("退出");
    	cancelItem.setListener(this, new Integer(EVENT_EXIT));
    	gView.setTBR(cancelItem);
    	
        gView.netWaitView.setText(sText);
        gView.netWaitView.setShow(true);
        gView.netWaitView.addCommandCancel("取消", this, new Integer(EVENT_CANCEL));
        AppInfo.mCanvas.repaints();
        AppInfo.mCanvas.serviceRepaints();
    }
    public RegView GetThis()
    {
    	return this;
    }
    /**
     * nType selects the layout and the request body: 0 is one-tap, any other value is manual.
     * EVENT_MANUAL sets 1 and EVENT_BACK sets 0.
     */
    int nType = 0;
    public void setState(int n)
    {
    	nType = n;
    }
    /**
     * sendContent is the id carried in the one-tap SMS and later sent as randid, so both requests
     * carry the same value.
     */
    String sendContent = AppInfo.m_sSmsRegContent;
    /**
     * Phone number typed in manual mode, read at EVENT_LOGIN and saved when registration succeeds.
     */
    String phoneNumer = "";
    /**
     * Rebuilds every widget from scratch, which is why it is called after cancel, failure, mode
     * switches and success. randNum runs here and replaces sendContent with a fresh id, so the id
     * in use is the one from the latest init or EVENT_EXPRESS.
     */
    public void init()
    {
    	sendContent = AppInfo.m_sSmsRegContent;
    	
    	randNum();
    	disclaimerView = null;
    	System.gc();
    	
        int y = m_rect.m_nTop ;
        // The panel is taller than this view by the tool bar's height.
        int h = m_rect.m_nHeight + gView.tBar.m_rect.m_nHeight;
        
        int x = m_rect.m_nLeft + 5;
    	int xx = x;
    	int yy = y;
		// Row height is the font height plus 6 px of padding. With a 16 px font, rows are 22 px
		// and lable1 below is 88 px tall.
		int hh = 6 + AppInfo.fontHeight;
		int w = m_rect.m_nWidth;
	        
        fPanle = new GuiFocusPanle(x - 5, y, w, h);
        fPanle.setBgColor(0xEBEBEB);

        // Leaves 18 px of right margin: a 240 px view gives 222 px wide items.
        w = w - 18;
		int ww = w;
   	 
        yy = yy + 2;
        
        // One-tap layout: intro text, a one-tap button (EVENT_EXPRESS), a manual registration
        // button (EVENT_MANUAL) and a note. The right tool reopens operator selection.
        if(nType == 0)
        {
	        lable1 = new GuiTextBox(xx, yy, ww, 4 * hh);
	        lable1.setData("未注册请点击一键注册，系统自动发送短信进行注册登录！如不成功，请选择手工注册。");
	        lable1.SetShowScrollbar(false);
	        lable1.setBgColor(0xEBEBEB);
	        lable1.setRectColor(0xEBEBEB);
	        lable1.setStringColor(0xFF000000);
	        lable1.setEnable(false);
	        fPanle.addItem(lable1);
	        
	        yy = lable1.m_rect.m_nBottom + 5;
	        ww = FontTools.getFontWidth("一键登录");
	        bSms = new GuiButton(xx, yy, ww, hh);
	        bSms.setLable("一键登录");
	        bSms.setListener(this, new Integer(EVENT_EXPRESS));
	        bSms.setFocus(true);
	        fPanle.addItem(bSms);
	        
	        // Leaves a gap of two font heights between the two buttons.
	        yy = bSms.m_rect.m_nBottom + (AppInfo.fontHeight << 1);
	        ww = FontTools.getFontWidth("手工注册");
	        bLogin = new GuiButton(xx, yy, ww, hh);
	        bLogin.setLable("手工注册");
	        bLogin.setListener(this, new Integer(EVENT_MANUAL));
	        bLogin.setFocus(false);
	        fPanle.addItem(bLogin);
	        
	        ww = lable1.m_rect.m_nWidth;
	        yy = bLogin.m_rect.m_nBottom + 15;
	        lable2 = new GuiTextBox(xx, yy, ww, 3 * hh);
	        lable2.setData("注：如有疑问，请查看\"帮助\"。");
	        lable2.SetShowScrollbar(false);
	        lable2.setBgColor(0xEBEBEB);
	        lable2.setRectColor(0xEBEBEB);
	        lable2.setStringColor(0xFF000000);
	        lable2.setEnable(false);
	        fPanle.addItem(lable2);
	        
	        x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("退出");
	        quitItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, 
	        		FontTools.getFontWidth("重选运营商"), gView.tBar.m_rect.m_nHeight);
	        quitItem.setItem("重选运营商");
	        quitItem.setListener(this, new Integer(EVENT_OPERATE));
	        quitItem.setColors(0x61A4, 0x61A4, 0xFFFFFE, 0xFFFFFE, 0xFFFFFF);
	    	
	    	
	    	// Gets placeholder 1x1 bounds and is installed as the left tool at the end of init.
	    	helpItem = new GuiItem(1, 1, 1, 1);
	    	helpItem.setItem("帮  助");
	    	helpItem.setColors(0x61A4, 0x61A4, 0xFFFFFE, 0xFFFFFE, 0xFFFFFF);
	    	helpItem.setListener(this, new Integer(EVENT_HELP));
	    }
	    else
	    {
		   // Manual layout: step one with a send-SMS button (EVENT_SMS), step two text, a phone
		   // entry capped at 11 digits, a submit button (EVENT_LOGIN) and a note. The right tool
		   // goes back (EVENT_BACK).
		   lable1 = new GuiTextBox(xx, yy, ww, 2 * hh);
	       lable1.setData("第一步：点击“发送短信”进行软件注册。");
	       lable1.SetShowScrollbar(false);
	       lable1.setBgColor(0xEBEBEB);
	       lable1.setRectColor(0xEBEBEB);
	       lable1.setStringColor(0xFF000000);
	       lable1.setEnable(false);
	       fPanle.addItem(lable1);
        
	       yy = lable1.m_rect.m_nBottom + 5;
	       ww = FontTools.getFontWidth("发送短信");
	       bSms = new GuiButton(xx, yy, ww, hh);
	       bSms.setLable("发送短信");
	       bSms.setListener(this, new Integer(EVENT_SMS));
	       bSms.setFocus(true);
	       fPanle.addItem(bSms);
	        
	       ww = lable1.m_rect.m_nWidth;
	       yy = bSms.m_rect.m_nBottom + 15;
	       lable2 = new GuiTextBox(xx, yy, ww, 3 * hh);
	       lable2.setData("第二步：输入注册的手机号码后，点击“提交登录”进行软件激活。");
	       lable2.SetShowScrollbar(false);
	       lable2.setBgColor(0xEBEBEB);
	       lable2.setRectColor(0xEBEBEB);
	       lable2.setStringColor(0xFF000000);
	       lable2.setEnable(false);
	       fPanle.addItem(lable2);
        
	       yy = lable2.m_rect.m_nBottom + 5;
	  
	       ww = w;
	       tbTag1 = new GuiTextBox(xx, yy, ww, hh);
	       tbTag1.setData("请输入手机号：");
	       tbTag1.SetShowScrollbar(false);
	       tbTag1.setBgColor(0xEBEBEB);
	       tbTag1.setRectColor(0xEBEBEB);
	       tbTag1.setStringColor(0xFFFF0000);
	       tbTag1.setEnable(false);
	       fPanle.addItem(tbTag1);
	       
	       yy = tbTag1.m_rect.m_nBottom + 5;
	       
	       tPhone = new GuiTextEntry(xx,yy,ww,hh);
	       tPhone.setInputType(10002);
	       tPhone.setChangeCode(gView.m_ChangeCode);
	       tPhone.setNumberLimitation(11);
	       fPanle.addItem(tPhone);
	       
	       yy = tPhone.m_rect.m_nBottom + 5;
	       ww = FontTools.getFontWidth("提交登录");
	       bLogin = new GuiButton(xx, yy, ww, hh);
	       bLogin.setLable("提交登录");
	       bLogin.setListener(this, new Integer(EVENT_LOGIN));
	       fPanle.addItem(bLogin);
	       
	       yy = bLogin.m_rect.m_nBottom + 5;
	       ww = w;
	       tbTag2 = new GuiTextBox(xx, yy, ww, 2*hh);
	       tbTag2.setData("注：如果“发送短信”未能成功注册，请查看“帮助”。");
	       tbTag2.SetShowScrollbar(false);
	       tbTag2.setBgColor(0xEBEBEB);
	       tbTag2.setRectColor(0xEBEBEB);
	       tbTag2.setStringColor(0xFF000000);
	       tbTag2.setEnable(false);
	       fPanle.addItem(tbTag2);
	        
	       x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
	       quitItem = new GuiItem(x, gView.tBar.m_rect.m_nTop, 
	       		FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
	       quitItem.setItem("返回");
	       quitItem.setColors(0x61A4, 0x61A4, 0xFFFFFE, 0xFFFFFE, 0xFFFFFF);
	       quitItem.setListener(this, new Integer(EVENT_BACK));
	   	
	   	
	   	   helpItem = new GuiItem(1, 1, 1, 1);
	   	   helpItem.setItem("帮  助");
	   	   helpItem.setColors(0x61A4, 0x61A4, 0xFFFFFE, 0xFFFFFE, 0xFFFFFF);
	   	   helpItem.setListener(this, new Integer(EVENT_HELP));
	    }
       // The bar is cleared first, so earlier tools such as setWait's quit item do not stay beside
       // the new ones.
       gView.tBar.cleanLeftTools();
       gView.tBar.cleanRightTools();

      
       gView.setTBL(helpItem);
       gView.setTBR(quitItem);
       gView.title.cleanAll();
       gView.title.appendTitle("软件注册激活");
       
    }
    /**
     * Shows this view in gView and then rebuilds it; used after nType changes.
     */
    public void callBack()
    {
        gView.setShow(this);
        init();
    }
    public void cancel()
    {
    }
    /**
     * Decodes the reply as UTF-8 and reads XML leaves; retcode "1" means success. A reply without
     * a retmsg leaf triggers no further action here, beyond hiding the wait view in the login
     * branch.
     */
    public void receiveData(byte[] bData)
    {
    	if(isCanceled)
    		return;
    
    	switch(netType)
        {
        case NET_OPER_LOGIN:
        	{
	        	gView.netWaitView.setShow(false);
	            try
	            {
	            	// Stops any scheduled LoginTask and its timer, so a pending EVENT_LOGIN retry
	            	// does not fire after this reply.
	            	if(loginTask != null)
	            	{
	            		loginTask.cancel();
	            		loginTask = null;
	            	}
	            	if(timer != null)
	            	{
	            		timer.cancel();
	            		timer = null;
	            	}
	            	String sData = new String(bData, "UTF-8");
	                if(XML.getLeaf(sData, "retmsg") != null)
	                {
	                    if(XML.getLeaf(sData, "retcode").equals("1"))
	                    {
	                        AppInfo.sessionid = XML.getLeaf(sData, "sessionid");
	                        // The session id's UTF-8 bytes go through BytesTools.HexToChar into
	                        // DefHash.m_nSessionID, so later requests can use it.
	                        BytesTools.HexToChar(AppInfo.sessionid.getBytes("UTF-8"), DefHash.m_nSessionID);
	                        gView.tBar.cleanLeftTools();
	                    	gView.tBar.cleanRightTools();
	                        // Hands control to the main view and sets the global flags that mark
	                        // the app as logged in and connected, with the ticker shown.
	                        AppInfo.mView.callSelf();
	                        AppInfo.ifLoginSuccess = true;
	                        AppInfo.ifNetConnectSuccess = true;
	                        AppInfo.mView.ifTradeView = false;
	                        AppInfo.ifShowTicker = true;
	                        AppInfo.wImage = null;
	                        gView.cScrollInfo.start();
	                    }
	                    else
	                    {
	                    	// Failure: rebuilds this screen, shows the server's errmsg and makes
	                    	// this view visible again.
	                    	init();
	                        AppInfo.ifNetConnectSuccess = true;
	                        gView.msgBox.setMessage(XML.getLeaf(sData, "errmsg"));
	                        gView.msgBox.setShow(true);
					        gView.netWaitView.setShow(false);
	                        gView.setShow(this);
	                        setShow(true);
	                    }
	                }
	            }
	            catch(Exception e)
	            {
					e.printStackTrace();
	            }
	            // Cleared whatever the outcome, including after an exception caught above.
	            isLogging = false;
	            break;
        	}
        case NET_OPER_REG:
        	try
            {
            	
	        	String sData = new String(bData, "UTF-8");
                if(XML.getLeaf(sData, "retmsg") != null)
                {
                	if(loginTask != null)
	            	{
	            		loginTask.cancel();
	            		loginTask = null;
	            	}
	            	if(timer != null)
	            	{
	            		timer.cancel();
	            		timer = null;
	            	}
                    // On success the certificate and phone are persisted, so a later Loging can
                    // send them. In one-tap mode the phone comes from the server's mobile leaf,
                    // since the user typed none.
                    if(XML.getLeaf(sData, "retcode").equals("1"))
                    {
				    	gView.netWaitView.setShow(false);
				    	init();
                        AppInfo.sessionid = XML.getLeaf(sData, "sessionid");
                        SaveRegCertificate(XML.getLeaf(sData, "certificate"));
                        if(nType == 0)
                        {
                        	SaveRegPhone(XML.getLeaf(sData, "mobile"));
                        }
                        else
                        {
                        	SaveRegPhone(phoneNumer);
                        }
                        
                        BytesTools.HexToChar(AppInfo.sessionid.getBytes(), DefHash.m_nSessionID);
                        gView.tBar.cleanLeftTools();
                    	gView.tBar.cleanRightTools();
                    	
                    	gView.title.cleanAll();
   						gView.title.appendTitle("经典版V2.0");	
                    	
                        AppInfo.mView.callSelf();
                        AppInfo.ifLoginSuccess = true;
                        AppInfo.ifNetConnectSuccess = true;
                        AppInfo.mView.ifTradeView = false;
                        AppInfo.ifShowTicker = true;
                        AppInfo.wImage = null;
                        AppInfo.mView.gView.msgBox.setMessage("注册激活成功!");
                        gView.cScrollInfo.start();
                    }
                    else
				    {
				    	// Failure while retries remain schedules another EVENT_LOGIN after 3000
				    	// ms. In one-tap mode EVENT_EXPRESS resets retry to 0, so failures at
				    	// retry 0 through 9 each schedule one more request. The eleventh failed
				    	// reply, at retry 10, shows errmsg instead.
				    	if(retry < retryTime)
				    	{
				    		if(timer != null)
				    		{
				    			timer.cancel();
				    			timer = null;
				    		}
				    		timer = new Timer();
				        	loginTask = new LoginTask();
				    		timer.schedule(loginTask, 3000);
				    		retry ++;
				    	}
				    	else
				    	{
				    		if(!isCanceled)
				    		{
					    		gView.netWaitView.setShow(false);
					    		init();
						        AppInfo.ifNetConnectSuccess = true;
						        gView.msgBox.setMessage(XML.getLeaf(sData, "errmsg"));
						        gView.msgBox.setShow(true);
						        gView.netWaitView.setShow(false);
						        gView.setShow(this);
						        setShow(true);
						        // Clears isActiving so input reaches the panel again.
						        isActiving = false;
				    		}
				    	}
				    }
                }
            }
            catch (Exception e)
            {
			}
            break;
        }
    }
    /**
     * Called when a request times out. A message matching netType is set only if not yet logged
     * in. The box is shown and this screen restored only when no phone is held in
     * AppInfo.m_sPhone. Both busy flags are cleared either way, so input resumes.
     */
    public void timeOut()
    {
    	AppInfo.ifShowTicker = false;
    	if(netType == NET_OPER_LOGIN && !AppInfo.ifLoginSuccess)
    	{
    		gView.msgBox.setMessage("网络超时或异常导致登录失败，请重试！");
    	} 
    	else if(netType == NET_OPER_REG && !AppInfo.ifLoginSuccess)
    	{
    		gView.msgBox.setMessage("网络超时或异常导致激活失败，请重试！");
    	}
    	if(AppInfo.m_sPhone.length() == 0)
    	{
    		gView.msgBox.setShow(true);
			gView.netWaitView.setShow(false);
    		init();
    		gView.setShow(this);
            setShow(true);
    	}
    	isActiving = false;
    	isLogging = false;
    }
    /**
     * Handles a failed request exactly as timeOut does.
     */
    public void error()
    { 
    	AppInfo.ifShowTicker = false;
    	if(netType == NET_OPER_LOGIN && !AppInfo.ifLoginSuccess)
    	{
    		gView.msgBox.setMessage("网络超时或异常导致登录失败，请重试！");
    	} 
    	else if(netType == NET_OPER_REG && !AppInfo.ifLoginSuccess)
    	{
    		gView.msgBox.setMessage("网络超时或异常导致激活失败，请重试！");
    	}
    	if(AppInfo.m_sPhone.length() == 0)
    	{
    		gView.msgBox.setShow(true);
			gView.netWaitView.setShow(false);
    		init();
    		gView.setShow(this);
            setShow(true);
    	}
    	isActiving = false;
    	isLogging = false;
    }
    /**
     * In one-tap mode the SMS body is the registration content followed by sendContent. In manual
     * mode it is the content alone, and success sets a reminder to wait at least 10 seconds before
     * submitting. setMessage only sets the text; nothing here shows the box.
     */
    private void sendMessage(String tel)
    {
    	AppInfo.ifShowTicker = false;
    	if(nType == 0)
    	{
    		if(!new SMSTools().send(tel , AppInfo.m_sSmsRegContent + sendContent))
    		{
    			gView.msgBox.setMessage("发送短信失败！");
    		}
    	}
    	else
    	{
    		if(new SMSTools().send(tel , AppInfo.m_sSmsRegContent))
    		{
    		 gView.msgBox.setMessage("如发送成功,请等待10秒以上再提交手机号！避免短信延迟引起注册不成功！");
    		}
    		else
    		{
    			gView.msgBox.setMessage("发送短信失败！");
    		}
    	}
    }
    /**
     * Concatenates two random values from 0 to 999, right-pads with "0" to at least six
     * characters, then appends the millisecond clock. For example, 42 and 7 give "427", padded to
     * "427000"; 512 and 903 give "512903" with no padding.
     */
    private String randNum() 
    {
    	String sRand = "";
        Random r = new Random();

        sRand += r.nextInt(1000);
        sRand += r.nextInt(1000);
        while (sRand.length() < 6)
        {
            sRand += "0";
        }
        sRand += System.currentTimeMillis();
        sendContent = sRand;
        return sRand;
	}
    DisclaimerView disclaimerView;
    boolean isActiving = false; 
    /**
     * Outer reference used by LoginTask to reach this view from the timer thread.
     */
    RegView instance = this;
    /**
     * Timer task that fires EVENT_LOGIN on the timer's thread, starting a registration request.
     * Its isCanceled is copied from the view when the task is built, and EVENT_CANCEL sets it to
     * true on the current task, so a pending run then does nothing.
     */
    class LoginTask extends TimerTask 
    {
    	public boolean isCanceled = instance.isCanceled;
    	public void run()
    	{
    		if(!isCanceled)
    		{
    			instance.onCallBack(new Integer(EVENT_LOGIN));
    		}
    	}
    }
	public void onCallBack(Object obj)
    {
        if (obj != null)
        {
            switch (((Integer)obj).intValue())
            {
            case EVENT_CANCEL:
            	{
            		// Marks the view canceled so late replies are dropped, then stops the task,
            		// the timer and the pending net item. Setting retry to retryTime means no
            		// later failure schedules another attempt. Finally it rebuilds the screen and
            		// unblocks input.
            		isCanceled = true;
            		if(loginTask != null)
	            	{
            			loginTask.isCanceled = true;
	            	}
            		NetEngine.getInstance().setNetEngineItem(null);
            		if(timer != null)
	            	{
            			timer.cancel();
	            	}
            		
            		retry = retryTime;
            		
            		init();
					gView.netWaitView.setShow(false);
		    		gView.setShow(this);
		            setShow(true);
		            isActiving = false;
		            break;
            	}
            case EVENT_CALL_SELF:
            	{
            		init();
            		gView.setShow(this);
            		break;
            	}
            
            case EVENT_DISCLAIMER:
    			// Covers the show area plus the ticker height; its back action fires
    			// EVENT_CALL_SELF to rebuild this screen.
    			disclaimerView = new DisclaimerView(gView.show.m_rect.m_nLeft,
    					gView.show.m_rect.m_nTop,
    					gView.show.m_rect.m_nWidth,
    					gView.show.m_rect.m_nHeight + gView.ticker.m_rect.m_nHeight);
    			disclaimerView.setBackEvent(this, new Integer(EVENT_CALL_SELF));
    			disclaimerView.setView(gView);
    			break;
    		case EVENT_EXPRESS:// 一键注册->即发送短信
    			{
    				// randNum runs before EVENT_SMS so the SMS carries the new id, which the
    				// registration request then sends as randid. retry is reset to give the full
    				// retry budget, and the first attempt is scheduled delayTime (10 s) later.
    				isCanceled = false;
    				randNum();
    				onCallBack(new Integer(EVENT_SMS) );
    				setWait("发送短信中，请耐心等候...");
    				retry = 0;
    				if(timer != null)
            		{
    				   timer.cancel();
    				   timer = null;
            		}
            		timer = new Timer();
            		loginTask = new LoginTask();
    				timer.schedule(loginTask, delayTime);
    				break;
    			}
            case EVENT_MANUAL:
            	{
            		// Switches to the manual layout and rebuilds it.
            		sendContent = AppInfo.m_sSmsRegContent;
            		nType = 1;
	                callBack();
	                break;
            	}
                
            case EVENT_OPERATE:
            	{	
            		AppInfo.mView.wView.showOperator();
            		break;
            	}
            case EVENT_LOGIN:
                {
                	isCanceled = false;
                	// Blocks input for the whole request and shows the wait view before the
                	// previous net item is dropped.
                	isActiving = true;
                	AppInfo.ifLoginSuccess = false;
                	setWait("激活中，请耐心等候...");
                    NetEngine.getInstance().setNetEngineItem(null);
                    
                    // tPhone is built only by the manual layout; when it is null, phoneNumer keeps
                    // its earlier value.
                    if(tPhone != null)
                    	phoneNumer = tPhone.getMessage();
                    
                    // One-tap mode identifies itself by the random id from the SMS; manual mode
                    // sends the typed phone number.
                    if(nType == 0)
                    	sSend = "randid=" + sendContent+"&clientver=AD002";
                    else
                    	sSend = "mobile=" + phoneNumer+"&clientver=AD002";
                    netType = NET_OPER_REG;
                    NetEngineItem item = new NetEngineItem(this, sRegUrl,
                    		sSend.getBytes(), false);
                	if(AppInfo.m_bGprsMode == 1)
                	{
                		NetEngine.getInstance().setWapGateway(true);
                	}
                	else
                	{
                		NetEngine.getInstance().setWapGateway(false);
                	}
                    NetEngine.getInstance().setNetEngineItem(item);
                    break;
                }
            case EVENT_SMS:
            	// The SMS number is picked by the current operator. With a null or unmatched
            	// operator, no SMS is sent and no message is set.
            	isCanceled = false;
            	if(AppInfo.curOperator != null)
             	{
             	  if (AppInfo.curOperator.equals(AppInfo.OPERATOR_CM))
            	  {
            	  	sendMessage(AppInfo.cm_number);
            	  }
            	  else if(AppInfo.curOperator.equals(AppInfo.OPERATOR_CU))
            	  {
            	  	sendMessage(AppInfo.cu_number);
            	  }
            	  else if(AppInfo.curOperator.equals(AppInfo.OPERATOR_CT))
            	  {
            	  	sendMessage(AppInfo.ct_number);
            	  }
             	}
                break;

            case EVENT_BACK:
            	// Returns to the one-tap layout.
            	nType = 0;
                callBack();
                break;
                
            case EVENT_HELP:
				// Opens the registration help page over this view's rectangle.
				wap = new GuiWapPage(GetThis().m_rect.m_nLeft, 
						GetThis().m_rect.m_nTop, 
						GetThis().m_rect.m_nWidth, 
						GetThis().m_rect.m_nHeight);
				wap.setView(this, gView);
				wap.setRight();
				wap.setUrl(AppInfo.m_sRegHelp);
				break;
            // EVENT_EXIT ends the app through Stock.quitApp; EVENT_QUITE goes through the main
            // view's exitApp.
            case EVENT_EXIT:
            	Stock.quitApp();
            	break;
            case EVENT_QUITE:
            	mainView.exitApp();
                break;
            }
        }
    }
}
