/*
 * Hosts the customer-service area: a top toolbar of tabs inside a layer panel, with the tab
 * content below it. init builds the toolbar and hands the layer to the GeneralView. Tab taps reach
 * onCallBack as event ids, which callBack maps to a page number. Page 0 is a WAP page loading
 * AppInfo.m_sCustomerService, page 1 is a CustomerSubView in friend-recommend mode, and page 2
 * opens the company WAP site on the platform and quits. callBack also moves focus to the chosen
 * tab and retitles the view from items; setView must be called before any event, because the
 * handlers use gView and mView.
 */
package customer;

import app.AppInfo;
import app.Stock;

import gui.Gui;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
import gui.PopMenuItem;
import gui.Rect;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import view.GeneralView;
import view.MainView;

import wml.GuiWapPage;

public class CustomerView extends Gui {
	CustomerSubView	csView;
	MainView mView;
	GeneralView	gView;
	ToolsBar topMenu;
	GuiLayerPanle layer;
	GuiList gList;
	GuiWapPage wap;
	//事件处理标识	
	private final int EVENT_BACK = 0;// 返回
	private final int EVENT_ORDER = 1;
	private final int EVENT_LIST=2; // gList
	private final int EVENT_SHOW_MAINVIEW = 3; 
	private final int EVENT_EXIT= 4;
	private final int EVENT_SHOW_ITSLEF = 5;
	private final int EVENT_SHOW_MENU = 6;
	public final int EVENT_PHONE=7;
	private final int EVENT_PUSH_FRIEND=8;
	private final int EVENT_SITE=9;
	private final int EVENT_WAP = 10;
	/**
	 * Reference to this object, passed to the WAP page as its owning view from inside callBack.
	 */
	CustomerView instance;
	
	private int state;
	public  static final int STATE_PRODUECT=1;
	public  static final int STATE_HELP=2;
	
	int gListIndex=0;
	/**
	 * Titles for pages 0 and 1, indexed by the same number callBack receives.
	 */
	String[] items={"客服热线","推荐好友","示例券商网"};
	int fHeight=AppInfo.fontHeight+6;
	
	GuiItem item1;
	GuiItem item2;
	GuiItem itemPop;
	int th,ty;
	
	PopMenuItem menuItem2,menuItem1;
	GuiItem topMenu1;//客服
	GuiItem topMenu2;//推荐
	GuiItem topMenu3;//网点
	GuiItem topMenu4;//wap
	
	public CustomerView(int x, int y, int w, int h) {
		super(x, y, w, h);
		instance=this;
	}

	public CustomerView(Rect r) {
		super(r);
		instance=this;
	}

	public void setView(MainView m,GeneralView g) {
		mView=m;
		gView=g;
		init();
	}
	private void init() {
		free();
		layer=new GuiLayerPanle(m_rect);
		
		// The toolbar is font height plus 16 pixels tall; tab pages are placed starting at its
		// bottom edge.
		topMenu=new ToolsBar(m_rect.m_nLeft,m_rect.m_nTop,m_rect.m_nWidth,AppInfo.fontHeight+16);
		
		topMenu1=new GuiItem(0,0,0,0);
		topMenu1.setFocus(true);
		topMenu1.setListener(this,new Integer(EVENT_PHONE));
		topMenu1.setItem("客服");
		topMenu1.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xfffffe, 0xa59aa5);
		// "WAP" opens the company site, as EVENT_SITE does.
		topMenu2=new GuiItem(0,0,0,0);
		topMenu2.setFocus(false);
		topMenu2.setListener(this,new Integer(EVENT_PUSH_FRIEND));
		topMenu2.setItem("推荐");
		topMenu2.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xfffffe, 0xa59aa5);
		topMenu3=new GuiItem(0,0,0,0);
		topMenu3.setFocus(false);
		topMenu3.setListener(this,new Integer(EVENT_SITE));
		topMenu3.setItem("网点");
		topMenu3.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xfffffe, 0xa59aa5);
		
		topMenu4=new GuiItem(0,0,0,0);
		topMenu4.setFocus(false);
		topMenu4.setListener(this,new Integer(EVENT_WAP));
		topMenu4.setItem("WAP");
		topMenu4.setColors(0xFFCCCCCC, 0x000000, 0xFF000000, 0xfffffe, 0xa59aa5);
		
		// The toolbar receives 客服, 推荐 and WAP, in that order.
		topMenu.setLeftTools(topMenu1);
		topMenu.setLeftTools(topMenu2);
		topMenu.setLeftTools(topMenu4);
		
		layer.appendLayer(topMenu);
		gView.setShow(layer);
	}
	private void free(){
		item1=null;
		item2=null;
	}
	public void callSelf(){
		AppInfo.mView.callSelf();
	}
	public void onCallBack(Object input) {
		int eventId=((Integer)input).intValue();
		switch (eventId) {
		case EVENT_BACK:
			// Back first closes an open pop-up menu, shown by the 取消 label; otherwise it returns
			// to the main view.
			if(gView.tBar.getRight(0).equals("取消")){
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				item2.setItem("返回");
			}else{
				mView.callSelf();
			}
			break;
		case EVENT_PHONE:
			// Each tab event becomes a page number for callBack; EVENT_SITE and EVENT_WAP both
			// pick page 2.
			callBack(new Integer(0));
			break;
		case EVENT_PUSH_FRIEND:
			callBack(new Integer(1));
			break;
		case EVENT_SITE:
			callBack(new Integer(2));
			break;
		case EVENT_WAP:
			callBack(new Integer(2));
			break;
		case EVENT_ORDER:
			gView.popMenu.setShow(true);
			item2.setItem("取消");
			break;
		case EVENT_LIST:
			callBack(new Integer(gList.getCurIndex()));
			break;
		case EVENT_SHOW_MAINVIEW:
			AppInfo.mView.callSelf();
			break;
		case EVENT_EXIT:
			AppInfo.mView.exitApp();
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
			item2.setItem("返回");
			break;
		case EVENT_SHOW_ITSLEF:
			callSelf();
			break;
		case EVENT_SHOW_MENU:
			gView.popMenu.setShow(false);
			gView.popMenu.reinit();
			callBack(new Integer(EVENT_EXIT));
			break;
		}
	}
	/**
	 * Synchronized so page switches do not interleave; gListIndex keeps the last page chosen.
	 */
	private synchronized void callBack(Object index) {
		gListIndex=((Integer)index).intValue();
		switch(gListIndex){
			case 0:
				// The previous WAP page's connection is dropped before a new page is shown.
				if(wap!=null){
					wap.disConnectUrl();
				}
				gView.title.cleanAll();
				gView.setTitle(items[0]);
				wap=new GuiWapPage(gView.show.m_rect.m_nLeft,topMenu.m_rect.m_nBottom, 
						gView.show.m_rect.m_nWidth, gView.show.m_rect.m_nHeight);
				// Each switch appends a new layer to the same panel rather than replacing the old
				// one.
				layer.appendLayer(wap);
				gView.setShow(layer);
				topMenu1.setFocus(true);
				topMenu2.setFocus(false);
				topMenu3.setFocus(false);
				topMenu4.setFocus(false);
				wap.setCall(true);
				wap.setView(instance, gView,false);
				wap.setUrl(AppInfo.m_sCustomerService);
				break;
			case 1:
				if(wap!=null){
					wap.disConnectUrl();
				}
				gView.title.cleanAll();
				gView.setTitle(items[1]);
				AppInfo.mView.ifTradeView=false;
				csView=new CustomerSubView(gView.show.m_rect.m_nLeft,topMenu.m_rect.m_nBottom,
						gView.show.m_rect.m_nWidth,gView.show.m_rect.m_nHeight);
				topMenu1.setFocus(false);
				topMenu2.setFocus(true);
				topMenu3.setFocus(false);
				topMenu4.setFocus(false);
				layer.appendLayer(csView);
				gView.setShow(layer);
				// Back from the sub-view arrives here as EVENT_BACK; ifSet is false because the
				// layer is installed just above.
				csView.setBackEvent(this,new Integer(EVENT_BACK));
				csView.setView(gView,2,false);
				break;
			case 2:
				// Runs off the caller's thread: shows a notice and waits 3 seconds. Because the
				// site request and quit sit in finally, they run even if the wait is interrupted,
				// and any error there is ignored.
				new Thread(){
					public void run(){
						try{
							AppInfo.mView.gView.msgBox.setMessage("正在打开公司网站，请稍候...");
							sleep(3000);
						}catch(Exception e){
						}finally{
						    try{
						    	AppInfo.m_MiDlet.platformRequest(AppInfo.m_sWapSite);
						    	Stock.quitApp();
						    }catch(Exception ee){}
						}
					}
				}.start();
				break;
		}
	}
	
	/**
	 * Painting is delegated wholly to the GeneralView.
	 */
	public void paint(Graphics g) {
		gView.paint(g);
	}
	public int getState() {
		return state;
	}
	
}
