/*
 * Shows a vertical menu of text items, each a GuiListItem fontH tall, stacked from the list's top,
 * with curIndex as the focused item. Scrolling shifts every item's rectangle, either from the key
 * handlers or from ScrollEvent when the scrollbar moves. init builds the items, then setScorll
 * decides whether a scrollbar is needed and rebuilds them so they leave 15 pixels for it. Each
 * item copies the colours and listener only when appended, so setColors and setListener must come
 * first.
 */
package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;

// 列表菜单
public class GuiList extends Gui{
	
	private Vector listItems = new Vector();
	private int curIndex = 0;
	private int flowY1 = 0;
	private int virtualHeight = 0;
	private int bgColor = 0x00ebebeb;
	private int select_bgColor =0x00555555;
	
	private int selected_stringColor = 0x0061a4;
	private int unSelected_stringColor = 0x000000;
	
	private int fontH = AppInfo.fontHeight+6;
	private int gapY = 0;
	/**
	 * The Gui constructor has already set m_rect here, so the full width is a starting upper bound
	 * that appendItem lowers.
	 */
	private int gapX1 = m_rect.m_nWidth;// 自动计算取横向空余最小处作为统一偏移量
	public boolean isReRect;
	private GuiScrollbar guiScrollbarV;
	private GuiCallBackListener callBackListener;
	private Object input;
	private Image bgImage;
	
	public GuiList(Rect r) {
		super(r);
		flowY1 = m_rect.m_nTop + gapY;
	}

	public GuiList(int x1, int y1, int nw, int nh) {
		super(x1, y1, nw, nh);
		flowY1 = m_rect.m_nTop + gapY;
	}
	
	/**
	 * The background applies at once; item colours reach only items appended afterwards.
	 */
	public void setColors(int bgColor,int selectBg,int selectString,int unSelect)
	{
		this.bgColor=bgColor;
		select_bgColor=selectBg;
		selected_stringColor=selectString;
		unSelected_stringColor=unSelect;
	}

	public void appendItem(String content)
	{
		appendItem(content, 0);
	}
	
	/**
	 * Null or blank text is skipped. With a scrollbar present, the item is 15 pixels narrower so
	 * its text stays clear of the bar, and the first item appended gets focus.
	 */
	public void appendItem(String content, int gapX)
	{
		if (listItems == null)
			listItems = new Vector();
		if (content == null || content.trim().length() <= 0)
			return;
		GuiListItem gli = null;
		if (guiScrollbarV != null)
		{
			gli = new GuiListItem(m_rect.m_nLeft, flowY1, m_rect.m_nWidth - 15, fontH);
		} else
		{
			gli = new GuiListItem(m_rect.m_nLeft, flowY1, m_rect.m_nWidth, fontH);
		}
		gli.setGapX(gapX);
		gli.setColors(select_bgColor, selected_stringColor,
				unSelected_stringColor, 0x00a59aa5);
		if (callBackListener != null)
			gli.setListener(callBackListener, input);
		gli.init(content);
	
		if (listItems.size() < 1)
		{
			gli.setFocus(true);
		}
		listItems.addElement(gli);
		flowY1 += fontH;
		// The centring gap for this text, e.g. item width 200 and text width 60 give 70; gapX1
		// keeps the smallest, so paint lines every item up at one offset.
		int tempX = ((gli.m_rect.m_nWidth - FontTools.getFontWidth(content)) >> 1);
		if (tempX < gapX1)
			gapX1 = tempX;
	}
	
	/**
	 * If curIndex falls past the end, focus moves to the new last item; emptying the list leaves
	 * curIndex as it was, since setFocuseIndex rejects -1.
	 */
	public boolean deleteItem(int index)
	{
		if (index < 0 || index >= listItems.size())
		{
			return false;
		}
		listItems.removeElementAt(index);
		if (curIndex >= listItems.size())
			setFocuseIndex(listItems.size() - 1);
		return true;
	}
	
	public void deleteItem(GuiListItem gli)
	{
		listItems.removeElement(gli);
		if (curIndex >= listItems.size())
			setFocuseIndex(listItems.size() - 1);
	}
	
	/**
	 * Resets the layout so the next appended item starts again at the list's top.
	 */
	public void clean()
	{
		if (listItems != null)
		{
			listItems.removeAllElements();
			listItems = new Vector();
		}
		curIndex = 0;
		flowY1 = m_rect.m_nTop + gapY;
		virtualHeight = 0;
		gapX1 = m_rect.m_nWidth;
		offsetY = 0;
	}
	
	private void createList(String[] tmp)
	{
		clean();
		if (listItems == null)
		{
			listItems = new Vector();
		}
		if (tmp != null)
		{
			for (int i = 0; i < tmp.length; i++)
			{
				appendItem(tmp[i]);
			}
			// virtualHeight is the bottom edge of the last item, if any.
			if (listItems.size() > 0)
				virtualHeight = ((GuiListItem) listItems.lastElement()).m_rect.m_nBottom;

		}
		if (curIndex == 0 && listItems.size() > 0)
		{
			((Gui) listItems.elementAt(curIndex)).setFocus(true);
		}
	}
	
	/**
	 * setScorll rebuilds the items from their text, so any gap passed to appendItem becomes 0.
	 */
	public void init(String[] items)
	{
		createList(items);
		setScorll();
	}

	/**
	 * Re-stacks the items contiguously below the first item's top, e.g. a first top of 40 and
	 * fontH 20 put item 2 at 80.
	 */
	public void reRect(){
		int height = fontH;
		for(int i=0;i<this.listItems.size();i++){
			((GuiListItem)listItems.elementAt(i)).m_rect = new Rect(((GuiListItem)listItems.elementAt(i)).m_rect.m_nLeft,height*i+((GuiListItem)listItems.elementAt(0)).m_rect.m_nTop,((GuiListItem)listItems.elementAt(i)).m_rect.m_nWidth,height);
		}
	}
	public String[] getContents()
	{
		String[] strs = new String[listItems.size()];
		for (int i = 0; i < strs.length; i++)
		{
			strs[i] = ((GuiListItem) listItems.elementAt(i)).getContent();
		}
		return strs;
	}

	public int getCurIndex()
	{
		return curIndex;
	}

	/**
	 * Changes only the focus flags; it neither checks bounds nor scrolls.
	 */
	public void setIndex(int n)
	{
		curIndex = n;
		GuiListItem gli = null;
		for (int i = 0; i < listItems.size(); i++)
		{
			gli = (GuiListItem) listItems.elementAt(i);
			if (i == curIndex)
			{
				gli.setFocus(true);
			} else
			{
				gli.setFocus(false);
			}
		}
	}
	
	/**
	 * Out-of-range indexes are ignored. The list scrolls only when the focused item lies above the
	 * list's top, shifting every item down by flowY.
	 */
	public void setFocuseIndex(int index) {
		if (index < 0 || index > listItems.size() - 1) {
			return ;
		}
		curIndex = index;
		GuiListItem gli = null;
		GuiListItem guiFocused = null;
		int i = 0;
		for (i = 0; i < listItems.size(); i++) {
			gli = (GuiListItem) listItems.elementAt(i);
			if (i == curIndex) {
				gli.setFocus(true);
				guiFocused = gli;
			} else {
				gli.setFocus(false);
			}
		}
		if (guiFocused == null) {
			return ;
		}
		int flowY = 0;// 是否要移动
		if (guiFocused.m_rect.m_nBottom < m_rect.m_nTop
				|| guiFocused.m_rect.m_nTop < m_rect.m_nTop) {
			// 往下移
			if (guiFocused.m_rect.m_nBottom < m_rect.m_nTop) {
				flowY = (m_rect.m_nTop - guiFocused.m_rect.m_nBottom)
						+ guiFocused.m_rect.m_nHeight;
			} else if (guiFocused.m_rect.m_nTop < m_rect.m_nTop) {// 往上移
				flowY = m_rect.m_nTop - guiFocused.m_rect.m_nTop;
			}
		}

		for (i = 0; i < listItems.size(); i++) {
			gli = (GuiListItem) listItems.elementAt(i);
			Rect tr = gli.m_rect;
			gli.m_rect = new Rect(tr.m_nLeft, tr.m_nTop + flowY, tr.m_nWidth,
					tr.m_nHeight);
		}
		return ;
	}


	/**
	 * The scrollbar is painted before the items, and on every paint each item receives the shared
	 * gapX1 and the isNext and isReRect flags.
	 */
	public void paint(Graphics g)
	{
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		if (bgImage != null)
			g.drawImage(bgImage, 0, 0, 0);
		else
			DrawTools.FillRect(g, m_rect, bgColor);// 背景

		if (guiScrollbarV != null)
			guiScrollbarV.paint(g);
		GuiListItem gui = null;
		for (int i = 0; i < listItems.size(); i++)
		{
			gui = (GuiListItem) listItems.elementAt(i);
			gui.setGapX(gapX1);
			gui.setIsNext(isNext);
			gui.isReRect = isReRect;
			gui.paint(g);
		}
	}
	boolean isNext;
	public void setIsNext(boolean is){
		isNext = is;
	}
	int offsetY;// 滚动条滚动的实际偏移量

	/**
	 * Keys 1 and 2 move focus with wrap-around, then shift all items by flowY so the focused one
	 * shows. Key 5 goes to the focused item, and other keys return false.
	 */
	public boolean onKeyDown(short key) {
		boolean flag=true;
		GuiListItem gli = null;
		GuiListItem guiFocused = null;
		if (key == 1) {
			curIndex--;
			int flowY = 0;// 是否要移动
			if (curIndex < 0)
				curIndex = listItems.size() - 1;

			for (int i = 0; i < listItems.size(); i++) {
				gli = (GuiListItem) listItems.elementAt(i);
				if (i == curIndex) {
					gli.setFocus(true);
					guiFocused = gli;
				} else {
					gli.setFocus(false);
				}
			}
			if (guiFocused != null) {
				// 往下移
				if (guiFocused.m_rect.m_nBottom < m_rect.m_nTop
						|| guiFocused.m_rect.m_nTop < m_rect.m_nTop
						|| curIndex == listItems.size() - 1) {
					// Wrapping to the last item gives a negative flowY when it sits below the
					// bottom, moving every item up so it rests on the bottom edge.
					if (guiFocused.m_rect.m_nBottom < m_rect.m_nTop) {
						flowY = (m_rect.m_nTop - guiFocused.m_rect.m_nBottom)
								+ guiFocused.m_rect.m_nHeight;
					} else if (guiFocused.m_rect.m_nTop < m_rect.m_nTop) {// 往上移
						flowY = m_rect.m_nTop - guiFocused.m_rect.m_nTop;
					} else if ((curIndex == listItems.size() - 1)
							&& (guiFocused.m_rect.m_nBottom > m_rect.m_nBottom)) {
						flowY = m_rect.m_nBottom - guiFocused.m_rect.m_nBottom;
					}

					// On wrap the scrollbar jumps to the last page, e.g. 10 items with a page of 4
					// give position 6; otherwise it steps once with its callback off, so
					// ScrollEvent does not shift the items a second time.
					if (guiScrollbarV != null) {
						if (curIndex == listItems.size() - 1) {
							guiScrollbarV.setCorPos(curIndex
									- guiScrollbarV.getPageSize() + 1);
						} else {
							guiScrollbarV.needCallBack(false);
							offsetY += fontH;
							guiScrollbarV.onKeyDown((short) 1);
						}
					}
				}
				for (int i = 0; i < listItems.size(); i++) {
					gli = (GuiListItem) listItems.elementAt(i);
					Rect tr = gli.m_rect;
					gli.m_rect = new Rect(tr.m_nLeft, tr.m_nTop + flowY,
							tr.m_nWidth, tr.m_nHeight);
				}

			}
		} else if (key == 2) {
			curIndex++;
			int flowY = 0;// 是否要移动
			if (curIndex > listItems.size() - 1)
				curIndex = 0;

			for (int i = 0; i < listItems.size(); i++) {
				gli = (GuiListItem) listItems.elementAt(i);
				if (i == curIndex) {
					gli.setFocus(true);
					guiFocused = gli;
				} else {
					gli.setFocus(false);
				}
			}
			if (guiFocused != null) {// 往下移
				if (guiFocused.m_rect.m_nTop > m_rect.m_nBottom
						|| guiFocused.m_rect.m_nBottom > m_rect.m_nBottom
						|| curIndex == 0) {
					// flowY is subtracted here, so a positive value lifts the items, and the wrap
					// to item 0 brings its top back to the list's top.
					if (guiFocused.m_rect.m_nTop > m_rect.m_nBottom) {
						flowY = (guiFocused.m_rect.m_nTop - m_rect.m_nBottom)
								+ guiFocused.m_rect.m_nHeight;
					} else if (guiFocused.m_rect.m_nBottom > m_rect.m_nBottom) {// 往上移
						flowY = guiFocused.m_rect.m_nBottom
								- m_rect.m_nBottom;
					} else if (curIndex == 0) {
						flowY = guiFocused.m_rect.m_nTop - m_rect.m_nTop;
					}

					if (guiScrollbarV != null) {
						if (curIndex == 0) {
							guiScrollbarV.setCorPos(0);
						} else {
							guiScrollbarV.needCallBack(false);
							offsetY -= fontH;
							guiScrollbarV.onKeyDown((short) 2);
						}
					}
				}

				for (int i = 0; i < listItems.size(); i++) {
					gli = (GuiListItem) listItems.elementAt(i);
					Rect tr = gli.m_rect;
					gli.m_rect = new Rect(tr.m_nLeft, tr.m_nTop - flowY,
							tr.m_nWidth, tr.m_nHeight);
				}
			}

		} else if (key == 5 && listItems.size() > 0) {
			gli = (GuiListItem) listItems.elementAt(curIndex);
			return gli.onKeyDown(key);
		} else
			return false;

		return flag;
	}

	/**
	 * A tap the scrollbar handles ends here. A tap on an enabled item that already has focus is
	 * forwarded to it; a tap on another item only focuses it.
	 */
	public boolean onPenDown(short x, short y)
	{
		if (guiScrollbarV != null && guiScrollbarV.isInRect(x, y)
				&& guiScrollbarV.onPenDown(x, y))
		{
			return true;
		}
		GuiListItem gli = null;
		for (int i = 0; i < listItems.size(); i++)
		{
			gli = (GuiListItem) listItems.elementAt(i);
			if (gli.isEnable() && gli.isInRect(x, y))
			{
				if (gli.isFocus())
				{
					curIndex = i;
					return gli.onPenDown(x, y);
				}
				gli.setFocus(true);
				curIndex = i;
			} else
			{
				gli.setFocus(false);
			}
		}
		// A tap on no enabled item leaves nothing focused, so focus returns to curIndex.
		if (!hasFoucse())
		{
			setFocuseIndex(curIndex);
		}
		return true;
	}
	
	private boolean hasFoucse()
	{
		GuiListItem gli = null;
		for (int i = 0; i < listItems.size(); i++)
		{
			gli = (GuiListItem) listItems.elementAt(i);
			if (gli.isEnable() && gli.isFocus())
			{
				return true;
			}
		}
		return false;
	}

	public boolean onPenMove(short x, short y)
	{  
		return false;
	}

	/**
	 * The bar's page is the number of whole items that fit, e.g. height 120 with fontH 24 gives 5.
	 * The list is then rebuilt from its own text so item widths match whether the bar exists.
	 */
	public void setScorll()
	{
		virtualHeight = listItems.size() > 0 ? ((GuiListItem) listItems.lastElement()).m_rect.m_nBottom : 0;
		// No scrollbar when the last item ends at or above the list's bottom edge.
		if (virtualHeight <= m_rect.m_nBottom)
		{
			guiScrollbarV = null;
		} else
		{
			guiScrollbarV = new GuiScrollbar(m_rect.m_nRight - 15,
					m_rect.m_nTop, 15, m_rect.m_nHeight,
					AppInfo.VERTICAL);
			guiScrollbarV.setCount(listItems.size());
			guiScrollbarV.setStep(1);
			guiScrollbarV.setPageSize(m_rect.m_nHeight / fontH);
			guiScrollbarV.setListener(new ScrollEvent(), null);
		}
		flowY1 = m_rect.m_nTop;
		createList(getContents());
		if (isReRect)
			reRect(); // 重新矫正菜单位置
	}
	
	private class ScrollEvent implements GuiCallBackListener {
		int flowY2;
		public ScrollEvent() {
		}

		/**
		 * Items move by fontH times the scrollbar's step count: down when the bar moves up, up
		 * when it moves down.
		 */
		public void onCallBack(Object obj) {
			if (guiScrollbarV == null)
				return;
			flowY2 = fontH * guiScrollbarV.stepCount();
			int size = listItems.size();
			GuiListItem tGli;
			Rect rect;
			int i;
			if (guiScrollbarV.isMoveUp()) {
				for (i = 0; i < size; i++) {
					tGli = (GuiListItem) listItems.elementAt(i);
					rect = tGli.m_rect;
					tGli.m_rect = new Rect(rect.m_nLeft, rect.m_nTop
							+ flowY2, rect.m_nWidth, rect.m_nHeight);
				}
			}
			if (guiScrollbarV.isMoveDown()) {
				for (i = 0; i < listItems.size(); i++) {
					tGli = (GuiListItem) listItems.elementAt(i);
					rect = tGli.m_rect;
					tGli.m_rect = new Rect(rect.m_nLeft, rect.m_nTop
							- flowY2, rect.m_nWidth, rect.m_nHeight);
				}
			}
		}

	}

	/**
	 * Items copy the listener only when appended, so call this before init or appendItem.
	 */
	public void setListener(GuiCallBackListener gb, Object obj)
	{
		callBackListener = gb;
		input = obj;
	}

	public void setBGColor(int color)
	{
		bgColor = color;
	}
	
}
