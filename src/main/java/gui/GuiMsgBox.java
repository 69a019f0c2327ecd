/*
 * Shows a modal message box: a focus panel holds a bottom label and a read-only text box, and
 * addCommand places up to three buttons under the text box. Callers add commands, then call
 * setMessage, which loads the text, picks the focused button and shows the box. onKeyDown sends
 * the two soft keys straight to the left or right button and maps two navigation codes onto the
 * panel's. It lets a one-shot listener from setListener take the next confirm key before any
 * button does. paint draws the panel first, then the title and border over it.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class GuiMsgBox extends Gui 
{
	public static final int LEFT_SOFT_COMMAND = 0x10;
	public static final int RIGHT_SOFT_COMMAND = 0x11;
	public static final int MIDDLE_SOFT_COMMAND = 0x12;
	
	
	private static int sMode=MIDDLE_SOFT_COMMAND;
	
	private String title="系统提示";
	private GuiFocusPanle gFp;
	private GuiTextBox tBox;
	private int gapX=5,gapY=2,FHeight;
	private GuiButton gButton_Left,gButton_Right,gButton_Middle;
	

	private int rectColor=0xa59aa5;
	private boolean drawRect=true;
	
	
	private GuiCallBackListener gListener;
	private Object input;
	private GuiLabel gLabel;
	/**
	 * The height splits into a title strip of FHeight at the top, the text box below it and the
	 * label at the bottom; with fontHeight 14, FHeight is 16, and a height of 200 gives a text box
	 * 200-32-5 = 163 high starting at top+17, with the label starting 21 above the bottom.
	 */
	public GuiMsgBox(int x,int y,int w,int h)
	{
		super(x, y, w, h);
		gFp=new GuiFocusPanle(x, y, w, h);
		gFp.setBgColor(0x61a4);
		FHeight=AppInfo.fontHeight+2;
		tBox=new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop+FHeight+1, m_rect.m_nWidth, m_rect.m_nHeight-(FHeight<<1)-5);
		tBox.setEnable(false);
		tBox.setBgColor(0xffffff);
		tBox.setRectColor(0xffffff);
		gLabel=new GuiLabel(m_rect.m_nLeft, m_rect.m_nBottom-FHeight-5,m_rect.m_nWidth,FHeight+5);
		gLabel.setBColor(0xffffff);
		gFp.addItem(gLabel);
		gFp.addItem(tBox);
	}
	public GuiMsgBox(Rect r)
	{
		super(r);
		gFp=new GuiFocusPanle(r);
		gFp.setBgColor(0x63aaef);
		FHeight=AppInfo.fontHeight+2;
		tBox=new GuiTextBox(m_rect.m_nLeft, m_rect.m_nTop+FHeight+1, m_rect.m_nWidth, m_rect.m_nHeight-(FHeight<<1)-5);
		tBox.setEnable(false);
		tBox.setBgColor(0xffffff);
		tBox.setRectColor(0xffffff);
		gLabel=new GuiLabel(m_rect.m_nLeft, m_rect.m_nBottom-FHeight-5,m_rect.m_nWidth,FHeight+5);
		gLabel.setBColor(0xffffff);
		gFp.addItem(gLabel);
		gFp.addItem(tBox);
	}
	/**
	 * LEFT and MIDDLE empty the panel and re-add only the label and text box, so they drop buttons
	 * added earlier; add LEFT before RIGHT to keep both. Each button is as wide as its label and
	 * sits gapY below the text box, so a 40-wide middle label in a 200-wide box starts at left+80.
	 * Other modes are ignored.
	 */
	public void addCommand(String label,int mode ,GuiCallBackListener gCallBack,Object obj)
	{
		int width=0;
		switch(mode)
		{
			case LEFT_SOFT_COMMAND:
				gFp.delAll();
				gButton_Middle=null;
				gFp.addItem(gLabel);
				gFp.addItem(tBox);
				width=FontTools.getFontWidth(label);
				gButton_Left=new GuiButton(m_rect.m_nLeft+gapX, tBox.m_rect.m_nBottom+gapY, width, FHeight);
				gButton_Left.setLable(label);
				gButton_Left.setListener(gCallBack, obj);
				gButton_Left.setFocus(true);
				gFp.addItem(gButton_Left);
				break;
			case RIGHT_SOFT_COMMAND:
				width=FontTools.getFontWidth(label);
				gButton_Right=new GuiButton(m_rect.m_nRight-gapX-width, tBox.m_rect.m_nBottom+gapY, width, FHeight);
				gButton_Right.setLable(label);
				gButton_Right.setListener(gCallBack, obj);
				gFp.addItem(gButton_Right);
				break;
			case MIDDLE_SOFT_COMMAND:
				gFp.delAll();
				gButton_Middle=null;
				gFp.addItem(gLabel);
				gFp.addItem(tBox);
				width=FontTools.getFontWidth(label);
				gButton_Middle=new GuiButton(m_rect.m_nLeft+(m_rect.m_nWidth/2-width/2), tBox.m_rect.m_nBottom+gapY, width, FHeight);
				gButton_Middle.setLable(label);
				gButton_Middle.setListener(gCallBack, obj);
				gButton_Middle.setFocus(true);
				gFp.addItem(gButton_Middle);
				break;
			default:
				break;
		}
	}
	/**
	 * Relabels the middle button, so MIDDLE_SOFT_COMMAND must have been added first.
	 */
	public void setMBTitle(String title)
	{ 
		gButton_Middle.setLable(title);
	}
	public String getData()
	{ 
		return message;
	}
	String message;
	/**
	 * When the text needs a scrollbar, the text box becomes focusable and every button loses
	 * focus; the left button, else the middle one, then gets it. Otherwise the first of middle,
	 * left or right that exists is focused. Do not call this after clean, which drops the text
	 * box.
	 */
	public void setMessage(String str)
	{
		message = str;
		tBox.setData(message);
		if(tBox.bShowScrollbar)
		{
			tBox.setEnable(true);
			tBox.setFocus(false);
			if(gButton_Middle != null)
			{
				gButton_Middle.setFocus(false);
			}
			if(gButton_Left != null)
			{ 
				gButton_Left.setFocus(false);
			}	
			if(gButton_Right !=null)
			{	
				gButton_Right.setFocus(false);
			}	
			if(gButton_Left != null)
			{
					gButton_Left.setFocus(true);
			}
			else if(gButton_Middle != null)
			{
					gButton_Middle.setFocus(true);	
			}
		}
		else
		{
			if(gButton_Middle != null)
			{
					gButton_Middle.setFocus(true);	
			}
			else if(gButton_Left != null)
			{	
				gButton_Left.setFocus(true);
			}
			else if(gButton_Right !=null)
			{	
				gButton_Right.setFocus(true);
			}
		}
		setShow(true);		
	}
	public void setTextFocusColor(int fg)
	{
		if(tBox!=null)
		{
			tBox.setFocusColor(fg);
		}
	}
	public void setTextBgColor(int bgc)
	{
		if(tBox!=null)
		{
			tBox.setBgColor(bgc);
		}
		
	}
	public void setTextRectColor(int bgr)
	{
		if(tBox!=null)
		{
			tBox.setRectColor(bgr);
		}
	}
	public void setTitle(String t){ 
		this.title=t;
	}
	public void drawRect(boolean b,int color)
	{
		drawRect=b;
		rectColor=color;
	}
	/**
	 * Drops the text box and buttons, so setMessage and addCommand cannot be used on this box
	 * afterwards.
	 */
	public void clean()
	{
		tBox=null;
		gButton_Left=null;
		gButton_Right=null;
		gButton_Middle=null;
		gFp.delAll();
	}
	public void paint(Graphics g) 
	{
		gFp.paint(g);
		DrawTools.DrawString(g, title, m_rect.m_nLeft+2, m_rect.m_nTop+2, 0xffffff);
		if(drawRect)
			DrawTools.DrawRect(g, gFp.m_rect, rectColor);
		
	}
	/**
	 * Keys 6 and 7 press the left or right button by sending it key 5. Codes 4 and 3 become 2 and
	 * 1 before they reach the panel. Key 5 goes first to the listener from setListener, which
	 * hides the box and is cleared after one call, then to the middle button, then to the panel.
	 */
	public boolean onKeyDown(short key) {

		boolean ret=false;
		if(gFp != null)
		{
			if(key==6&&gButton_Left!=null)
			{
				gButton_Left.setFocus(true);
				ret=gButton_Left.onKeyDown((short)5);
			}
			else if(key==7&&gButton_Right!=null)
			{
				gButton_Right.setFocus(true);
				ret=gButton_Right.onKeyDown((short)5);
			}
			else
			{	
				if(key == 4)
				{
					key = 2;
				}
				if(key == 3)
				{
					key = 1;	
				}
				if(key==5)
				{
					if (gListener != null)
					{
						setShow(false);
						gListener.onCallBack(input);
						gListener = null;
						input = null;
						ret = true;
					}
					else if(gButton_Middle!=null&&key==5)
					{
						gButton_Middle.setFocus(true);
						ret=gButton_Middle.onKeyDown((short)5);
					}
					else
					{
						ret=gFp.onKeyDown(key);
					}
				}
				else
				{
					gFp.onKeyDown(key);
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Buttons get the touch before the panel, middle button first; the method returns true when
	 * there is no panel.
	 */
	public boolean onPenDown(short x, short y) {
		boolean ret = true;
		if(gFp != null)
		{
			if(gButton_Middle != null && gButton_Middle.isInRect(x,y))
			{
				ret = gButton_Middle.onPenDown(x,y);
			}
			else if(gButton_Left != null && gButton_Left.isInRect(x,y))
			{
				ret = gButton_Left.onPenDown(x,y);
			}
			else if(gButton_Right != null && gButton_Right.isInRect(x,y))
			{
				ret = gButton_Right.onPenDown(x,y);
			}
			else
			{
				ret = gFp.onPenDown(x,y);
			}
		}
		return ret;
	}

	public boolean onPenMove(short x, short y) {
		boolean ret = false;
		if(gFp != null)
		{
			ret = gFp.onPenMove(x,y);
		}
		return ret;	}

	public void setListener(GuiCallBackListener gListener, Object input)
	{
		this.gListener = gListener;
		this.input = input;
	}
	

}
