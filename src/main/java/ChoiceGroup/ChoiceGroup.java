/*
 * Draws a titled list of options inside a fixed viewport and tracks which option is focused and
 * which is chosen. Setup order matters: setScrollbar sets the width used for layout, addTitleItem
 * must run before addOptionItems (addAllItems runs both), and the two item color setters need
 * their items to exist. Keys and pen presses move a cursor index and mark options focused or
 * chosen. When the focused option reaches a viewport edge, updata shifts the group and every item,
 * and the scrollbar position moves by the same amount. Scrollbar callbacks come back through
 * ScrollEvent into the same updata shift.
 */
package ChoiceGroup;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiScrollbar;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

public class ChoiceGroup extends Gui implements ChoiceListener{
	public static final byte DROPDOWN = 0;
	public static final byte SELOPTION = 1;
	int id;
	private byte mode;
	int cliph;
	int clipw;
	int clipx;
	int clipy;
	Rect screenRect;
	private int focusedBgColor;
	private int unfocusedBgColor;
	private int scrollColor;
	private int scrollbarColor;
	private ChoiceItem titleItem;
	private ChoiceItem[] optionItems;
	private int scroll_width;
	GuiScrollbar scroll;
	/**
	 * -1 means no option has been chosen, and getOptionChoosed returns null in that case.
	 */
	public int choosedIndex = -1;
	public int focusedIndex;
	/**
	 * Cursor moved by keyUp, keyDown and pen presses; keyConfirm chooses the option at this index.
	 * It starts at 0, so the first keyDown moves to option 1.
	 */
	int selIndex;
	/**
	 * Total option count read by ChoiceGroupConsole; the only place it is raised is
	 * setOptionItemColor.
	 */
	public int optionCount;
	public int posy;
	/**
	 * When set, each of these listeners replaces the built-in move or confirm for its key in
	 * onKeyDown and receives its paired object.
	 */
	private ChoiceListener confirmListener;
	private ChoiceListener upListener;
	private ChoiceListener downListener;
	private Object confirmObj = null;
	private Object upObj = null;
	private Object downObj = null;
	
	public ChoiceGroup(int x, int y, int width, int height, byte mode) {
		super(x, y, width, height);
		this.mode = mode;
		// screenRect keeps the initial Rect as the fixed viewport. m_rect is later replaced with
		// new Rects when the group is resized or scrolled, but screenRect doesn't follow (a
		// ChoiceGroupConsole moves it with its own scroll).
		screenRect = m_rect;
	}
	
	public void setMode(byte mode){
		this.mode = mode;
	}
	
	public void setTitleItemColor(int titleFocusedColor, int titleUnfocusColor, int titleChoosedOutRectColor,
			int titleChoosedInRectColor, int titleFocusedBgColor, int titleUnfocusedBgColor){
		titleItem.setColor(titleFocusedColor, titleUnfocusColor, titleChoosedOutRectColor, 
				titleChoosedInRectColor, titleFocusedBgColor, titleUnfocusedBgColor);
	}
	
	public void setOptionItemColor(int optionFocusedColor, int optionUnfocusColor, int optionChoosedOutRectColor,
			int optionChoosedInRectColor, int optionFocusedBgColor, int optionUnfocusedBgColor){
		for(int i=0; i<optionItems.length; i++){
			optionItems[i].setColor(optionFocusedColor, optionUnfocusColor, optionChoosedOutRectColor, 
					optionChoosedInRectColor, optionFocusedBgColor, optionUnfocusedBgColor);
		}
		// optionCount grows here rather than in addOptionItems, so a group whose option colors
		// were never set reports zero options.
		optionCount += optionItems.length;
	}
	
	public void setScrollbar(int scrollColor, int scrollbarColor, int width){
		this.scrollColor = scrollColor;
		this.scrollbarColor = scrollbarColor;
		scroll_width = width;
	}
	
	public void setID(int id){
		this.id = id;
	}
	
	public int getID(){
		return id;
	}
	
	/**
	 * Only a true value updates focusedIndex, so clearing an option's focus leaves the old index
	 * in place.
	 */
	public void setOptionFocus(int idd, boolean is){
		optionItems[idd].setFocus(is);
		if(is){
			focusedIndex = idd;
		}
	}
	
	public ChoiceItem getOptionFocused(){
		return optionItems[focusedIndex];
	}
	
	/**
	 * As with focus, passing false leaves choosedIndex unchanged.
	 */
	public void setOptionChoosed(int idd, boolean is){
		optionItems[idd].isChoosed = is;
		if(is){
			choosedIndex = idd;
		}
	}
	
	public ChoiceItem getOptionChoosed(){
		return choosedIndex < 0 ? null:optionItems[choosedIndex];
	}
	
	public int getChooseIndex(){
		return choosedIndex;
	}
	
	public void setBGColor(int focusedBgColor,int unfocusedBgColor){
		this.focusedBgColor = focusedBgColor;
		this.unfocusedBgColor = unfocusedBgColor;
	}
	
	public void addTitleItem(String titleS, boolean isShowTitleIndex, int index, byte titleMode){
		// The title starts at the group's top-left corner with the group's full size, before its
		// own setProperty adjusts it.
		titleItem = new ChoiceItem(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		titleItem.setProperty(false, 50, 20, AppInfo.fontHeight, 10, 10);
		titleItem.setData(titleS, isShowTitleIndex, index, titleMode);
	}
	
	public void addOptionItems(String[] optionContent, boolean isShowOptionIndex, byte optionMode){
		if(mode == SELOPTION){
			// Options stack below the title. They are indented by the title's chosen-field width
			// and narrowed by that width plus the scrollbar width.
			int top = titleItem.m_rect.m_nBottom;
			int tempw = titleItem.getChoosedFieldWidth();
			optionItems = new ChoiceItem[optionContent.length];
			for(int i=0; i<optionContent.length; i++){
				optionItems[i] = new ChoiceItem(m_rect.m_nLeft + tempw, top, 
						m_rect.m_nWidth - tempw-scroll_width, m_rect.m_nHeight);
				optionItems[i].setProperty(true, 0, 20, AppInfo.fontHeight, 10, 10);
				optionItems[i].setData(optionContent[i], isShowOptionIndex, i, optionMode);
				// Each next option starts one font height below the previous option's bottom,
				// leaving a gap between rows.
				top = optionItems[i].m_rect.m_nBottom + AppInfo.fontHeight;
			}
			// Content height runs from the group top to the last option's bottom; with a top of 10
			// and a last bottom of 190 it is 180. That becomes the scrollbar count, while the page
			// size stays the visible height.
			int totleHeight = optionItems[optionItems.length-1].m_rect.m_nBottom - m_rect.m_nTop;
			scroll = new GuiScrollbar(m_rect.m_nRight - scroll_width, m_rect.m_nTop, 
					scroll_width, m_rect.m_nHeight, AppInfo.VERTICAL);
			scroll.setListener(new ScrollEvent(), null);
			scroll.setCount(totleHeight);
			scroll.setPageSize(m_rect.m_nHeight);
			scroll.setStep(ChoiceItem.perHeight);
		}else{
			int top = m_rect.m_nTop;
		}
		// The rect shrinks or grows to the content height so a parent can stack the next group
		// under its bottom; screenRect keeps the original viewport.
		m_rect = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, 
				optionItems[optionItems.length-1].m_rect.m_nBottom-m_rect.m_nTop);
	}
	
	public void addAllItems(String[] data, boolean isShowTitleIndex, boolean isShowOptionIndex, int index,
			byte titleMode, byte optionMode){
		// data[0] is the title and the rest are options; {"Size","S","M"} gives title "Size" and
		// options {"S","M"}. Only SELOPTION mode builds anything.
		if(mode == SELOPTION){
			addTitleItem(data[0], isShowTitleIndex, index, titleMode);
			String[] content = new String[data.length-1];
			System.arraycopy(data, 1, content, 0, content.length);
			addOptionItems(content, isShowOptionIndex, optionMode);
		}
	}
	
	/**
	 * Shifts the group rect, the title and every option by posy pixels, where a negative value
	 * moves content up; screenRect is not moved.
	 */
	public void updata(int posy){
		m_rect = new Rect(m_rect.m_nLeft, m_rect.m_nTop+posy, m_rect.m_nWidth, m_rect.m_nHeight);
		titleItem.updata(posy);
		for(int i=0; i<optionItems.length; i++){
			optionItems[i].updata(posy);
		}
	}
	
	public void paint(Graphics g){
		if(!isShow()){
			return;
		}
		// The caller's clip is saved here and restored at the end, so painting this group leaves
		// it unchanged.
		clipx = g.getClipX();
		clipy = g.getClipY();
		clipw = g.getClipWidth();
		cliph = g.getClipHeight();
		// Painting is clipped to the viewport within the caller's clip, so scrolled items outside
		// it stay hidden.
		g.clipRect(screenRect.m_nLeft, screenRect.m_nTop, screenRect.m_nWidth, screenRect.m_nHeight);
		if(isFocus()){
			g.setColor(focusedBgColor);
		}else{
			g.setColor(unfocusedBgColor);
		}
		// The background fills the viewport rather than the content rect, so it stays put while
		// the items scroll.
		g.fillRect(screenRect.m_nLeft, screenRect.m_nTop, screenRect.m_nWidth, screenRect.m_nHeight);
		if(this.mode == SELOPTION){
			titleItem.paint(g);
			for (int i = 0; i < optionItems.length; i++) {
				optionItems[i].paint(g);
			}
			if (scroll != null) {
				scroll.paint(g);
			}
		}
		g.setClip(clipx, clipy, clipw, cliph);
	}
	
	public void setConfirmListener(ChoiceListener confirmListener, Object confirmObj){
		this.confirmListener = confirmListener;
		this.confirmObj = confirmObj;
	}
	
	public void setUpListener(ChoiceListener upListener, Object upObj){
		this.upListener = upListener;
		this.upObj = upObj;
	}
	
	public void setDownListener(ChoiceListener downListener, Object downObj){
		this.downListener = downListener;
		this.downObj = downObj;
	}
	
	public boolean onPenDown(short xx, short yy){
		if(this.mode == SELOPTION){
			// Every option hit by the point becomes selIndex and is confirmed at once. The
			// scrollbar also receives the press, and false is returned either way.
			for(int i=0; i<optionItems.length; i++){
				if(optionItems[i].onPenDown(xx, yy)){
					selIndex = i;
					keyConfirm();
				}
			}
			scroll.onPenDown(xx, yy);
			return false;
		}
		return false;
	}
	
	public void cleanFocusState(){
		for(int i=0; i<optionItems.length; i++){
			setOptionFocus(i, false);
		}
	}
	
	public void cleanChooseState(){
		for(int i=0; i<optionItems.length; i++){
			setOptionChoosed(i, false);
		}
	}
	
	public void keyDown(){
		// With 4 options selIndex stops at 3, and further presses just re-focus option 3.
		selIndex++;
		if(selIndex > optionItems.length-1){
			selIndex = optionItems.length-1;
		}
		for(int i=0; i<optionItems.length; i++){
			if(i == selIndex){
				setOptionFocus(i, true);
			}else{
				setOptionFocus(i, false);
			}
		}
		// When the focused option's bottom reaches the viewport bottom, content moves up one item
		// step and the scrollbar position moves down by the same step to stay in sync.
		if(getOptionFocused().m_rect.m_nBottom >= screenRect.m_nBottom){
			updata(-ChoiceItem.perHeight);
			scroll.setCorPos(scroll.getCorPos()+ChoiceItem.perHeight);
		}
	}
	
	public void keyUp(){
		selIndex--;
		if(selIndex < 0){
			selIndex = 0;
		}
		for(int i=0; i<optionItems.length; i++){
			if(i == selIndex){
				setOptionFocus(i, true);
			}else{
				setOptionFocus(i, false);
			}
		}
		// Mirror of keyDown: when the focused option's top reaches the viewport top, content moves
		// down one step and the scrollbar position moves back.
		if(getOptionFocused().m_rect.m_nTop <= screenRect.m_nTop){
			updata(ChoiceItem.perHeight);
			scroll.setCorPos(scroll.getCorPos()-ChoiceItem.perHeight);
		}
	}
	
	public void keyConfirm(){
		// Only the option at selIndex ends up chosen and focused, and all others are cleared,
		// giving one choice per group.
		for(int i=0; i<optionItems.length; i++){
			if(i == selIndex){
				setOptionChoosed(i, true);
				setOptionFocus(i, true);
			}else{
				setOptionChoosed(i, false);
				setOptionFocus(i, false);
			}
		}
	}
	
	public boolean onKeyDown(short keyCode){
		if(mode == SELOPTION){
			// Each handled code returns true whether a listener or the default handler ran. Other
			// codes, and any code outside SELOPTION mode, return false.
			if(keyCode == 2){
				if(downListener != null){
					downListener.onCallBack(this, downObj);
				}else{
					keyDown();
				}
				return true;
			}
			if(keyCode == 1){
				if(upListener != null){
					upListener.onCallBack(this, upObj);
				}else{
					keyUp();
				}
				return true;
			}
			if(keyCode == 5){
				if(confirmListener != null){
					confirmListener.onCallBack(this, confirmObj);
				}else{
					keyConfirm();
				}
				return true;
			}
		}
		return false;
	}
	
	class ScrollEvent implements GuiCallBackListener
	{
		public void onCallBack(Object obj)
		{
			// The offset is the previous minus the current scroll position: moving from 40 to 60
			// gives updata(-20), which moves content up 20 pixels.
			updata(scroll.getPrePos() - scroll.getCorPos());
		}
	}
	
	public void onCallBack(Object gui, Object obj){
		
	}
	
}
