/*
 * Builds one ChoiceGroup per data row, lays them out vertically inside its rect, and keeps its own
 * flat option index in step with each group's focus. The color setters only store values, so they
 * must be called before setData, which creates the groups, applies the colors and builds the
 * shared scrollbar. Key presses move optionIndex, setOptionFocus maps it to a group, and scrolling
 * goes through the scrollbar, whose ScrollEvent shifts every group together with its viewport.
 * Confirm marks the focused option chosen within its group, and getChoosedOptions reports one
 * chosen id per group.
 */
package ChoiceGroup;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiScrollbar;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

/**
 * Stacks several ChoiceGroup groups top to bottom and treats all their options as one flat list.
 * Focus moves through that list, and one shared scrollbar on the right edge scrolls every group.
 */
public class ChoiceGroupConsole  extends Gui implements ChoiceListener{

	int clipx, clipy, clipw, cliph;
	/**
	 * Groups are held in display order, and each index matches its data row.
	 */
	ChoiceGroup[] cg;
	/**
	 * Sum of every group's optionCount, so optionIndex ranges from 0 to optionCount-1.
	 */
	int optionCount;
	int optionIndex;
	/**
	 * Group that holds the focused option; setOptionFocus updates it, and setOptionChoose acts on
	 * it.
	 */
	int choiceGroupSelIndex;
	int bgColor;
	int scrollColor;
	int scrollbarColor;
	private int focusedBgColor;
	private int unfocusedBgColor;
	private int titleFocusedColor;
	private int titleUnfocusColor;
	private int titleChoosedOutRectColor;
	private int titleChoosedInRectColor;
	private int optionFocusedColor;
	private int optionUnfocusColor;
	private int optionChoosedOutRectColor;
	private int optionChoosedInRectColor;
	private int titleFocusedBgColor;
	private int titleUnfocusedBgColor;
	private int optionFocusedBgColor;
	private int optionUnfocusedBgColor;
	GuiScrollbar scroll;
	/**
	 * Width reserved on the right edge for the shared scrollbar and subtracted from each group's
	 * width.
	 */
	final private int scroll_width = 20;
	
	public ChoiceGroupConsole(int x, int y, int width, int height) {
		super(x, y, width, height);
	}
	
	public void setColor(int bgColor, int scrollColor, int scrollbarColor){
		this.bgColor = bgColor;
		this.scrollColor = scrollColor;
		this.scrollbarColor = scrollbarColor;
	}
	
	public void setItemBGColor(int focusedBgColor,int unfocusedBgColor){
		this.focusedBgColor = focusedBgColor;
		this.unfocusedBgColor = unfocusedBgColor;
	}
	
	public void setItemTitleColor(int titleFocusedColor, int titleUnfocusColor, int titleChoosedOutRectColor,
			int titleChoosedInRectColor, int titleFocusedBgColor, int titleUnfocusedBgColor){
		this.titleFocusedColor = titleFocusedColor;
		this.titleUnfocusColor = titleUnfocusColor;
		this.titleChoosedOutRectColor = titleChoosedOutRectColor;
		this.titleChoosedInRectColor = titleChoosedInRectColor;
		this.titleFocusedBgColor = titleFocusedBgColor;
		this.titleUnfocusedBgColor = titleUnfocusedBgColor;
	}
	
	public void setItemOptionColor(int optionFocusedColor, int optionUnfocusColor, int optionChoosedOutRectColor,
			int optionChoosedInRectColor, int optionFocusedBgColor, int optionUnfocusedBgColor){
		this.optionFocusedColor = optionFocusedColor;
		this.optionUnfocusColor = optionUnfocusColor;
		this.optionChoosedOutRectColor = optionChoosedOutRectColor;
		this.optionChoosedInRectColor = optionChoosedInRectColor;
		this.optionFocusedBgColor = optionFocusedBgColor;
		this.optionUnfocusedBgColor = optionUnfocusedBgColor;
	}
	
	
	String[][] data;
	public void setData(String[][] data){
		int top = m_rect.m_nTop;
		cg = new ChoiceGroup[data.length];
		int totleHeight = 0;
		optionCount = 0;
		for(int i=0; i<cg.length; i++){
			// Each group first gets the full console height. addOptionItems then shrinks its rect
			// to the content height, so the next group starts at this group's content bottom.
			cg[i] = new ChoiceGroup(m_rect.m_nLeft, top, m_rect.m_nWidth-scroll_width, m_rect.m_nHeight, ChoiceGroup.SELOPTION);
			cg[i].setBGColor(this.focusedBgColor, this.unfocusedBgColor);
			// The group reads data[i][0] as its title and the rest as options, and i becomes the
			// title's index.
			cg[i].addAllItems(data[i],false, false, i, ChoiceItem.NUM, ChoiceItem.ABC);
			cg[i].setTitleItemColor(titleFocusedColor, titleUnfocusColor, titleChoosedOutRectColor,
					titleChoosedInRectColor, titleFocusedBgColor, titleUnfocusedBgColor);
			// This must follow addAllItems, because setOptionItemColor loops over the created
			// items and is also where the group's optionCount is set.
			cg[i].setOptionItemColor(optionFocusedColor, optionUnfocusColor, optionChoosedOutRectColor,
					optionChoosedInRectColor, optionFocusedBgColor, optionUnfocusedBgColor);
			optionCount += cg[i].optionCount;
			top = cg[i].m_rect.m_nBottom;
			// Group heights add up to the scroll range; groups of 120 and 80 give 200 against a
			// page of the console height.
			totleHeight += cg[i].m_rect.m_nHeight;
		}
		optionIndex = 0;
		choiceGroupSelIndex = 0;
		// Focus starts at the first option of the first group, so setData needs at least one row
		// with at least one option.
		cg[0].setOptionFocus(0, true);
		scroll = new GuiScrollbar(m_rect.m_nRight - scroll_width, m_rect.m_nTop, 
				scroll_width, m_rect.m_nHeight, AppInfo.VERTICAL);
		scroll.setListener(new ScrollEvent(), null);
		scroll.setCount(totleHeight);
		scroll.setPageSize(m_rect.m_nHeight);
		scroll.setStep(ChoiceItem.perHeight);
	}
	
	public void addData(){
		
	}
	
	public void paint(Graphics g) {
		clipx = g.getClipX();
		clipy = g.getClipY();
		clipw = g.getClipWidth();
		cliph = g.getClipHeight();
		// setClip replaces the caller's clip with the console rect, and each group then narrows it
		// further to its own viewport.
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		g.setColor(bgColor);
		g.fillRect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		for(int i=0; i<cg.length; i++){
			cg[i].paint(g);
		}
		scroll.paint(g);
		g.setClip(clipx, clipy, clipw, cliph);
	}
	
	public boolean onPenDown(short xx, short yy) {
		// The press is forwarded to every group and to the scrollbar, and false is always
		// returned.
		for(int i=0; i<cg.length; i++){
			cg[i].onPenDown(xx, yy);
		}
		scroll.onPenDown(xx, yy);
		return false;
	}
	
	/**
	 * Walks the cumulative counts: with counts 3 and 2, index 3 gives group 1. An index at or past
	 * the total returns 0.
	 */
	private int getChoiceGroupIndex(int index){
		int temp = 0;
		for(int i=0; i<cg.length; i++){
			temp += cg[i].optionCount;
			if(index < temp){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Converts the flat optionIndex to a group-local index. With counts 3 and 2, index 4 gives
	 * group 1 and local option 4 - 3 = 1. Focus is cleared in every group first.
	 */
	private void setOptionFocus(){
		int pre = 0;
		int cur = 0;
		for(int i=0; i<cg.length; i++){
			cg[i].cleanFocusState();
			cur += cg[i].optionCount;
			if(optionIndex < cur && optionIndex >= pre){
				choiceGroupSelIndex = i;
				cg[i].setOptionFocus(optionIndex - pre, true);
			}
			pre = cur;
		}
	}
	
	private void setOptionChoose(){
		// Only the focused group's choices are cleared, so every other group keeps its own choice.
		cg[choiceGroupSelIndex].cleanChooseState();
		cg[choiceGroupSelIndex].setOptionChoosed(cg[choiceGroupSelIndex].focusedIndex, true);
	}
	
	class ScrollEvent implements GuiCallBackListener
	{
		public void onCallBack(Object obj)
		{
			// The difference between the previous and current scroll positions is the offset
			// applied to every group and its viewport. Content moves opposite to the scrollbar.
			int posy = scroll.getPrePos() - scroll.getCorPos();
			for(int i=0; i<cg.length; i++){
				cg[i].updata(posy);
				cg[i].screenRect = new Rect(cg[i].screenRect.m_nLeft, cg[i].screenRect.m_nTop+posy,
						cg[i].screenRect.m_nWidth, cg[i].screenRect.m_nHeight);
			}
		}
	}
	
	public boolean onKeyDown(short keyCode) {
		if(keyCode == 2){
			optionIndex++;
			// Clamped so repeated presses at the last option keep focus there.
			if(optionIndex > optionCount-1){
				optionIndex = optionCount-1;
			}
			setOptionFocus();
			// focused option left the view: tap the scrollbar's end to scroll
			if(cg[choiceGroupSelIndex].getOptionFocused().m_rect.m_nTop >= m_rect.m_nBottom){
				onPenDown((short)scroll.m_rect.m_nLeft, (short)(scroll.m_rect.m_nBottom-1));
			}
			return true;
		}
		if(keyCode == 1){
			optionIndex--;
			if(optionIndex < 0){
				optionIndex = 0;
			}
			setOptionFocus();
			// Mirror of the down case: this scrolls only when the option's bottom is at or above
			// the console top, pressing at the scrollbar's top edge.
			if(cg[choiceGroupSelIndex].getOptionFocused().m_rect.m_nBottom <= m_rect.m_nTop){
				onPenDown((short)scroll.m_rect.m_nLeft, (short)scroll.m_rect.m_nTop);
			}
			return true;
		}
		if(keyCode == 5){
			setOptionChoose();
			return true;
		}
		return false;
	}
	
	public int[] getChoosedOptions(){
		int[] all = new int[cg.length];
		for(int i=0; i<cg.length; i++){
			// -1 marks a group with no chosen option; otherwise the chosen item's idInt is
			// reported.
			if(cg[i].getOptionChoosed() == null){
				all[i] = -1;
			}else{
				all[i] = cg[i].getOptionChoosed().idInt;
			}
		}
		return all;
	}
	
	public void onCallBack(Object gui, Object obj)
	{
		
	}
	
	
}
