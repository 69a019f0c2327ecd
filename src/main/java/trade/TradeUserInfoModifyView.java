/*
 * Builds a focus panel of six text entries stacked downwards and reads them back by position, so
 * the order of titles decides which getter returns which entry. setView must come before
 * setBackEvent, setListener and init, because they use gView. Until init builds the panel, and
 * again after free, paint draws nothing, input handlers return false and getters return "".
 */
package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextEntry;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;

import view.GeneralView;

/**
 * 修改个人资料：姓名、电话、手机、地址、邮编、电子邮件，各一个输入框，按列名填入当前资料
 */
public class TradeUserInfoModifyView extends Gui {
	/**
	 * These serve both as entry labels and as the column names matched in info row 0, so a change
	 * here also stops that entry from being pre-filled.
	 */
	private String[] titles = { "姓名", "联系电话", "手机号码", "联系地址", "邮政编码", "电子邮件" };

	private GeneralView gView;
	private GuiFocusPanle gFp;
	private GuiTextEntry[] entries;
	private int gapX = 10, gapY = 6;
	/**
	 * Each entry is one text line tall plus 4 pixels.
	 */
	private int pHeight = FontTools.getHeight() + 4;

	public TradeUserInfoModifyView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void free() {
		gFp = null;
		entries = null;
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
		int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"), gView.tBar.m_rect.m_nHeight);
		item.setItem("返回");
		item.setListener(l, obj);
		gView.cleanTBR();
		gView.setTBRTop(item);
	}

	/**
	 * "确定" on the left soft key.
	 */
	public void setListener(GuiCallBackListener l, Object obj) {
		GuiItem item = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"),
				gView.tBar.m_rect.m_nHeight);
		item.setItem("确定");
		item.setListener(l, obj);
		gView.cleanTBL();
		gView.setTBLTop(item);
	}

	/**
	 * Row 0 names the columns, row 1 holds the current details; a column that is missing leaves
	 * its entry empty.
	 */
	public void init(String[][] info) {
		gView.title.cleanAll();
		gView.title.appendTitle("个人资料");
		gFp = new GuiFocusPanle(m_rect);
		gFp.setBgColor(0xebebeb);
		entries = new GuiTextEntry[titles.length];
		// Each entry starts gapY below the previous one's bottom. With m_nTop 40 the first entry
		// starts at 46.
		int top = m_rect.m_nTop + gapY;
		for (int i = 0; i < titles.length; i++) {
			entries[i] = new GuiTextEntry(m_rect.m_nLeft + gapX, top, m_rect.m_nWidth - gapX * 2, pHeight);
			entries[i].setTitle(titles[i] + ":");
			entries[i].setLayout(10000);
			entries[i].setNumberLimitation(40);
			entries[i].setChangeCode(gView.m_ChangeCode);
			// The guard keeps j inside both rows, and a title that appears twice in row 0 takes
			// the later column's value. For example, {{"手机号码","姓名"},{"A","B"}} fills entry 0 with
			// B and entry 2 with A.
			for (int j = 0; info != null && info.length > 1 && j < info[0].length && j < info[1].length; j++) {
				if (titles[i].equals(info[0][j])) {
					entries[i].setMessage(info[1][j]);
				}
			}
			gFp.addItem(entries[i]);
			top = entries[i].m_rect.m_nBottom + gapY;
		}
		// Focus starts on 姓名, the first entry.
		entries[0].setFocus(true);
	}

	private String get(int i) {
		// Entries are read live, so a getter returns whatever is typed at the moment of the call.
		return entries != null ? entries[i].getMessage() : "";
	}

	public String getUserName() {
		return get(0);
	}

	public String getPhoneNumber() {
		return get(1);
	}

	public String getHandPhoneNumber() {
		return get(2);
	}

	public String getAddress() {
		return get(3);
	}

	public String getZip() {
		return get(4);
	}

	public String getEmail() {
		return get(5);
	}

	public void paint(Graphics g) {
		if (gFp != null) {
			gFp.paint(g);
		}
	}

	public boolean onKeyDown(short key) {
		return gFp != null && gFp.onKeyDown(key);
	}

	public boolean onPenDown(short x, short y) {
		return gFp != null && gFp.onPenDown(x, y);
	}

	public boolean onPenMove(short x, short y) {
		return gFp != null && gFp.onPenMove(x, y);
	}
}
