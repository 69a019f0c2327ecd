/*
 * Full-screen wait overlay: it fills its rectangle with a light gray, draws a shared wait image
 * centered a little above the middle, a status text beneath it, and an optional cancel button. The
 * image is loaded once into AppInfo.wImage, and load failures are silently ignored. Every key and
 * pen event returns true, so nothing behind the overlay gets input while it is shown.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiButton;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;

public class NetWaitView extends Gui{
	
	
	GuiButton gButton;
	int imgX, imgY;
	
	public NetWaitView(int x, int y, int w, int h) {
		super(x, y, w, h);
		try {
			if(AppInfo.wImage == null){
				AppInfo.wImage = Image.createImage("/res_super/wait.png");
			}
			checkImg();
		} catch (Exception e){
			
		}
	}

	public NetWaitView(Rect rect) {
		super(rect);
		try {
			if(AppInfo.wImage == null){
				AppInfo.wImage = Image.createImage("/res_super/wait.png");
			}
			checkImg();
		} catch (Exception e) {
			
		}
	}
	

	/**
	 * Showing the overlay reloads the image when it is missing and recomputes its position. The
	 * return value echoes s.
	 */
	public boolean setShow(boolean s) {
		super.setShow(s);
		if(s) {
			try {
				if(AppInfo.wImage == null){
					AppInfo.wImage = Image.createImage("/res_super/wait.png");
				}
			} catch (Exception e) {
				
			}
			checkImg();
			return true;
		}else {
			return false;
		}
	}
	/**
	 * A null label adds no button. Otherwise the button is as wide as the sample "AA AA", 5 pixels
	 * from the right edge, in the last text row.
	 */
	public void addCommandCancel(String cmd, GuiCallBackListener event, Object obj) {
		if(cmd != null) {
			int cw = FontTools.getFontWidth("AA AA");
			gButton = new GuiButton(m_rect.m_nRight - cw - 5, 
					m_rect.m_nBottom - (AppInfo.fontHeight + 6) + 2, cw, AppInfo.fontHeight + 4);
			gButton.setLable(cmd);
			gButton.FColor = 0xffffff;
			gButton.setFocus(true);
			gButton.setListener(event, obj);
		}
	}
	
	/**
	 * Offsets come from width and height only. A 240-wide area with a 40-pixel image gives imgX
	 * (240 - 40) >> 1 = 100, and imgY is lifted 35 pixels above center.
	 */
	private void checkImg() {
		imgX = ((m_rect.m_nWidth - AppInfo.wImage.getWidth())>>1);
		imgY = ((m_rect.m_nHeight - AppInfo.wImage.getHeight())>>1) - 35;
	}
	
	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, 0xebebeb);		
		if(AppInfo.wImage != null) {
			g.drawImage(AppInfo.wImage, imgX, imgY, 0);		
		}
		//画获取信息中文字
		int x = m_rect.m_nLeft + ((m_rect.m_nWidth - FontTools.getFontWidth(sText)) / 2);
		int y = imgY + (AppInfo.wImage.getHeight() + 10);
		DrawTools.DrawString(g, sText, x, y, 0xFF000000);
		
		if(gButton != null)
			gButton.paint(g);
	}
	
	private String sText = "" ;
	public void setText(String text) {
		sText = text;
	}
	
	public boolean onKeyDown(short keyCode) {
		switch(keyCode) {
			// Key 7 is passed to the cancel button as key 5, which lets it fire from the keypad.
			case 7:
				if(gButton != null)
					gButton.onKeyDown((short) 5);
				break;
		}
		return true;
	}
	
	public boolean onKeyUp(short keyCode) {
		return true;
	}
	
	public boolean onPenDown(short x, short y) {
		if(gButton != null)
			gButton.onPenDown(x, y);
		return true;
	}	
	
	public boolean onPenMove(short x, short y) {
		return true;
	}	
	
	public boolean onPenUp(short x, short y) {
		return true;
	}
	
}
