package view;

import app.AppInfo;

import dataStructure.F6Data;
import gui.Gui;
import gui.GuiItem;
import gui.PopMenuItem;
import gui.Rect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.Quote;
import talriria.UnPackHead;

import tools.BytesTools;
import tools.FontTools;
import tools.LinkList;
import tools.Rms;

/**
 * 自选股: quotes of the stored stocks (request 43, answered by F6Data rows, refreshed by Quote). A
 * stock is added through the code pad and the search (request 46), and removed from the menu.
 * The list is kept in the record store: A shares and the rest under RMS_ZAS, Hong Kong (market
 * 6) under RMS_ZHKS, each as the bytes (market, code length, code) per stock; RMS_DEFAULT_OPTION
 * holds whether the default stocks of each were put in.
 */
public class OptionalView extends Gui {
	private static final String[] DEFAULT_A = { "1A0001", "399001", "600000", "000001" };
	private static final byte[] DEFAULT_A_MARKET = { 1, 2, 1, 2 };
	private static final String[] DEFAULT_H = { "HSI" };

	private final int EVENT_LIST = 0x100001;
	private final int EVENT_MENU = 0x100002;
	private final int EVENT_BACK = 0x100003;
	private final int EVENT_ADD = 0x100004;
	private final int EVENT_DEL = 0x100005;
	private final int EVENT_CALLSELF = 0x100006;

	GeneralView gView;
	GuiListCtrl m_ListCtrl;
	GuiItem item1, item2;
	LinkList titles;
	F6Data fData;
	/** The stored stocks: codes (String) and their markets (Byte). */
	Vector codes = new Vector();
	Vector markets = new Vector();

	public OptionalView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	/**
	 * Reads which default stocks were put in already into AppInfo.defultAStrock and defultHStrock.
	 */
	public static void getDefault() {
		byte[][] r = Rms.getInstance().getItemAll(Rms.RMS_DEFAULT_OPTION);
		if (r.length > 0 && r[0].length > 1) {
			AppInfo.defultAStrock = r[0][0];
			AppInfo.defultHStrock = r[0][1];
		}
	}

	public void setView(QuoteView qv, GeneralView g, int index) {
		gView = g;
		titles = gView.title.getTitleList();
		load();
		callSelf();
	}

	/** Puts the list, tool bar and menu back and asks for the quotes again. */
	public void callSelf() {
		AppInfo.ifShowTicker = true;
		gView.title.setTitleList(titles);
		gView.popMenu.setShow(false);
		gView.popMenu.reinit();
		if (m_ListCtrl == null) {
			m_ListCtrl = new GuiListCtrl(new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight));
			m_ListCtrl.setListener(this, new Integer(EVENT_LIST));
			DynamicView.setHead(m_ListCtrl, DynamicView.HEADS);
		}
		item1 = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("菜单"),
				gView.tBar.m_rect.m_nHeight);
		item1.setItem("菜单");
		item1.setListener(this, new Integer(EVENT_MENU));
		item2 = new GuiItem(gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nTop,
				FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item2.setItem("返回");
		item2.setListener(this, new Integer(EVENT_BACK));
		gView.cleanTBL();
		gView.cleanTBR();
		gView.setTBLTop(item1);
		gView.setTBRTop(item2);

		gView.cleanPM();
		PopMenuItem add = new PopMenuItem(1, 1, 1, 1);
		add.create((byte) 0, (byte) 1, "添加自选", false);
		add.setlistener(this, new Integer(EVENT_ADD));
		gView.setPM(add);
		PopMenuItem del = new PopMenuItem(1, 1, 1, 1);
		del.create((byte) 0, (byte) 2, "删除自选", false);
		del.setlistener(this, new Integer(EVENT_DEL));
		gView.setPM(del);
		AppInfo.mView.setMenuBrowse(this, new Integer(EVENT_CALLSELF));
		AppInfo.mView.setMenuDisclaimer(this, new Integer(EVENT_CALLSELF));
		AppInfo.mView.setMenuRecommend(this, new Integer(EVENT_CALLSELF));
		AppInfo.mView.addTopPage();
		AppInfo.mView.addExitApp();

		gView.setShow(m_ListCtrl);
		send();
	}

	/** Request 43: byte n, then each stock's market and code. */
	private void send() {
		Quote.getInstance().setView(this, UnPackHead.pack(43, toBytes(0)));
	}

	public void setData(F6Data d) {
		fData = d;
		int sel = m_ListCtrl.getSelectRowIndex();
		m_ListCtrl.deleteAllItem();
		for (int i = 0; i < d.m_Len; i++) {
			DynamicView.addRow(m_ListCtrl, d, i);
		}
		m_ListCtrl.setSelectIndex(sel < d.m_Len ? sel : d.m_Len - 1);
		AppInfo.mCanvas.repaints();
	}

	/**
	 * The code pad's text: searched by code or pinyin (request 46). Empty text is not taken.
	 */
	public boolean getStock(String code) {
		if (code.length() == 0) {
			return false;
		}
		gView.m_ChangeCode.setShow(false);
		byte[] b = code.getBytes();
		byte[] a = new byte[b.length + 1];
		a[0] = (byte) b.length;
		System.arraycopy(b, 0, a, 1, b.length);
		Quote.getInstance().setView(this, UnPackHead.pack(46, a));
		return true;
	}

	/**
	 * Adds the stock found (when not in the list yet), stores the list and shows it as stored:
	 * Hong Kong stocks after the others.
	 */
	public void updateF6Data(String code, byte market) {
		if (indexOf(code, market) < 0) {
			codes.addElement(code);
			markets.addElement(new Byte(market));
			save();
			load();
		}
		callSelf();
	}

	private int indexOf(String code, byte market) {
		for (int i = 0; i < codes.size(); i++) {
			if (codes.elementAt(i).equals(code) && ((Byte) markets.elementAt(i)).byteValue() == market) {
				return i;
			}
		}
		return -1;
	}

	/** Reads the stored list; the default stocks go in once, the first time. */
	private void load() {
		codes.removeAllElements();
		markets.removeAllElements();
		getDefault();
		read(Rms.RMS_ZAS);
		read(Rms.RMS_ZHKS);
		if (AppInfo.defultAStrock == 0) {
			for (int i = 0; i < DEFAULT_A.length; i++) {
				codes.addElement(DEFAULT_A[i]);
				markets.addElement(new Byte(DEFAULT_A_MARKET[i]));
			}
		}
		if (AppInfo.defultHStrock == 0) {
			for (int i = 0; i < DEFAULT_H.length; i++) {
				codes.addElement(DEFAULT_H[i]);
				markets.addElement(new Byte((byte) 6));
			}
		}
		if (AppInfo.defultAStrock == 0 || AppInfo.defultHStrock == 0) {
			AppInfo.defultAStrock = 1;
			AppInfo.defultHStrock = 1;
			Rms.getInstance().addRecordItem(new byte[] { 1, 1 }, Rms.RMS_DEFAULT_OPTION);
			save();
		}
	}

	private void read(byte tag) {
		byte[][] r = Rms.getInstance().getItemAll(tag);
		if (r.length == 0) {
			return;
		}
		byte[] b = r[0];
		for (int i = 1; i < b.length; i += 2 + b[i + 1]) {
			markets.addElement(new Byte(b[i]));
			codes.addElement(new String(b, i + 2, b[i + 1]));
		}
	}

	private void save() {
		Rms.getInstance().addRecordItem(toBytes(-6), Rms.RMS_ZAS);
		Rms.getInstance().addRecordItem(toBytes(6), Rms.RMS_ZHKS);
	}

	/**
	 * byte n, then (market, code length, code) of each stock: all of them (market 0), those of
	 * market 6, or those of any other market (-6).
	 */
	private byte[] toBytes(int market) {
		byte[] out = new byte[1];
		for (int i = 0; i < codes.size(); i++) {
			byte m = ((Byte) markets.elementAt(i)).byteValue();
			if (market == 0 || market == m || (market == -6 && m != 6)) {
				byte[] c = ((String) codes.elementAt(i)).getBytes();
				byte[] one = new byte[c.length + 2];
				one[0] = m;
				one[1] = (byte) c.length;
				System.arraycopy(c, 0, one, 2, c.length);
				out = BytesTools.appendBytes(out, one);
				out[0]++;
			}
		}
		return out;
	}

	private void remove() {
		int sel = m_ListCtrl.getSelectRowIndex();
		if (fData == null || !m_ListCtrl.isSelRecord(sel) || sel >= fData.m_Len) {
			return;
		}
		int i = indexOf(fData.m_CodeInfo[sel].m_sCode, fData.m_CodeInfo[sel].m_bMarket);
		if (i >= 0) {
			codes.removeElementAt(i);
			markets.removeElementAt(i);
			save();
		}
		callSelf();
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
			if (m_ListCtrl.ifFire) {
				m_ListCtrl.ifFire = false;
				int sel = m_ListCtrl.getSelectRowIndex();
				if (fData != null && sel < fData.m_Len) {
					DynamicView.open(this, gView, fData.m_CodeInfo[sel].m_sName, fData.m_CodeInfo[sel].m_sCode,
							fData.m_CodeInfo[sel].m_bMarket);
				}
			}
			m_ListCtrl.ifPageDown = m_ListCtrl.ifPageUp = m_ListCtrl.ifTop = m_ListCtrl.ifBottom = false;
			break;
		case EVENT_MENU:
			gView.popMenu.setShow(true);
			item2.setItem("取消");
			break;
		case EVENT_BACK:
			// "取消" while the menu is open closes the menu; "返回" goes home.
			if (gView.tBar.getRight(0).equals("返回")) {
				AppInfo.setNetEngineItem();
				AppInfo.mView.callSelf();
			} else {
				gView.popMenu.setShow(false);
				gView.popMenu.reinit();
				item2.setItem("返回");
			}
			break;
		case EVENT_ADD:
			gView.popMenu.setShow(false);
			item2.setItem("返回");
			gView.m_ChangeCode.setPassWord(false);
			gView.m_ChangeCode.setMaxInputSize(6);
			gView.m_ChangeCode.cleanInput();
			gView.m_ChangeCode.setView(this);
			gView.m_ChangeCode.setShow(true);
			break;
		case EVENT_DEL:
			remove();
			break;
		case EVENT_CALLSELF:
			callSelf();
			break;
		}
	}
}
