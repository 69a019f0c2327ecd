/*
 * Builds one of two sub-pages inside a focus panel, chosen by nIndex. Mode 0 shows service-hotline
 * text with a button that dials AppInfo.m_Number. Mode 2 asks for a friend's phone number and
 * sends a recommendation SMS carrying the WAP site address. A setView overload stores the host
 * GeneralView and mode; init then clears the panel and toolbars, rebuilds the controls and toolbar
 * items, and, if ifSet is true, installs the panel as the view's content. Button and toolbar taps
 * return to onCallBack as Integer event ids, and painting, key and pen input pass straight to the
 * panel.
 */
package customer;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.GuiTextEntry;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import pelvebex.NetEngine;
import pelvebex.NetEngineItem;

import tools.FontTools;
import tools.SMSTools;

import view.GeneralView;

public class CustomerSubView extends Gui {
	GuiTextBox tBox;
	GuiButton bt1;
	GuiItem item1;
	GuiItem item2;
	CustomerView cView;
	GeneralView gView;
	int nIndex;
	GuiTextEntry fTE; 
	
	/**
	 * Listener and argument fired when back is pressed while the right toolbar reads 返回; the owner
	 * sets them through setBackEvent.
	 */
	GuiCallBackListener backEvent;
	Object inputBack;
	int gapX=10;
	private final int EVENT_BACK = 0;// 返回
	private final int EVENT_ORDER = 1;//拨打、send
	private final int EVENT_SHOW_MENU = 2; // 菜单show
	private final int EVENT_CALLSELF = 3;
	/**
	 * When false, init builds the controls but leaves installing the panel to the caller.
	 */
	private boolean ifSet=true;
	GuiFocusPanle fPanle;
	/**
	 * Row height used for controls: font height plus 6 pixels.
	 */
	int FHeight;
	public CustomerSubView(int x, int y, int w, int h) {
		super(x, y, w, h);
		// Panel holding all controls; init clears and refills it on every call.
		fPanle=new GuiFocusPanle(x,y,w,h);
		fPanle.setBgColor(0xFF000000);
		FHeight=AppInfo.fontHeight+6;
	}

	public CustomerSubView(Rect r) {
		super(r);
	}
	/**
	 * Keeps the current ifSet value, which is true unless an earlier call changed it.
	 */
	public void setView(CustomerView c,GeneralView g,int index){
		cView=c;
		gView=g;
		nIndex=index;
		init();
	}
	public void setView(GeneralView g,int index){
		setView(g,index,true);
	}
	public void setView(GeneralView g,int index,boolean ifSet){
		gView=g;
		nIndex=index;
		this.ifSet=ifSet;
		init();
	}
	public void setBackEvent(GuiCallBackListener backEvent,Object inputBack){
		this.backEvent=backEvent;
		this.inputBack=inputBack;
	}
	
	private void init(){
		// Clearing first lets init run again, as EVENT_CALLSELF does, without stacking duplicate
		// controls or toolbar items.
		fPanle.delAll();
		gView.cleanTBL();
		gView.cleanTBR();
		switch(nIndex){
			case 0:	
				// The text box is eight rows tall: with a font height of 12, FHeight is 18 and the
				// box is 144 pixels.
				tBox=new GuiTextBox(m_rect.m_nLeft+5,m_rect.m_nTop+5,m_rect.m_nWidth-10,FHeight<<3);
				tBox.setData("400-0000-000是样例券商在国内证券首家推出的多媒体客户服务中心,是一个全国性、集中式、智能化的客户服务平台，选择此功能可直接拨打");
				tBox.setBgColor(0xFFFFFE);
				tBox.setRectColor(0xFF000000);
				tBox.setFocus(true);
			
				bt1=new GuiButton(m_rect.m_nLeft+10,tBox.m_rect.m_nBottom+10,FontTools.getFontWidth("拨 打")+5,FHeight);
				bt1.setLable("拨 打");
				bt1.setListener(this,new Integer(EVENT_ORDER));
				
				fPanle.addItem(tBox);
				fPanle.addItem(bt1);
				
				int x1=gView.tBar.m_rect.m_nLeft;
				item1=new GuiItem(x1,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("菜单"),gView.tBar.m_rect.m_nHeight);
				item1.setItem("菜单");
				item1.setListener(this, new Integer(EVENT_SHOW_MENU));
				gView.cleanTBL();
				gView.setTBLTop(item1);
				
				gView.cleanPM();
				// Mode 0 also refills the pop-up menu with the main view's top-page and exit
				// entries, which the 菜单 item shows.
				AppInfo.mView.addTopPage();
				AppInfo.mView.addExitApp();
				break;
			case 2:
				int width=m_rect.m_nWidth-gapX*2;
				fTE=new GuiTextEntry(m_rect.m_nLeft+gapX,m_rect.m_nTop+5,width,FHeight*2);
				fTE.setTitle("请输入好友手机号码: ");
				fTE.setChangeCode(gView.m_ChangeCode);
				fTE.setFocus(true);
				fTE.setLayout(20000);
				fTE.setInputType(10002);
				fTE.setBgColor(0xFFFFFE);
				fTE.setStringColor(0xFF000000);
				
				bt1=new GuiButton(m_rect.m_nLeft+10,fTE.m_rect.m_nBottom+10,FontTools.getFontWidth("推荐")+5,AppInfo.fontHeight+2);
				bt1.setLable("推荐");
				bt1.FColor=0xFFFFFE;
				bt1.setListener(this,new Integer(EVENT_ORDER));
				
				int y=bt1.m_rect.m_nBottom+20;
				tBox=new GuiTextBox(m_rect.m_nLeft+5,y,m_rect.m_nWidth-10,(AppInfo.fontHeight+2)<<3);
				tBox.setData("输入好友的手机号，可以将《经典版V2.0》的下载地址发送到好友的手机上。");
				tBox.setBgColor(0xEBEBEB);
				tBox.setRectColor(0xEBEBEB);
				tBox.setStringColor(0xFF000000);
				tBox.setEnable(false);
				
				fPanle.setBgColor(0xEBEBEB);
				fPanle.addItem(fTE);
				fPanle.addItem(bt1);
				fPanle.addItem(tBox);
				
				// The left toolbar item fires the same EVENT_ORDER as the 推荐 button, so either one
				// sends the SMS.
				item1=new GuiItem(1,1,1,1);
				item1.setItem("推荐");
				item1.setListener(this, new Integer(EVENT_ORDER));
				gView.cleanTBL();
				gView.setTBLTop(item1);
				
				AppInfo.mView.ifTradeView=false;
				break;
		}
		// Both modes end with a right-aligned 返回 item on the toolbar; onCallBack compares its
		// label to tell back from cancel.
		int x2=gView.tBar.m_rect.m_nRight-FontTools.getFontWidth("返回");
		item2=new GuiItem(x2,gView.tBar.m_rect.m_nTop,FontTools.getFontWidth("返回"),gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));
		gView.cleanTBR();
		gView.setTBRTop(item2);
		
		if(ifSet) gView.setShow(fPanle);;
	}
	public void onCallBack(Object input) {
		int eventId=((Integer)input).intValue();
		switch (eventId) {
		case EVENT_BACK:
			// While the menu is open the label reads 取消, so back closes the menu and restores 返回
			// instead of leaving.
			if(gView.tBar.getRight(0).equals("返回")){
				if(backEvent!=null) backEvent.onCallBack(inputBack);
			}else{
				item2.setItem("返回");
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
			}
			break;
		case EVENT_SHOW_MENU:
			gView.popMenu.setShow(true);
			item2.setItem("取消");
			break;
		case EVENT_ORDER:
			switch(nIndex){
				case 0:
					try{
						// The dial request goes through the MIDlet; any exception is only printed.
						AppInfo.m_MiDlet.platformRequest("tel:"+AppInfo.m_Number);
					}catch(Exception e){
						e.printStackTrace();
					}
					break;	
				case 2:
					// Only the length is checked: anything other than exactly 11 characters shows
					// an error and sends nothing.
					if(fTE.getMessage().length()!=11){
						gView.msgBox.setMessage("请输入正确手机号");
						return;
					}
					new SMSTools().send(fTE.getMessage(),"您的好友推荐您使用示例券商的手机炒股软件《经典版V2.0》，下载网址："+AppInfo.m_sWapSite);
					// Logging runs only when a log URL with at least one non-space character is
					// set; it reports the sender and recipient numbers as query parameters, with
					// an empty body.
					if(AppInfo.m_sSmsRecLog!=null&&AppInfo.m_sSmsRecLog.trim().length()>=1){
						try{
							NetEngine ne=new NetEngine();
							String url=AppInfo.m_sSmsRecLog+"?selfmobile="+AppInfo.m_sPhone+"&recmobile="+fTE.getMessage();
							NetEngineItem netItem=new NetEngineItem(null, url,(new String("")).getBytes(), false);
							// GPRS mode 1 routes the request through the WAP gateway.
							if(AppInfo.m_bGprsMode==1) 
								ne.setWapGateway(true);
					        else 
					        	ne.setWapGateway(false);
					        ne.setNetEngineItem(netItem);
			
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					break;
			}
			break;
		case EVENT_CALLSELF:
			init();
			break;
		}
		
	}
	/**
	 * Painting and input all go to the panel, which owns focus among the controls.
	 */
	public void paint(Graphics g) {
		fPanle.paint(g);
	}
	public boolean onKeyDown(short key) {
		return	fPanle.onKeyDown(key);
		
	}
	public boolean onPenDown(short x, short y) {
		return	fPanle.onPenDown(x,y);
	}
	public boolean onPenMove(short x, short y) {
		return	fPanle.onPenMove(x,y);
		
	}

	
}
