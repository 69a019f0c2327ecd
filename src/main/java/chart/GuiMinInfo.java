/*
 * Draws a marker image for each info item in AppInfo.minVector along a time axis. When a marker is
 * tapped, it opens the shared notice box listing every item's content, starting from the tapped
 * one. paint converts each item's time to an x position and stores it in markX, and getSelect
 * later matches the tap's x against those stored positions, so paint must run before a tap can
 * select anything. The item list, the marker image and the message boxes all live in AppInfo and
 * are shared with other views.
 */
package chart;

import app.AppInfo;

import gui.Gui;
import gui.Rect;

import infonet.XmlInfoItem;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuiMinInfo extends Gui {
	/**
	 * Position in minVector of the last selected marker; setInfo starts its listing here.
	 */
	public int index;
	/**
	 * X positions from the most recent paint, one per minVector item at that time; null until the
	 * first paint.
	 */
	int[] markX;
	public GuiMinInfo(int x, int y, int w, int h) {
		super(x, y, w, h);
		try {
			// Loads the marker into the shared AppInfo.tImage; on failure the trace is printed,
			// the previous value stays, and paint skips drawing while it is null.
			AppInfo.tImage = Image.createImage("/res_super/thunder1.png");
		} catch (IOException e) {e.printStackTrace();}
	}

	public GuiMinInfo(Rect r) {
		super(r);
		try {
			// Same shared image load as the other constructor.
			AppInfo.tImage = Image.createImage("/res_super/thunder1.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void setInfo(){
		// With no items only a message is shown, and the notice box is left as it was.
		if(AppInfo.minVector==null||AppInfo.minVector.size()<=0){
			AppInfo.mView.gView.msgBox.setMessage("该股票暂无信息地雷");
			return;
		}
		AppInfo.mView.gView.noticeBox.setShow(true);
		AppInfo.mView.gView.noticeBox.setTitle("信息地雷");
		AppInfo.mView.gView.noticeBox.clean();
		String content;
		// Lists items from index to the end, then wraps to the start; with three items and index 1
		// the order is 1, 2, 0.
		for(int i=index;i<AppInfo.minVector.size();i++){
			content=((XmlInfoItem)AppInfo.minVector.elementAt(i)).content;
			AppInfo.mView.gView.noticeBox.addMessage(content);
		}
		for(int i=0;i<index;i++){
			content=((XmlInfoItem)AppInfo.minVector.elementAt(i)).content;
			AppInfo.mView.gView.noticeBox.addMessage(content);
		}
	}
	public boolean getSelect(short x, short y) {
		if(AppInfo.minVector==null||markX==null) return false;
		// Bounded by both lengths, since minVector may have changed size after markX was built.
		for(int i=0;i<AppInfo.minVector.size()&&i<markX.length;i++){
			// A tap within 10 pixels either side of a marker selects it, and the first match wins.
			// markX comes from the last paint.
			if((markX[i]-10)<x && x<(markX[i]+10)){
				index=i;
				setInfo();
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps a "HH:MM" or "HHMM" time to an x position, one pixel per minute from 09:30 and from
	 * 13:00 at 120; e.g. "10:15" gives left edge + 45, "14:30" left edge + 210. Needs at least
	 * two characters and numeric minutes, or substring or parseInt throws.
	 */
	private int timeToX(String time) {
		int temp=0;
		int num=0;
		String str=time.substring(0,2);
		if(str.equals("09")){
			int index=time.indexOf(":");
			String t;
			if(index>0) t=time.substring(index+1);
			else 	t = time.substring(2);
			temp+=Integer.parseInt(t)-30;
		}else if(str.equals("10")){
			int index=time.indexOf(":");
			String t;
			if(index>0) t=time.substring(index+1);
			else 	t = time.substring(2);
  			num = Integer.parseInt(t);
  			if (num > 30)temp = num+60 - 30;
			else temp+=num+30;
		}else if(str.equals("11")){
			int index=time.indexOf(":");
			String t;
			if(index>0) t=time.substring(index+1);
			else 	t = time.substring(2);
  			num = Integer.parseInt(t);
 			if (num > 30)temp = num+90 - 30;
			else temp+=num+60;
		}else if(str.equals("13")){
			// Minutes are read from a fixed offset, 3 after "HH:" or 2 for "HHMM"; e.g. "13:20"
			// gives 120 + 20 = 140.
			num = Integer.parseInt(time.substring(time.indexOf(":") > 0 ? 3 : 2));
			temp+=num+120;
		}else if(str.equals("14")){
			num = Integer.parseInt(time.substring(time.indexOf(":") > 0 ? 3 : 2));
			temp+=num+180;
		}
		// Hours other than 09, 10, 11, 13 and 14 add nothing and map to the left edge.
		return m_rect.m_nLeft+temp;
	}
	public void paint(Graphics g) {
		if(AppInfo.minVector==null){
			return;
		}
		// Rebuilt on every paint so markX matches the list as last drawn.
		markX=new int[AppInfo.minVector.size()];
		for(int i=0;i<AppInfo.minVector.size();i++){
			markX[i]=timeToX(((XmlInfoItem)AppInfo.minVector.elementAt(i)).time);
			if(AppInfo.tImage!=null){
				// Anchor 0 means top-left in MIDP, so the image's left edge sits on the time's x.
				g.drawImage(AppInfo.tImage,markX[i] ,m_rect.m_nTop, 0);
			}
		}
	}

	public boolean onKeyDown(short key) {
		return false;
	}

	public boolean onPenDown(short x,short y){
		// A tap inside the rectangle is consumed even when no marker is near it.
		if(isInRect(x,y)){
			getSelect(x,y);
			return true;
		}else{
			return false;
		}
	}
}
