/*
 * Shows fund NAV data in one of two modes chosen by marketID: "10" draws one fund's history as a
 * line with a cursor, anything else fills a list of the latest NAVs. send clears the data and
 * posts request 57; setData takes the parsed reply, rebuilds the list in list mode and puts the
 * cursor on the last row. paint and the key and pen handlers each branch on the same marketID
 * test, so changing it between send and setData makes them read the data in the other mode.
 */
package fund;

import app.AppInfo;

import dataStructure.FundQuoteData;
import gui.Gui;
import gui.GuiCallBackListener;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import listctrl.GuiListCtrl;

import talriria.Quote;
import talriria.UnPackHead;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathTools;

/**
 * 基金净值图: with marketID "10" one fund's history NAV as a line, the cursor moved by left and
 * right or a tap; otherwise the open-end funds' latest NAVs in a list, whose fire calls the
 * listener. Both are asked by request 57 through Quote, which posts it to m_sHistoryNav or
 * m_sOpenNav.
 */
public class FundChart extends Gui {
	/**
	 * Column heads in the order setData fills columns 0 to 4.
	 */
	static final String[] HEADS = { "名称", "单位净值", "累计净值", "日增长率", "日期" };

	public String marketID = "";
	FundQuoteData data;
	GuiListCtrl m_ListCtrl;
	GuiCallBackListener listener;
	Object input;
	/** The history row under the cursor. */
	int cursor;

	public FundChart(int x, int y, int w, int h) {
		super(x, y, w, h);
		m_ListCtrl = new GuiListCtrl(new Rect(x, y, w, h));
		m_ListCtrl.setListener(this, null);
		m_ListCtrl.setHeadData(HEADS, -1);
		m_ListCtrl.setCtrlColor(0XFF000000, 0X00333333, 0X00555555, 0XFF000000, 0X00FFFFFE, 1);
	}

	public void setListener(GuiCallBackListener listener, Object input) {
		this.listener = listener;
		this.input = input;
	}

	/** Request 57: no args for the list, str code for that fund's history (marketID "10"). */
	public void send(String code) {
		// Clearing data blanks the history chart until the reply arrives.
		data = null;
		byte[] a = new byte[0];
		if (marketID.equals("10")) {
			byte[] c = code.getBytes();
			// The argument is one length byte, then the code's bytes in the platform default
			// encoding.
			a = new byte[c.length + 1];
			a[0] = (byte) c.length;
			System.arraycopy(c, 0, a, 1, c.length);
		}
		Quote.getInstance().setView(this, UnPackHead.pack(57, a));
	}

	public void setData(FundQuoteData d) {
		data = d;
		// The cursor starts on the last row, the newest entry of a history.
		cursor = d.m_Len - 1;
		if (!marketID.equals("10")) {
			// The selected row is kept across the rebuild and clamped to the new row count.
			int sel = m_ListCtrl.getSelectRowIndex();
			m_ListCtrl.deleteAllItem();
			for (int i = 0; i < d.m_Len; i++) {
				int color = ColorTools.getUpDownColor(d.m_nNav[i], d.m_nPreNav[i]);
				m_ListCtrl.addData(0, d.m_sName[i], 0x00FFFFFE);
				m_ListCtrl.addData(1, MathTools.longToString(d.m_nNav[i], 4), color);
				m_ListCtrl.addData(2, MathTools.longToString(d.m_nTotalNav[i], 4), 0x00FFFFFE);
				m_ListCtrl.addData(3, MathTools.GetRisePer(d.m_nNav[i], d.m_nPreNav[i]), color);
				m_ListCtrl.addData(4, date(d.m_nDate[i]), 0x00FFFF00);
			}
			m_ListCtrl.setSelectIndex(sel < d.m_Len ? sel : d.m_Len - 1);
		}
		AppInfo.mCanvas.repaints();
	}

	/** Row of the selected fund in the list, -1 when there is none. */
	public int getSelect() {
		int sel = m_ListCtrl.getSelectRowIndex();
		return data != null && m_ListCtrl.isSelRecord(sel) && sel < data.m_Len ? sel : -1;
	}

	static String date(int d) {
		// Month and day are built digit by digit, so a single-digit month or day keeps its leading
		// zero, as in 03.
		return d / 10000 + "-" + d / 1000 % 10 + d / 100 % 10 + "-" + d / 10 % 10 + d % 10;
	}

	/** The chart's area: below two text lines, above the line of dates. */
	private Rect chartRect() {
		int lh = AppInfo.fontHeight + 4;
		// Leaves two text rows of height fontHeight + 4 above the chart and one below it for the
		// dates.
		return new Rect(m_rect.m_nLeft + 2, m_rect.m_nTop + lh * 2, m_rect.m_nWidth - 4, m_rect.m_nHeight - lh * 3);
	}

	private int xOf(Rect r, int i) {
		// Rows are spread evenly from the left edge to the right: with width 101 and 11 rows, row
		// i sits at left + i * 10. A single row sits in the middle.
		return data.m_Len < 2 ? r.m_nLeft + r.m_nWidth / 2 : r.m_nLeft + i * (r.m_nWidth - 1) / (data.m_Len - 1);
	}

	public void paint(Graphics g) {
		if (!marketID.equals("10")) {
			m_ListCtrl.paint(g);
			return;
		}
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		DrawTools.FillRect(g, m_rect, 0);
		if (data == null || data.m_Len == 0) {
			return;
		}
		int lh = AppInfo.fontHeight + 4;
		int x = m_rect.m_nLeft + 2;
		// The text lines describe the row under the cursor.
		int i = cursor;
		int color = ColorTools.getUpDownColor(data.m_nNav[i], data.m_nPreNav[i]);
		DrawTools.DrawString(g, data.m_sName[i] + " " + date(data.m_nDate[i]), x, m_rect.m_nTop + 2, 0xFFFFFE);
		String nav = "净值" + MathTools.longToString(data.m_nNav[i], 4);
		DrawTools.DrawString(g, nav, x, m_rect.m_nTop + lh, color);
		x += FontTools.getFontWidth(nav) + 6;
		String total = "累计" + MathTools.longToString(data.m_nTotalNav[i], 4);
		DrawTools.DrawString(g, total, x, m_rect.m_nTop + lh, 0xFFFFFE);
		x += FontTools.getFontWidth(total) + 6;
		DrawTools.DrawString(g, MathTools.GetRisePer(data.m_nNav[i], data.m_nPreNav[i]), x, m_rect.m_nTop + lh, color);

		Rect r = chartRect();
		int max = data.m_nNav[0], min = max;
		for (int j = 1; j < data.m_Len; j++) {
			max = Math.max(max, data.m_nNav[j]);
			min = Math.min(min, data.m_nNav[j]);
		}
		// Widened when every NAV is equal, so the range passed to getScalePos is never zero.
		if (max == min) {
			max = min + 1;
		}
		DrawTools.DrawRect(g, r, 0x990000);
		int h = r.m_nHeight - 1;
		int px = 0, py = 0;
		for (int j = 0; j < data.m_Len; j++) {
			int cx = xOf(r, j);
			// y is measured up from the bottom edge less one, so the lowest NAV sits at the
			// bottom.
			int cy = r.m_nBottom - 1 - (int) MathTools.getScalePos(data.m_nNav[j] - min, max - min, h);
			if (j > 0) {
				DrawTools.DrawLine(g, px, py, cx, cy, 0xFFFF00);
			}
			px = cx;
			py = cy;
		}
		int cx = xOf(r, cursor);
		DrawTools.DrawLine(g, cx, r.m_nTop, cx, r.m_nBottom - 1, 0xFFFFFE);
		DrawTools.DrawStringNumber(g, MathTools.longToString(max, 4), r.m_nLeft + 2, r.m_nTop + 2, 0xFF0000);
		DrawTools.DrawStringNumber(g, MathTools.longToString(min, 4), r.m_nLeft + 2,
				r.m_nBottom - 2 - DrawTools.getNumberHeight(), 0x339900);
		// The first and last dates label the two ends of the x axis.
		String last = date(data.m_nDate[data.m_Len - 1]);
		DrawTools.DrawString(g, date(data.m_nDate[0]), r.m_nLeft, r.m_nBottom + 2, 0xFFFF00);
		DrawTools.DrawString(g, last, r.m_nRight - FontTools.getFontWidth(last), r.m_nBottom + 2, 0xFFFF00);
	}

	public boolean onKeyDown(short key) {
		if (!marketID.equals("10")) {
			return m_ListCtrl.onKeyDown(key);
		}
		// In chart mode only left (3) and right (4) are handled, and only once data has arrived.
		if (data == null || (key != 3 && key != 4)) {
			return false;
		}
		cursor = Math.max(0, Math.min(data.m_Len - 1, cursor + (key == 3 ? -1 : 1)));
		return true;
	}

	public boolean onPenDown(short x, short y) {
		if (!marketID.equals("10")) {
			return m_ListCtrl.onPenDown(x, y);
		}
		Rect r = chartRect();
		if (data == null || data.m_Len < 2 || !Rect.isInRect(r, x, y)) {
			return false;
		}
		// Inverse of xOf, rounded to the nearest row: with width 101 and 11 rows, a tap 14 pixels
		// in gives (140 + 50) / 100 = 1 and one 15 pixels in gives 2.
		cursor = ((x - r.m_nLeft) * (data.m_Len - 1) + (r.m_nWidth - 1) / 2) / (r.m_nWidth - 1);
		return true;
	}

	public boolean onPenMove(short x, short y) {
		// In chart mode a drag keeps moving the cursor, as a tap does.
		return marketID.equals("10") ? onPenDown(x, y) : m_ListCtrl.onPenMove(x, y);
	}

	/** The list's fire goes to the listener; its paging flags have nothing to page. */
	public void onCallBack(Object obj) {
		boolean fire = m_ListCtrl.ifFire;
		// Every flag is cleared before the listener runs, so each fire is reported once.
		m_ListCtrl.ifFire = m_ListCtrl.ifPageDown = m_ListCtrl.ifPageUp = m_ListCtrl.ifTop = m_ListCtrl.ifBottom = false;
		if (fire && listener != null) {
			listener.onCallBack(input);
		}
	}
}
