/*
 * Shows a two-column list of stock codes and names taken from a PinYinData search result, inside
 * the frame of the view that opened it. setView must come first: it records the calling view and
 * takes its GeneralView, and setData then fills the list and puts it in that frame. Picking a row
 * by key, toolbar button or list fire passes the chosen stock to the caller. The back button or
 * key returns to the caller.
 */
package view;

import app.AppInfo;

import gui.Gui;
import gui.GuiItem;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.PinYinData;

import tools.FontTools;

public class ManyStocksView extends Gui{
	Gui currentView;
	MainView mView;
	OptionalView pView; 
	IndividualView iView;
	DynamicView dView;
	RankView rView;
	GuiListCtrl m_ListCtrl;
	GeneralView gView;
	PinYinData  pData;
	/**
	 * Integer tags for the confirm button, the back button and the list, matched in onCallBack.
	 */
	private final int EVENT_ORDER 		= 0x100001;
	private final int EVENT_BACK 		= 0x100002;
	private final int EVENT_CTLIST 		= 0x1000003;
	
	GuiItem item1, item2;//确定按钮 ,返回按钮
	
	public ManyStocksView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}
	
	public ManyStocksView(Rect r) {
		super(r);
	}
	
	/**
	 * Fills the typed field for the caller's class and adopts its gView. Fields set by earlier
	 * calls are not cleared, which matters for the precedence used in backView and setMinChart.
	 */
	public void setView(Gui g) {
		currentView = g;
		if(g instanceof MainView) {
			mView = (MainView)g;
			gView = mView.gView;
		}else if(g instanceof OptionalView) {
			pView = (OptionalView)g;
			gView = pView.gView;
		}else if(g instanceof IndividualView) {
			iView = (IndividualView)g;
			gView = iView.gView;
		}else if(g instanceof DynamicView) {
			dView = (DynamicView)g;
			gView = dView.gView;
		}else if(g instanceof RankView) {
			rView = (RankView)g;
			gView = rView.gView;
		}
	}
	
	public void setData(PinYinData data) {
		pData = data;
		// Each entry in m_CodeInfo becomes one row: code in column 0, name in column 1. Three
		// entries give three rows, and the selection resets to the first row.
		int nLen = pData.m_Len;
		int nSelPos = 0;
		
		initList();
		m_ListCtrl.deleteAllItem();
		int nSLen = m_ListCtrl.getItemCount();
		int i = 0;
		for( i = 0; i < nLen; i++) {
			m_ListCtrl.addData(0, pData.m_CodeInfo[i].m_sCode, 0x00FFFFFE);
			m_ListCtrl.addData(1, pData.m_CodeInfo[i].m_sName, 0x00FFFFFE);
		}
		
		// Removes rows at index nLen while the earlier count exceeds the new length.
		if(nSLen>nLen) {
			for (i =nLen; i < nSLen; i++) {
				m_ListCtrl.deleteItem(nLen);
			}
		}
		m_ListCtrl.setSelectIndex(nSelPos);
		gView.setShow(m_ListCtrl);
	}
	
	/**
	 * The list is created once, over this view's full rectangle. Its header is set only while it
	 * has no data. The two toolbar buttons are rebuilt on every call.
	 */
	private void initList() {
		if (m_ListCtrl == null)
			m_ListCtrl = new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight));
		m_ListCtrl.setListener(this, new Integer(EVENT_CTLIST));
		
		 if (m_ListCtrl.isNoData()) {
			 m_ListCtrl.setHeadData(new String[]{"股票代码","股票名称"}, -1); 
		 }

        m_ListCtrl.setCtrlColor(0XFF000000, 0X00333333, 0X00555555, 0XFF000000, 0X00FFFFFE, 1);
        
        int leftX = gView.tBar.m_rect.m_nLeft;
		item1 = new GuiItem(leftX, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), gView.tBar.m_rect.m_nHeight);
		item1.setItem("确定");
		item1.setListener(this, new Integer(EVENT_ORDER));
		leftX += item1.getItemWidth();
		
		// The back button's width is the width of its label, and it is placed flush with the
		// toolbar's right edge.
		int rightX = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		item2 = new GuiItem(rightX, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));
		
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);
	}
	
	/**
	 * The selected row index maps straight into pData.m_CodeInfo. pView is cleared after one use,
	 * so the next pick goes to iView, or, when none is set, to the shared individual view.
	 */
	private void setMinChart() {
		int index = m_ListCtrl.getSelectRowIndex();
		if(pView != null) {
			pView.updateF6Data(pData.m_CodeInfo[index].m_sCode, pData.m_CodeInfo[index].m_bMarket);
			pView = null;
		}else if(iView == null) {
			// Without an individual view, a dynamic view opens for the stock, with this view's
			// caller and frame as its return target.
			DynamicView.open(currentView, gView, pData.m_CodeInfo[index].m_sName, pData.m_CodeInfo[index].m_sCode, pData.m_CodeInfo[index].m_bMarket);
		}else {
			iView.setView(currentView, gView);
			iView.setStockCode(pData.m_CodeInfo[index].m_sName, pData.m_CodeInfo[index].m_sCode, pData.m_CodeInfo[index].m_bMarket, 0);
		}
	}
	
	/**
	 * The network engine item is reset first. Then control returns to the first caller field that
	 * is set, checked from mView to rView.
	 */
	private void backView() {
		AppInfo.setNetEngineItem();
		if(mView != null)
			mView.callSelf();
		else if(pView != null)
			pView.callSelf();
		else if(iView != null)
			iView.callSelf();
		else if(dView != null)
			dView.callSelf();
		else if(rView != null)
			rView.callSelf();
	}
	
	public void paint(Graphics g) {
		gView.paint(g);
	}

	public boolean onKeyDown(short keyCode) {
		boolean result = false;
		switch (keyCode) {
		// Key codes 5 and 6 both select the current row. Code 7 goes back. Any other key reports
		// unhandled.
		case 6:
		case 5:
			setMinChart();
			result = true;
			break;
			
		case 7:
			backView();
			result = true;
			break;
			
		}
		return result;
	}
	
	public boolean onKeyUp(short keyCode) {
		return false;
	}
	
	public boolean onPenDown(short x, short y) {
		return m_ListCtrl.onPenDown(x, y);
	}	
	
	public boolean onPenMove(short x, short y) {
		return false;
	}	
	
	public boolean onPenUp(short x, short y) {
		return false;
	}

	public void onCallBack(Object value) {
		if(value != null) {
			switch(((Integer)value).intValue()) {
			case EVENT_CTLIST:
				// Page-up and page-down flags are cleared and only consumed, so just a fire on a
				// row opens the stock. Clearing each flag keeps it from being handled twice.
				if(m_ListCtrl.ifPageDown){
					m_ListCtrl.ifPageDown = false;
				}else if(m_ListCtrl.ifPageUp){
					m_ListCtrl.ifPageUp = false;
				}else if(m_ListCtrl.ifFire){
					m_ListCtrl.ifFire = false;
					setMinChart();
				}
				break;
				
			case EVENT_ORDER:
				setMinChart();
				break;
				
			case EVENT_BACK:
				backView();
				break;
			}
		}
	}

}
