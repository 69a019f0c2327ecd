/*
 * Builds the shared screen frame: a title row on top, a content panel in the middle, and a ticker,
 * a 2-pixel progress strip and a toolbar at the bottom, plus hidden overlays (menus, message
 * boxes, wait screen, re-login view). The full constructor sizes every part from the screen size
 * and font height, then stacks them all in one layer panel. Painting goes through that panel.
 * Input goes first to a visible and enabled dialog box, in a fixed order, and only otherwise to
 * the panel. The other views reach the frame through setShow, setTitle and the toolbar setters.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiChangeCode;
import gui.GuiChoicePanle;
import gui.GuiImageGrid;
import gui.GuiInfoBox;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiMsgBox;
import gui.GuiNoticeBox;
import gui.GuiProgress;
import gui.GuiScrollInfo;
import gui.GuiShowPanle;
import gui.GuiTicker;
import gui.PopMenu;
import gui.PopMenuItem;
import gui.Rect;
import gui.TitleCtrl;
import gui.ToolsBar;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import trade.TradeReLoginView;

public class GeneralView extends Gui{
	
	public GuiButton phone;	
	String textPhone = "客服电话";
	/**
	 * Row height used for the title and ticker, for example 12 + 6 = 18 pixels when fontHeight is
	 * 12.
	 */
	int fHieght = AppInfo.fontHeight + 6;
	/**
	 * Integer tags given to listeners; onCallBack switches on them to tell the sources apart.
	 */
	private final int EVENT_TICKER 		= 1;
	private final int EVENT_MSGBOX 		= 2;
	private final int EVENT_PHONE  		= 3;
	private final int EVENT_SCROLL_INFO = 4;
	
	private int gapX = 50;
	private int gapY = 60;
	public GuiLayerPanle layer;
	public TitleCtrl title;
	public ToolsBar tBar;
	public GuiTicker ticker;//滚动条
	public GuiProgress progress;
	public GuiShowPanle show;
	public GuiNoticeBox noticeBox;
	public GuiChangeCode m_ChangeCode;
	
	public PopMenu popMenu;
	public GuiChoicePanle cPanle;
	
	public GuiMsgBox msgBox;
	public GuiMsgBox gOrderBox;
	public GuiInfoBox infoBox;
	
	public GuiScrollInfo cScrollInfo;
	
	public NetWaitView netWaitView;
	
	public TradeReLoginView tReView;
	
	GuiImageGrid grid;
 	
	public GeneralView(int x, int y, int w, int h) {
		super(x, y, w, h);
		layer = new GuiLayerPanle(x , y, w, h);		
		title = new TitleCtrl(x, y, w, fHieght);
		
		// Margins for the dialog boxes: one eighth of the width and one sixth of the height, so a
		// 240x320 screen gives gapX 30 and gapY 53.
		gapX = w>>3;
		gapY = h/6;
		
		// The toolbar is two font heights tall and its bottom edge sits on the bottom of the view.
		int tBh = AppInfo.fontHeight<<1;
		tBar = new ToolsBar(x, m_rect.m_nBottom - tBh, w, tBh);
		tBar.setDrawLine(true);
		tBar.setShowType(ToolsBar.SHOWTYPE_B);
		
		int phoneW = FontTools.getFontWidth(textPhone);
		
		//判断指数状态信息是否显示滚动条
		boolean addScroll = true;
		boolean bCut = false;
		// Measures a sample index reading. If the long form is wider than half the screen the
		// short form is tried, and cutting is turned on when it fits. If even the short form does
		// not fit, the scroll-info area is dropped and the ticker takes the full width.
		int scrollInfo = FontTools.getFontWidth("中00000.00 +000.00");
		if(scrollInfo>(w/2)) {
			scrollInfo = FontTools.getFontWidth("中00000 +000");
			if(scrollInfo>(w/2))	addScroll = false;
			else	bCut = true;
		}
			
		// With scroll info the ticker takes the right half of the row just above the toolbar. The
		// left half is taken by cScrollInfo.
		if(addScroll)	ticker = new GuiTicker(((w/2) + x), tBar.m_rect.m_nTop - fHieght, (w/2), fHieght);
		else	ticker = new GuiTicker(x, tBar.m_rect.m_nTop - fHieght, w, fHieght);
		// The 2-pixel progress strip sits directly above the ticker row.
		progress = new GuiProgress(x, ticker.m_rect.m_nTop-2, w, 2);
		ticker.setListener(this, new Integer(EVENT_TICKER));
		// The content panel gets what the three bars leave. With fontHeight 12 on a 320-pixel-high
		// screen that is 320 - 18 - 18 - 24 = 260.
		int tH = h - title.m_rect.m_nHeight - ticker.m_rect.m_nHeight - tBar.m_rect.m_nHeight;
		show = new GuiShowPanle(x, title.m_rect.m_nBottom, w, tH);
		// The notice box starts halfway up the content panel and runs down over the ticker and
		// toolbar to the bottom of the view.
		noticeBox = new GuiNoticeBox(show.m_rect.m_nLeft, ticker.m_rect.m_nTop - (show.m_rect.m_nHeight/2),
				show.m_rect.m_nWidth, (show.m_rect.m_nHeight/2) + ticker.m_rect.m_nHeight + tBar.m_rect.m_nHeight);
		noticeBox.setShow(false);
		m_ChangeCode = new GuiChangeCode(x, y, w, h);
		m_ChangeCode.setShow(false);
		
		// The pop-up menu is 100 pixels tall, sits right above the toolbar, and is twice the width
		// of three wide characters plus 2 pixels.
		popMenu = new PopMenu(x, tBar.m_rect.m_nTop-100,  (FontTools.getFontWidth("中中中") + 2)<<1, 100);
		popMenu.setShow(false);
		popMenu.setGeneralView(this);
		
		// The choice panel is inset by one font height on every side of the content panel.
		cPanle = new GuiChoicePanle(show.m_rect.m_nLeft + AppInfo.fontHeight, show.m_rect.m_nTop + AppInfo.fontHeight, show.m_rect.m_nWidth - (AppInfo.fontHeight<<1), show.m_rect.m_nHeight - (AppInfo.fontHeight<<1));
		cPanle.setShow(false);
		
		// The message box and info box share one rectangle: inset gapX on each side and gapY/2
		// from the top, so a 240-wide panel gives a box 180 wide.
		msgBox = new GuiMsgBox(show.m_rect.m_nLeft + gapX, show.m_rect.m_nTop + (gapY/2), show.m_rect.m_nWidth - (gapX*2), show.m_rect.m_nHeight - gapY);
		msgBox.setShow(false);
		msgBox.addCommand("确定", GuiMsgBox.MIDDLE_SOFT_COMMAND, this, new Integer(EVENT_MSGBOX));
		
		infoBox = new GuiInfoBox(show.m_rect.m_nLeft + gapX, show.m_rect.m_nTop + (gapY/2), show.m_rect.m_nWidth - (gapX*2), show.m_rect.m_nHeight - gapY);
		infoBox.setShow(false);
		
		if(addScroll) {
			// Placed one ticker width to the left of the ticker, which puts it in the left half of
			// the row.
			cScrollInfo = new GuiScrollInfo(ticker.m_rect.m_nLeft - ticker.m_rect.m_nWidth,ticker.m_rect.m_nTop, ticker.m_rect.m_nWidth, ticker.m_rect.m_nHeight);
			cScrollInfo.setListener(this, new Integer(EVENT_SCROLL_INFO));
			cScrollInfo.setCut(bCut);
		}
		
		netWaitView = new NetWaitView(m_rect);
		netWaitView.setShow(false);
		
		if(tReView==null) {
			tReView = new TradeReLoginView(x, y, w, h);
			tReView.setChangeCode(m_ChangeCode);
			tReView.setShow(false);
		}
		
		// Base parts are appended first and overlays after them. The wait view is appended last.
		layer.appendLayer(title);
		layer.appendLayer(show);
		layer.appendLayer(tBar);
		layer.appendLayer(ticker);
		
		if(addScroll)	layer.appendLayer(cScrollInfo);
		layer.appendLayer(progress);
		layer.appendLayer(tReView);
		layer.appendLayer(m_ChangeCode);
		layer.appendLayer(popMenu);
		layer.appendLayer(cPanle);
		layer.appendLayer(noticeBox);
		layer.appendLayer(msgBox);
		layer.appendLayer(infoBox);
		layer.appendLayer(netWaitView);
	}

	/**
	 * Creates none of the child parts, so every field stays null. hasNode checks show for this
	 * case.
	 */
	public GeneralView(Rect r) {
		super(r);
	}
	

	public void setDefaultShow() {
		title.setShow(true);
		ticker.setShow(true);
		progress.setShow(true);
		tBar.setShow(true);
	}
	
	public void setDefaultHide() {
		title.setShow(false);
		ticker.setShow(false);
		progress.setShow(false);
		tBar.setShow(false);
	}
	
	/**
	 * The content panel holds one child at a time: it is cleared before g is added.
	 */
	public void setShow(Gui g) {
		show.cleanSP();
		show.appendSP(g);
	}
	
	public boolean hasNode(Gui g) {
		if(show != null)
			return show.hasObject(g);
		
		return false;
	}
	
	public void setTitle(String t) {
		title.appendTitle(t);
	}
	
	public void cleanTL() {
		title.cleanTL();
	}
	
	public GuiItem[] getTBL() {
		return tBar.getLeftTools();
	}
	
	public void setTBL(Gui g) {
		tBar.setLeftTools(g);
	}	
	
	public void cleanToolLR() {
		tBar.cleanLeftAndRight();
	}
	
	public void cleanTBL() {
		tBar.cleanLeftTools();
	}
	
	public void setTBR(Gui g) {
		tBar.setRightTools(g);
	}
	
	public GuiItem[] getTBR() {
		return tBar.getRightTools();
	}
	
	public void cleanTBR() {
		tBar.cleanRightTools();
	}
	
	public void setTBLTop(Gui g) {
		tBar.setLeftTop(g);
	}
	
	public void setTBRTop(Gui g) {
		tBar.setRightTop(g);
	}
	
	public void setPM(PopMenuItem item) {
		popMenu.setMenuItem(item);
	}
	
	public void cleanPM() {
		popMenu.cleanMenuItem();
	}
	
	public void paint(Graphics g) {
		layer.paint(g);
	}
	
	/**
	 * Keys go to the first of gOrderBox, msgBox and noticeBox that is visible and enabled, and
	 * only to the layer panel when none is. infoBox is not part of key routing.
	 */
	public boolean onKeyDown(short keyCode) {
		if(gOrderBox != null && gOrderBox.isShow() && gOrderBox.isEnable()) {
			return gOrderBox.onKeyDown(keyCode);
		}else if(msgBox != null && msgBox.isShow() && msgBox.isEnable()) {
			return msgBox.onKeyDown(keyCode);
		}else if(noticeBox != null && noticeBox.isShow() && noticeBox.isEnable()) {
			return noticeBox.onKeyDown(keyCode);
		}
		
		return layer.onKeyDown(keyCode);
	}
	
	/**
	 * Pen presses use the same order as keys, with infoBox added before noticeBox.
	 */
	public boolean onPenDown(short x, short y) {
		if(gOrderBox != null && gOrderBox.isShow() && gOrderBox.isEnable()) {
			gOrderBox.onPenDown(x, y);
		}else if(msgBox != null && msgBox.isShow() && msgBox.isEnable()) {
			msgBox.onPenDown(x, y);
		}else if(infoBox != null && infoBox.isShow() && infoBox.isEnable()) {
			infoBox.onPenDown(x, y);
		}else if(noticeBox != null && noticeBox.isShow() && noticeBox.isEnable()) {
			return noticeBox.onPenDown(x, y);
		}else
			return layer.onPenDown(x, y);
		// A press handled by gOrderBox, msgBox or infoBox reports handled whatever that box
		// returned.
		return true;
	}	
	
	public boolean onPenMove(short x, short y) {
		if(gOrderBox != null && gOrderBox.isShow() && gOrderBox.isEnable()) {
			gOrderBox.onPenMove(x, y);
		}else if(msgBox != null && msgBox.isShow() && msgBox.isEnable()) {
			msgBox.onPenMove(x, y);
		}else if(noticeBox != null && noticeBox.isShow() && noticeBox.isEnable()) {
			return noticeBox.onPenMove(x, y);
		}else
			return layer.onPenMove(x, y);
		return true;
	}	
	
	public boolean onPenUp(short x, short y) {
		if(gOrderBox != null && gOrderBox.isShow() && gOrderBox.isEnable()) {
			gOrderBox.onPenUp(x, y);
		}else if(msgBox != null && msgBox.isShow() && msgBox.isEnable()) {
			msgBox.onPenUp(x, y);
		}else if(noticeBox != null && noticeBox.isShow() && noticeBox.isEnable()) {
			return noticeBox.onPenUp(x, y);
		}else
			return layer.onPenUp(x, y);
		return true;
	}

//用来做别的用图
	public void setShowMain(GuiImageGrid g){
		grid = g;
	}
	/**
	 * Shows the grid stored by setShowMain in the content panel.
	 */
	public void setShow(){
		setShow(grid);
	}
	
	/**
	 * The value is one of the EVENT_ Integer tags and is unboxed before the switch.
	 */
	public void onCallBack(Object value) {
		int event = ((Integer)value).intValue();
		switch(event) {
			case EVENT_TICKER:
				AppInfo.mCanvas.repaints();
				break;
				
			case EVENT_MSGBOX:
				msgBox.setShow(false);
				break;
				
			case EVENT_PHONE:
				try {
					// Asks the platform to dial the stored number as a tel: request. A failure is
					// only printed and the view stays as it is.
					AppInfo.m_MiDlet.platformRequest("tel:"+ AppInfo.m_Number);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case EVENT_SCROLL_INFO:
				// Repaints only when the scroll-info area was created, which is only when it fit
				// on the screen.
				if(cScrollInfo != null)
					AppInfo.mCanvas.repaints();
				break;
		}
	}
}
