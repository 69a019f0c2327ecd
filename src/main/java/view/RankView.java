package view;

import app.AppInfo;

import dataStructure.F6Data;
import dataStructure.RankBoardData;
import dataStructure.RankData;
import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.Quote;
import talriria.UnPackHead;

import tools.ColorTools;
import tools.LinkList;
import tools.MathTools;

/**
 * 综合排名: the stocks of one market ranked on the server by their current 涨幅 (or by the column
 * whose header is tapped), request 44 answered by RankData; type 9 ranks the boards, request 51
 * answered by RankBoardData (mbType 2). Types 0-8 are the speed codes 61-68 and 632.
 */
public class RankView extends Gui {
	static final String[] NAMES = { "沪A", "沪B", "深A", "深B", "沪债", "深债", "沪深A", "沪深B", "创业板", "板块" };
	static final String[] LISTS = { "SHA", "SHB", "SZA", "SZB", "SHBOND", "SZBOND", "SHA,SZA", "SHB,SZB", "SZA/300" };
	static final String[] BOARD_HEADS = { "板块", "涨幅", "家数", "领涨股", "最新", "涨幅" };

	private final int EVENT_LIST = 0x100001;
	private final int EVENT_OPEN = 0x100002;
	private final int EVENT_BACK = 0x100003;

	public byte mbType = 0;
	GeneralView gView;
	GuiListCtrl m_ListCtrl;
	LinkList titles;
	int type;
	/** The ranking column (3 涨幅) and its order (0 best first). */
	int sortCol = 3, order;
	F6Data fData;
	RankBoardData bData;

	public RankView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	/** 综合排名 from the tile and the tool bar: the 沪深A ranking. */
	public void setView(QuoteView qv, GeneralView g, int index) {
		speedSetView(qv, g, index, 6);
	}

	public void speedSetView(QuoteView qv, GeneralView g, int index, int type) {
		gView = g;
		this.type = type;
		mbType = (byte) (type == 9 ? 2 : 0);
		gView.setTitle(NAMES[type]);
		titles = gView.title.getTitleList();
		m_ListCtrl = new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight));
		m_ListCtrl.setListener(this, new Integer(EVENT_LIST));
		m_ListCtrl.setIsXu(mbType != 2);
		DynamicView.setHead(m_ListCtrl, mbType == 2 ? BOARD_HEADS : DynamicView.HEADS);
		callSelf();
	}

	/** Puts the ranking back on the screen and asks for it again. */
	public void callSelf() {
		gView.popMenu.setShow(false);
		gView.title.setTitleList(titles);
		DynamicView.toolBar(this, gView, EVENT_OPEN, EVENT_BACK);
		gView.setShow(m_ListCtrl);
		send();
	}

	private void send() {
		if (mbType == 2) {
			Quote.getInstance().setView(this, UnPackHead.pack(51, new byte[0]));
			return;
		}
		Quote.getInstance().setView(this, UnPackHead.pack(44, DynamicView.listArgs(LISTS[type], sortCol, order, 0, 100)));
	}

	public void setData(RankData d) {
		fData = d.rows;
		int sel = m_ListCtrl.getSelectRowIndex();
		m_ListCtrl.deleteAllItem();
		m_ListCtrl.setXuIndex(sortCol);
		for (int i = 0; i < fData.m_Len; i++) {
			DynamicView.addRow(m_ListCtrl, fData, i);
		}
		m_ListCtrl.setSelectIndex(sel < fData.m_Len ? sel : 0);
		m_ListCtrl.setOrderType(sortCol, order);
		AppInfo.mCanvas.repaints();
	}

	public void setData(RankBoardData d) {
		bData = d;
		int sel = m_ListCtrl.getSelectRowIndex();
		m_ListCtrl.deleteAllItem();
		for (int i = 0; i < d.m_Len; i++) {
			int color = ColorTools.getUpDownColor(d.m_nRise[i], 0);
			m_ListCtrl.addData(0, d.m_sName[i], 0x00FFFFFE);
			m_ListCtrl.addData(1, MathTools.longToString(d.m_nRise[i] * 100L, 2) + "%", color);
			m_ListCtrl.addData(2, String.valueOf(d.m_nCount[i]), 0x00FFFFFE);
			m_ListCtrl.addData(3, d.m_CodeInfo[i].m_sName, 0x00FFFFFE);
			color = ColorTools.getUpDownColor(d.m_nCur[i], d.m_nPreCls[i]);
			m_ListCtrl.addData(4, DynamicView.price(d.m_nCur[i], d.m_CodeInfo[i].m_bDecimal), color);
			m_ListCtrl.addData(5, MathTools.GetRisePer(d.m_nCur[i], d.m_nPreCls[i]), color);
		}
		m_ListCtrl.setSelectIndex(sel < d.m_Len ? sel : 0);
		AppInfo.mCanvas.repaints();
	}

	/** A board opens its leading stock. */
	private void openRow() {
		int sel = m_ListCtrl.getSelectRowIndex();
		if (mbType == 2 && bData != null && sel < bData.m_Len) {
			DynamicView.open(this, gView, bData.m_CodeInfo[sel].m_sName, bData.m_CodeInfo[sel].m_sCode,
					bData.m_CodeInfo[sel].m_bMarket);
		} else if (mbType != 2 && fData != null && sel < fData.m_Len) {
			DynamicView.open(this, gView, fData.m_CodeInfo[sel].m_sName, fData.m_CodeInfo[sel].m_sCode,
					fData.m_CodeInfo[sel].m_bMarket);
		}
	}

	public void paint(Graphics g) {
		gView.paint(g);
	}

	public void onCallBack(Object value) {
		if (value == null) {
			return;
		}
		switch (((Integer) value).intValue()) {
		case EVENT_LIST:
			if (m_ListCtrl.ifTouchTitle) {
				m_ListCtrl.ifTouchTitle = m_ListCtrl.ifFire = false;
				// A tapped header ranks by its column, best first; a second tap turns the order.
				int col = m_ListCtrl.getSelectColIndex();
				order = col == sortCol ? 1 - order : 0;
				sortCol = col;
				m_ListCtrl.setOrderNull(col);
				send();
			} else if (m_ListCtrl.ifFire) {
				m_ListCtrl.ifFire = false;
				openRow();
			}
			m_ListCtrl.ifPageDown = m_ListCtrl.ifPageUp = m_ListCtrl.ifBottom = m_ListCtrl.ifTop = false;
			break;
		case EVENT_OPEN:
			openRow();
			break;
		case EVENT_BACK:
			AppInfo.setNetEngineItem();
			AppInfo.mView.callSelf();
			break;
		}
	}
}
