/*
 * Draws a wrapped choice list with a check box beside each item and lets keys or taps select one
 * item or several. The outer box builds one ChoiceBoxItem over its whole area, fills it with fixed
 * sample data and forwards keys, taps and painting to it. setData wraps the title and items into
 * display lines and records the line where each item starts. paint places the boxes from those
 * offsets, and onPenDown hit-tests the boxes as last painted, so a paint must come before taps are
 * handled.
 */
package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

public class GuiMultipleChoiceBox extends Gui
{
	
	ChoiceBoxItem item;
	String[][] data;
	int index,paintY;
	Rect[] r;
	public GuiMultipleChoiceBox(Rect r)
	{
		super(r);
		test();
	}
	/**
	 * Sets SINGLE mode and loads a fixed array whose first entry becomes the title and whose other
	 * four entries become items.
	 */
	private void test()
	{
		this.item=new ChoiceBoxItem(m_rect);
		this.item.initColor(0x000000, 0xffffff, 0x0000ff, 0xff0000, 0x00ffff, 0xff00ff);
		item.setMode(ChoiceBoxItem.SINGLE);
		String[] test={"我是标题","1哀哀哀哀哀哀伤的经费拉萨的家乐福空间快速的ed","2爱上对方ed","3\u54c0\u4f24\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u54c0\u4f24\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u54c0\u4f24\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u54c0\u4f24\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684","4\u54c0\u4f24\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u54c0\u4f24\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684\u53d1\u751f\u7684ed"};
		this.item.setData(test);
		
	}
	public void init(String[][] strs,byte mode)
	{
		this.data=strs;
		this.r=new Rect[strs.length];
		
	}
	/**
	 * Reports every key as unhandled, whatever the item did with it.
	 */
	public boolean onKeyDown(short code)
	{
		item.onKeyDown(code);
		return false;
	}
	public boolean onPenDown(short x, short y)
	{	
		item.onPenDown(x, y);
		return false;
	}
	public void paint(Graphics g)
	{	
		this.item.paint(g);
	}
	 /**
	  * Selection lives in isSeled and focus in focusIndex, both indexed by item, while showContent
	  * holds the wrapped lines and showIndex maps each item to its first line.
	  */
	 class ChoiceBoxItem extends Gui
	{
		boolean[] isSeled;
		Rect[] selRect; 
		int titleColor,selStrColor;
		Rect[] fillRect;
		String[] contentData,showTitle,showContent;
		int bgColor,strColor;
		int focusColor;
		int fillColor;
		Object pageDownInput,pageUpInput,confirmInput;
		GuiCallBackListener pageDownListener, pageUpListener,confirmListener;
		int iShowHeight=AppInfo.fontHeight+6,showIndex[],
		paintX,paintY,lineCount,rowY,lineY,contentY,focusIndex;
		private int showWidth,boxWidth=22,fillWidth=14,boxColumnWidth;
		String titleData;
		public static final byte SINGLE=0;
		public static final byte MULTIPLE=1;
		byte mode;
		Vector vShowTitle=new Vector(0),vShowContent=new Vector(0);
		public ChoiceBoxItem(Rect r)
		{
			super(r);
		}
		public void initColor(int bg,int str,int focus,int fill,int title,int selStr)
		{
			this.bgColor=bg;
			this.strColor=str;
			this.focusColor=focus;
			this.fillColor=fill;
			this.titleColor=title;
			this.selStrColor=selStr;
		}
		public void setMode(byte mode)
		{
			this.mode=mode;
			
		}
		/**
		 * Must run before paint or input, since it sizes every per-item array, and data[0] must
		 * exist as the title. Box sizes follow the line height: with fontHeight 16, iShowHeight is
		 * 22, the box is 20, its fill 16 and the box column 40, leaving the width minus 40 for
		 * text.
		 */
		public void setData(String[] data)
		{   
			this.boxWidth=iShowHeight-2;
			this.fillWidth=boxWidth-4;
			this.boxColumnWidth=(boxWidth<<1);
			this.showWidth=m_rect.m_nWidth-boxColumnWidth;
			this.paintX=m_rect.m_nLeft+boxColumnWidth;
			this.paintY=m_rect.m_nTop;
			this.titleData=data[0];
			this.contentData=new String[data.length-1];
			this.showIndex=new int[contentData.length];
			this.selRect=new Rect[contentData.length];
			this.fillRect=new Rect[contentData.length];
		    this.isSeled=new boolean[contentData.length];
			for(int i=1;i<data.length;i++)
			{
				this.contentData[i-1]=data[i];
			}
			this.showTitle=parseString(titleData,vShowTitle);
			this.showContent=analyseData(contentData,vShowContent);
		}
		/**
		 * Breaks the trimmed str into lines no wider than showWidth by summing char widths and
		 * closing a line before the next char would overflow it. At 12 pixels per char and a
		 * showWidth of 100, a line closes after 8 chars, since 96+12 > 100. Lines are appended to
		 * v and the result is all of v, so a shared vector also returns earlier strings' lines.
		 */
		private String[] parseString(String str,Vector v)
		{
			str=str.trim();
			int nStrLen = str.length();
			String temps="";;
			for(int i=0,tempw=0;i<nStrLen;i++)
			{
				char tempc=str.charAt(i);
				temps+=tempc;
				if(i == nStrLen-1)
				{
					break;
				}
				tempw+=AppInfo.m_font.charWidth(tempc);;
				char nexttempc=str.charAt(i+1);
				if(tempw+AppInfo.m_font.charWidth(nexttempc)>showWidth)
				{
						v.addElement(temps);
						temps="";
						tempw=0;
				}
			}
			v.addElement(temps);
			String[] temp=new String[v.size()];
			for(int j=0;j<temp.length;j++)
			{
				temp[j]=(String) v.elementAt(j);
			}
			return temp;
		}
		/**
		 * Wraps the items one after another into the shared vector v and builds each item's check
		 * box and fill rectangle, centred across the box column; paint resets their vertical
		 * positions.
		 */
		private String[] analyseData(String[] strs,Vector v)
		{
			this.lineCount=0;
			rowY=paintY+showTitle.length*iShowHeight;
			for(int i=0;i<strs.length;i++)

			{
				// Because v is shared, lineCount holds the lines collected so far, so showIndex[i] is
				// item i's first line in showContent: a one-line item 0 and a two-line item 1 give
				// 0 and 1, and item 2 starts at 3.
				showIndex[i]=lineCount;
				selRect[i]=new Rect(m_rect.m_nLeft+((boxColumnWidth-boxWidth)/2), rowY+((iShowHeight-AppInfo.fontHeight)/2),boxWidth, boxWidth);
				fillRect[i]=new Rect(selRect[i].m_nLeft+((boxWidth-fillWidth)/2), selRect[i].m_nTop+((boxWidth-fillWidth)/2), fillWidth, fillWidth);
				String[] tempstr=parseString(strs[i],v);
				lineCount=tempstr.length;
				rowY=tempstr.length*iShowHeight+paintY+showTitle.length*iShowHeight;
			}
			this.showContent=new String[v.size()];
			for(int j=0;j<showContent.length;j++)
			{
				showContent[j]=(String) v.elementAt(j);
			}
			return showContent;
		}
		/**
		 * Codes 2 and 1 move focus down or up. A move past either end clamps and fires the
		 * page-down or page-up listener. Code 5 changes the focused item's selection and fires the
		 * confirm listener.
		 */
		public boolean onKeyDown(short code) 
		{
			if(code==2)
			{
				focusIndex++;
				if(focusIndex>=selRect.length)
				{
					focusIndex=selRect.length-1;
					if(this.pageDownListener!=null)
					{
						this.pageDownListener.onCallBack(this.pageDownInput);
					}
				}	
			}
			else if(code==1)
			{
				focusIndex--;
				if(focusIndex<0)
				{
					focusIndex=0;
					if(this.pageUpListener!=null)
					{
						this.pageUpListener.onCallBack(this.pageUpInput);
					}
				}
			}
			else if(code==5)
			{
				// As a tap: SINGLE mode keeps only this item set, MULTIPLE mode toggles it.
				if(mode==SINGLE)
				{
					isSeled=new boolean[isSeled.length];
				}
				isSeled[focusIndex]=!isSeled[focusIndex];
				if(this.confirmListener!=null)
				{
					this.confirmListener.onCallBack(this.confirmInput);
				}
			}
			return false;
		}
		/**
		 * In SINGLE mode every box is cleared before its own hit test, so a tap outside all boxes
		 * clears the selection and a tap on the selected box leaves it set. In MULTIPLE mode only
		 * the tapped box toggles.
		 */
		public boolean onPenDown(short x, short y) 
		{      
			for(int i=0;i<selRect.length;i++)
			{
				if(mode==SINGLE)
				{
					isSeled[i]=false;
				}
				if(Rect.isInRect(selRect[i], x, y))
				{
					isSeled[i]=!isSeled[i];
				}
			}
			return false;
		}
		public void setConfirmListener(GuiCallBackListener listener,Object obj)
		{
			this.confirmListener=listener;
			this.confirmInput=obj;
		}
		public void setPageDownListener(GuiCallBackListener listener,Object obj)
		{ 
			this.pageDownListener=listener;
			this.pageDownInput=obj;
		}
		public void setPageUpListener(GuiCallBackListener listener,Object obj)
		{ 
			this.pageUpListener=listener;
			this.pageUpInput=obj;
		}
		public void paint(Graphics g) 
		{   
			lineY=paintY;
			DrawTools.FillRect(g,m_rect,this.bgColor);
			g.setColor(this.titleColor);
			for(int i=0;i<showTitle.length;i++)
			{
				g.drawString(showTitle[i], m_rect.m_nLeft, lineY, 0);
				lineY+=iShowHeight;
			}
			contentY=lineY;
			for(int i=0,y=0;i<showContent.length;i++)
			{ 
				if(i==showIndex[y])
				{
					selRect[y].m_nTop=contentY+((iShowHeight-AppInfo.fontHeight)/2)+showIndex[y]*iShowHeight;
					selRect[y].m_nBottom=selRect[y].m_nTop+selRect[y].m_nHeight;
					fillRect[y].m_nTop=selRect[y].m_nTop+((boxWidth-fillWidth)/2);
					fillRect[y].m_nBottom=fillRect[y].m_nTop+fillRect[y].m_nHeight;
					DrawTools.DrawRect(g, selRect[y], this.focusColor);		
					if(isSeled[y])
					{
						DrawTools.FillRect(g, fillRect[y], this.fillColor);
					}
					y++;	
					if(y==showIndex.length)
					{
						y=showIndex.length-1;
					}	
				}	
					// Lines from the focused item's first line up to the next item's first line.
					if(i>=showIndex[focusIndex]&&(focusIndex+1==showIndex.length||i<showIndex[focusIndex+1]))
					{
						g.setColor(this.selStrColor);
					}
					else
					{
						g.setColor(this.strColor);
					}
					g.drawString(showContent[i], paintX,lineY, 0);
		            lineY+=iShowHeight;
			}
		}	
	}
}
