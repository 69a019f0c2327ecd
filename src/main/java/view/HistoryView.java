package view;

import app.AppInfo;

import dataStructure.F6Data;
import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.Quote;
import talriria.UnPackHead;

/**
 * 最近浏览: the stocks the individual stock view opened, newest first, with their quotes (request
 * 52, args as 43: byte n, then n times byte market and str code; answered by F6Data).
 */
public class HistoryView extends Gui {
	static final int MAX = 20;

	private final int EVENT_LIST = 0x100001;
	private final int EVENT_OPEN = 0x100002;
	private final int EVENT_BACK = 0x100003;

	GeneralView gView;
	GuiListCtrl m_ListCtrl;
	GuiCallBackListener backEvent;
	Object inputBack;
	/** Code and market of each stock viewed, newest first. */
	Vector codes = new Vector(), markets = new Vector();
	F6Data fData;

	public HistoryView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	/**
	 * Records a stock the individual stock view opens (AppInfo.historyView, created by MainView):
	 * it moves to the top of the list and 最近浏览 is enabled.
	 */
	public void addHistory(String code, byte market) {
		int i = codes.indexOf(code);
		if (i >= 0) {
			codes.removeElementAt(i);
			markets.removeElementAt(i);
		} else if (codes.size() == MAX) {
			codes.removeElementAt(MAX - 1);
			markets.removeElementAt(MAX - 1);
		}
		codes.insertElementAt(code, 0);
		markets.insertElementAt(new Byte(market), 0);
		if (AppInfo.mView != null) {
			AppInfo.mView.setBrowseEnable(true);
		}
	}

	public boolean hasHistory() {
		return codes.size() > 0;
	}

	public void setBackCommand(GuiCallBackListener backEvent, Object inputBack) {
		this.backEvent = backEvent;
		this.inputBack = inputBack;
	}

	public void setView(GeneralView g, int index) {
		gView = g;
		m_ListCtrl = new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight));
		m_ListCtrl.setListener(this, new Integer(EVENT_LIST));
		DynamicView.setHead(m_ListCtrl, DynamicView.HEADS);
		callSelf();
	}

	/** Shows the list and asks for the quotes of the stocks viewed. */
	private void callSelf() {
		gView.popMenu.setShow(false);
		gView.title.cleanAll();
		gView.setTitle("最近浏览");
		DynamicView.toolBar(this, gView, EVENT_OPEN, EVENT_BACK);
		gView.setShow(m_ListCtrl);
		byte[] a = new byte[1];
		a[0] = (byte) codes.size();
		for (int i = 0; i < codes.size(); i++) {
			byte[] c = ((String) codes.elementAt(i)).getBytes();
			byte[] b = new byte[a.length + 2 + c.length];
			System.arraycopy(a, 0, b, 0, a.length);
			b[a.length] = ((Byte) markets.elementAt(i)).byteValue();
			b[a.length + 1] = (byte) c.length;
			System.arraycopy(c, 0, b, a.length + 2, c.length);
			a = b;
		}
		Quote.getInstance().setView(this, UnPackHead.pack(52, a));
	}

	public void setData(F6Data d) {
		fData = d;
		int sel = m_ListCtrl.getSelectRowIndex();
		m_ListCtrl.deleteAllItem();
		for (int i = 0; i < d.m_Len; i++) {
			DynamicView.addRow(m_ListCtrl, d, i);
		}
		m_ListCtrl.setSelectIndex(sel < d.m_Len ? sel : 0);
		AppInfo.mCanvas.repaints();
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
			if (!m_ListCtrl.ifFire) {
				break;
			}
			m_ListCtrl.ifFire = false;
		case EVENT_OPEN:
			int sel = m_ListCtrl.getSelectRowIndex();
			if (fData != null && sel < fData.m_Len) {
				DynamicView.open(this, gView, fData.m_CodeInfo[sel].m_sName, fData.m_CodeInfo[sel].m_sCode,
						fData.m_CodeInfo[sel].m_bMarket);
			}
			break;
		case EVENT_BACK:
			AppInfo.setNetEngineItem();
			if (backEvent != null) {
				backEvent.onCallBack(inputBack);
			} else {
				AppInfo.mView.callSelf();
			}
			break;
		}
	}
}
