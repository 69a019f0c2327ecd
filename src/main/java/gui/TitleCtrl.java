/*
 * Draws the top bar: a tiled background image, the logo, a breadcrumb of titles, the clock at the
 * right edge, a network status icon and a trade login icon placed leftward from the clock. Logo,
 * status and background images are kept in shared AppInfo fields and loaded only while still null,
 * so every title bar shares them. A Timer refreshes the clock text every minute, and paint also
 * re-reads the clock each time it draws. Titles are held in a LinkList that appendTitle grows and
 * the clean methods replace or shorten.
 */
package gui;

import app.AppInfo;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.LinkList;
import tools.Util;

/**
 * 功能：限于在应用的顶部位置，显示当前的功能标题。
 */
public class TitleCtrl extends Gui {
	LinkList titleList;
	int BgColor, FontColor;
	GuiCallBackListener gbListener;
	Object input;
	/**
	 * tw is the width reserved for the clock, ty the text top, imgy the logo top, offset the width
	 * of AppInfo.info plus 2.
	 */
	int tw, ty, imgy, my, offset;
	String time;
	Timer timer;
	public TitleCtrl(int x, int y, int w, int h) {
		super(x, y, w, h);
		try {
			if(AppInfo.tLogo == null){
				AppInfo.tLogo = Image.createImage("/res_super/logo.png");
			}
			if(AppInfo.sImage == null){
				AppInfo.sImage = Image.createImage("/res_super/success.png");
			}
			if(AppInfo.fImage == null){
				AppInfo.fImage = Image.createImage("/res_super/fail.png");
			}
		} catch (Exception e) {
		}
		titleList = new LinkList();
		time = Util.getTime(Calendar.getInstance());
		tw = FontTools.getFontWidth("00:00") + 5;
		// Text is centred vertically: height 30 with a 16-pixel font gives top + 7.
		ty = m_rect.m_nTop + (h - FontTools.getHeight()) / 2;
		// The shift binds after the subtraction, so this is (height - logo height) / 2: height 30
		// with a 20-pixel logo gives top + 5.
		imgy = m_rect.m_nTop + (m_rect.m_nHeight - AppInfo.tLogo.getHeight() >> 1);
		timer = new Timer();
		// First run is immediate, then every 60 seconds.
		timer.schedule(new Task(), 0, 60 * 1000);
		Image titleTemp = null;
		try {
			titleTemp = Image.createImage("/res_super/title.png");
		} catch (Exception e) {
		}
		if(titleTemp != null){
			if(AppInfo.title == null)
			AppInfo.title = Image.createImage(m_rect.m_nWidth, titleTemp.getHeight());
			Graphics g = AppInfo.title.getGraphics();   
			int titleWidth = AppInfo.title.getWidth();
			int tempWidth = titleTemp.getWidth();
			// Tiles the title background with two extra copies for the remainder. Width 240 with
			// tile 50 gives 6 copies. Each copy is centred on i*tempWidth, so the first hangs half
			// off the left edge.
			int tiles = titleWidth/tempWidth;
			for(int i = 0 ; i < tiles+2;i++){
				g.drawImage(titleTemp, i*tempWidth, AppInfo.title.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			}
		}
	}

	public TitleCtrl(Rect r) {
		this(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
	}
	boolean first = true ;
	/**
	 * 添加标题
	 */
	public void appendTitle(String title) {
		// The first title is added as is and later ones get a ">" prefix, and each append also
		// adds an empty node.
		if(first){
			titleList.addNode(title);
			first = false;
		}else{
			titleList.addNode(">"+title);
		}
		
		titleList.addNode("");
	}
	/***
	 * 清空标题
	 */
	public void cleanAll() {
		first = true;
		titleList = null;
		titleList = new LinkList();
	}
	/**
	 * 获取链表内容
	 * @return
	 */
	public LinkList getTitleList() {
		return titleList;
	}
	/**
	 * 设置一个链表
	 * @param tList
	 */
	public void setTitleList(LinkList tList) {
		cleanTL();
		titleList = tList;
	}
	/**
	 * 清空一个节点
	 */
	public 	void cleanNode() {
		LinkList temp = titleList.getEndNode();
		titleList.setEndNode(temp.prevNode(temp));
		titleList.setNextNode(temp);
	}
	
	/**
	 * 清空链表内容
	 */
	public void cleanTL() {
		titleList = null;
		titleList = new LinkList();
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param color
	 */
	public void setBgColor(int color) {
		BgColor = color;
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param color
	 */
	public void setFontColor(int color) {
		FontColor = color;
	}

	/**
	 * 监听函数（相应用，暂无作用）
	 * 
	 * @param callbackListener
	 * @param obj
	 */
	public void setListener(GuiCallBackListener callbackListener, Object obj) {
		gbListener = callbackListener;
		input = obj;
	}
	public void paint(Graphics g) {
		g.drawImage(AppInfo.title, m_rect.m_nLeft + (m_rect.m_nWidth / 2), m_rect.m_nTop + (m_rect.m_nHeight / 2) , Graphics.VCENTER + Graphics.HCENTER);
		g.drawImage(AppInfo.tLogo, m_rect.m_nLeft, imgy,
				0);
		if (titleList != null) {
			LinkList temp = titleList.getTopNode();
			// Titles are drawn one after another, starting 2 pixels right of the logo.
			int x = m_rect.m_nLeft +  AppInfo.tLogo.getWidth() + 2 ;
			while (temp != null) {
				DrawTools.DrawString(g, temp.base.toString(), x, ty, 0xFFFFFF);
				x += FontTools.getFontWidth(temp.base.toString());
				temp = temp.nextNode(temp);
			}
			// With right edge 240 and tw 35 the clock is at 205, the status icon at 189, and with
			// no info text the trade icon at 169.
			x = m_rect.m_nRight - tw;
			time = Util.getTime(Calendar.getInstance());
			DrawTools.DrawString(g, time, x, ty, 0xFFFFFF);
			x -= 16;
			if(AppInfo.ifNetConnectSuccess){
				g.drawImage(AppInfo.sImage, x, imgy + 1, 0);
			}
			else{
				g.drawImage(AppInfo.fImage, x, imgy + 1, 0);
			}
			// A non-empty AppInfo.info moves the trade icon left by its width plus 2, twice;
			// otherwise by 20.
			if(AppInfo.info != null && !AppInfo.info.equals("")){
				offset = FontTools.getFontWidth(AppInfo.info) + 2;
				x -= offset;
			}else{
				x -= 20;
			}
			if(AppInfo.info != null && !AppInfo.info.equals("")){
				x -= offset;
			}
			if (AppInfo.mView.tView != null) {
				if (AppInfo.mView.tView.hasLogin) {
					long delayTime = System.currentTimeMillis()
							- AppInfo.m_TradeUnuseTime;
					// 30分钟未操作交易则显示重新登录图标
					if (AppInfo.mView.tView.ifShowRe
							|| delayTime > AppInfo.m_TradeRunTime) {
						g.drawImage(AppInfo.tlImage, x, imgy, 0);
						// The flag is set so the re-login icon stays on later paints; returning
						// here skips the logged-in icon.
						AppInfo.mView.tView.ifShowRe = true;
						return;
					}
					g.drawImage(AppInfo.tsImage, x, imgy, 0);
				} else {
					g.drawImage(AppInfo.tfImage, x, imgy, 0);
				}
			} else {
				g.drawImage(AppInfo.tfImage, x, imgy, 0);
			}
		}
	}

	public boolean onPenDown(short x, short y) {
		return false;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}
	class Task extends TimerTask {
		public void run() {
			time = Util.getTime(Calendar.getInstance());
		}
	}
}
