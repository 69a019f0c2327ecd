/*
 * Draws a checkbox: a square as tall as the control with text to its right, toggled by key 5 while
 * focused or by tapping the square, with each toggle calling gbListener with input.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

public class GuiChoiceBox extends Gui{
	private boolean isSelected = false;
	private Rect selectArea = null;
	private int gap = 3;
	private String m_sText;
	GuiCallBackListener gbListener;
	Object input;
	private int selectColor = 0x61A4;
	private int stringColor = 0xFF000000;

	public GuiChoiceBox(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public GuiChoiceBox(Rect r) {
		super(r);
	}

	public void setColors(int selecteColor) {
		this.selectColor = selecteColor;
	}

	public void setStringColor(int stringColor) {
		this.stringColor = stringColor;
	}
 
	public void paint(Graphics g) {
		// The square is rebuilt on every paint, and onPenDown hit-tests against the square from
		// the last paint.
		selectArea = new Rect(m_rect.m_nLeft,m_rect.m_nTop, 
				m_rect.m_nHeight, m_rect.m_nHeight);
		// Widens the control to fit its text, e.g. a 20-pixel box and 80-pixel text need 20 + 80 +
		// 6 + 5 = 111 pixels.
		if(m_sText!=null&&AppInfo.m_font.stringWidth(m_sText)>m_rect.m_nWidth-selectArea.m_nWidth-gap*2-5){
			m_rect = new Rect(m_rect.m_nLeft, m_rect.m_nTop, 
					AppInfo.m_font.stringWidth(m_sText)+selectArea.m_nWidth+gap*2+5, m_rect.m_nHeight);
		}
		DrawTools.FillRect(g, selectArea, 0xfffffe);
		DrawTools.DrawRect(g, selectArea, 0xFF000000);
		
		if (isSelected) {
			// The check mark is a fixed-color fill inset by gap; selectColor only colors the focus
			// outline.
			DrawTools.FillRect(g, new Rect(selectArea.m_nLeft+gap, 
					selectArea.m_nTop+gap, 
					selectArea.m_nWidth-(gap*2), 
					selectArea.m_nHeight-(gap*2)), 0x61A4);
		}
		if(m_sText!=null){	
			DrawTools.DrawString(g, m_sText,selectArea.m_nRight+5,m_rect.m_nTop,stringColor);
		}
		if(isFocus()){
			DrawTools.DrawRect(g, new Rect(selectArea.m_nLeft-1,selectArea.m_nTop-1,selectArea.m_nWidth+2,selectArea.m_nHeight+2), selectColor);
			DrawTools.DrawRect(g, selectArea, selectColor);
		}
	}

	public boolean getSelect() {
		return isSelected;
	}

	public void setSelect(boolean s) {
		isSelected = s;
	}

	public void setText(String sText) {
		m_sText = sText;
	}

	public String getText() {
		return m_sText;
	}

	public boolean onKeyDown(short key) {
		if (isFocus() && key == 5) {
			isSelected = !isSelected;
			if (gbListener != null) {
				gbListener.onCallBack(input);
			}
			return true;
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		// A tap inside the control gives it focus, and a tap on the square then toggles it in the
		// same call.
		if (!isFocuse) {
			if (Rect.isInRect(m_rect, x, y)) {
				isFocuse = true;
			}
		}
		if (isFocuse) {
			if (Rect.isInRect(selectArea, x, y)) {
				isSelected = !isSelected;
				if (gbListener != null) {
					gbListener.onCallBack(input);
				}
				return true;
			}
		}
		return false;
	}
	
	public void setListener(GuiCallBackListener gb, Object obj) {
		gbListener = gb;
		input = obj;
	}
}
