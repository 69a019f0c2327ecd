/*
 * Runs a two-entry date-range form for one of four queries, and curType picks both the query and
 * its title. init builds the focus panel once, then refills both dates on every call; init2 keeps
 * whatever was typed. paint and input events reach the panel only after it exists. getStartTime
 * and getEndTime read the trimmed entries back.
 */
package trade;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiTextEntry;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;

import tools.FontTools;
import tools.Util;

import view.GeneralView;

/**
 * 查询条件输入：起止日期（年月日，如 20240101），类型 0 委托查询、1 成交查询、2 资金流水、3 配号查询
 */
public class QueryRequestView extends Gui {
	private GeneralView gView;
	private int curType = 0;
	private String[] titles = { "委托查询", "成交查询", "资金流水", "配号查询" };

	private GuiFocusPanle gFp;

	private GuiTextEntry startTime;

	private GuiTextEntry endTime;

	private int gapX = 10;

	private int gapY = 10;

	private int pHeight = FontTools.getHeight() + 4;

	public QueryRequestView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView gView) {
		this.gView = gView;
		// Passes null to the shared m_ChangeCode, which entry then hands to each date entry, so
		// setView must run before init.
		this.gView.m_ChangeCode.setView(null);
	}

	public void setQueryType(int type) {
		curType = type;
	}

	public int getCurType() {
		return curType;
	}

	/**
	 * Builds the form on first use and sets the range to the last 30 days, ending today.
	 */
	public void init() {
		if (gFp == null) {
			gFp = new GuiFocusPanle(m_rect);
			gFp.setBgColor(0xebebeb);
			// Each entry is two text lines high, and the end date sits gapY below the start date's
			// bottom, so the order of these two calls fixes the layout.
			startTime = entry("起始日期", gFp.m_rect.m_nTop + gapY);
			endTime = entry("终止日期", startTime.m_rect.m_nBottom + gapY);
			gFp.addItem(startTime);
			gFp.addItem(endTime);
		}
		Calendar c = Calendar.getInstance();
		endTime.setMessage(Util.getYYYYMMDD(c));
		// Thirty days in milliseconds. The L suffix makes the product a long, because 2592000 *
		// 1000 = 2592000000 is past the int maximum of 2147483647.
		c.setTime(new Date(System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L));
		startTime.setMessage(Util.getYYYYMMDD(c));
		// Every refill puts focus back on the start date.
		startTime.setFocus(true);
		endTime.setFocus(false);
	}

	private GuiTextEntry entry(String title, int top) {
		GuiTextEntry e = new GuiTextEntry(gFp.m_rect.m_nLeft + gapX, top, gFp.m_rect.m_nWidth - gapX * 2, pHeight * 2);
		e.setTitle(title);
		e.setInputType(10002);
		// Eight digits hold exactly one yyyyMMdd date.
		e.setNumberLimitation(8);
		e.setLayout(20000);
		e.setChangeCode(gView.m_ChangeCode);
		return e;
	}

	/**
	 * Shows the form again as it was; a form never built is built now.
	 */
	public void init2() {
		if (gFp == null) {
			init();
		}
	}

	public void setTitle() {
		gView.title.cleanAll();
		// curType indexes titles directly, so a type outside 0..3 throws
		// ArrayIndexOutOfBoundsException here.
		gView.title.appendTitle(titles[curType]);
	}

	public void setOrderEvent(GuiCallBackListener l, Object obj) {
		GuiItem item = new GuiItem(gView.tBar.m_rect.m_nLeft, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"),
				gView.tBar.m_rect.m_nHeight);
		item.setItem("确定");
		item.setListener(l, obj);
		// Clearing first leaves 确定 as the only left soft key, placed at the toolbar's left edge.
		gView.cleanTBL();
		gView.setTBLTop(item);
	}

	public void setBackEvent(GuiCallBackListener l, Object obj) {
		// Right-aligned: the item starts one text width left of the toolbar's right edge.
		int x = gView.tBar.m_rect.m_nRight - FontTools.getFontWidth("返回");
		GuiItem item = new GuiItem(x, gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("返回"),
				gView.tBar.m_rect.m_nHeight);
		item.setItem("返回");
		item.setListener(l, obj);
		gView.cleanTBR();
		gView.setTBRTop(item);
	}

	/**
	 * yyyyMMdd as typed, or null when empty.
	 */
	public String getStartTime() {
		return text(startTime);
	}

	public String getEndTime() {
		return text(endTime);
	}

	private String text(GuiTextEntry e) {
		String s = e != null ? e.getMessage() : null;
		// Whitespace-only input counts as empty, and "  20240101 " comes back as "20240101".
		return s == null || s.trim().length() < 1 ? null : s.trim();
	}

	public void paint(Graphics g) {
		if (gFp != null) {
			gFp.paint(g);
		}
	}

	public boolean onKeyDown(short key) {
		// Until init builds the panel, every event reports false (not handled).
		return gFp != null ? gFp.onKeyDown(key) : false;
	}

	public boolean onPenDown(short x, short y) {
		return gFp != null ? gFp.onPenDown(x, y) : false;
	}

	public boolean onPenMove(short x, short y) {
		return gFp != null ? gFp.onPenMove(x, y) : false;
	}
}
