/*
 * Exercises the quote lists through the emulator after one login shared by all tests: market-list
 * paging and header sorting, rankings by speed code and tile, global-market sublists and recently
 * viewed stocks. Each test sends keys or pen taps to AppInfo.mView and then polls with Emu.until
 * until the list's data reflects the request. Tests share the app state left by earlier ones.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import dataStructure.F6Data;
import listctrl.GuiListCtrl;
import listctrl.LineItem;

/** 行情走势, 综合排名, 全球市场 and 最近浏览, logged in against the stand-in's data/stocks.txt. */
public class MarketListsTest {
	/**
	 * Saves the registration phone and certificate before the key press that starts login, and
	 * fails the whole class if login does not succeed within 20 seconds.
	 */
	@BeforeClass
	public static void home() throws Exception {
		RegisterTest.launch();
		RegView.SaveRegPhone("13800138000");
		RegView.SaveRegCertificate("5F3A9C0E7B21D464");
		RegisterTest.key(Canvas.FIRE);
		assertTrue(Emu.until(() -> AppInfo.ifLoginSuccess, 20000));
	}

	/**
	 * Uses m_Len as the row count, so the result holds exactly the rows the data reports.
	 */
	static String[] codes(F6Data d) {
		String[] c = new String[d.m_Len];
		for (int i = 0; i < c.length; i++)
			c[i] = d.m_CodeInfo[i].m_sCode;
		return c;
	}

	static void waitFor(String what, Emu.Cond c) {
		assertTrue(what, Emu.until(c, 10000));
	}

	/** Taps the header of scrolling column col (from 1) of l, as the pen does. */
	static void tapHead(GuiListCtrl l, int col) throws Exception {
		// The x of column col is the list's left edge plus the widths of columns 0 to col-1, read
		// from the private items array. For example, col 1 lands just right of the first column,
		// and the +2/+4 offsets keep the tap inside the header.
		Field f = GuiListCtrl.class.getDeclaredField("items");
		f.setAccessible(true);
		LineItem[] items = (LineItem[]) f.get(l);
		int x = l.m_rect.m_nLeft;
		for (int i = 0; i < col; i++)
			x += items[i].getWidth(-1);
		AppInfo.mView.gView.onPenDown((short) (x + 2), (short) (l.m_rect.m_nTop + 4));
	}

	/** Rows i and i+1 keep the order: rise (cur/preClose - 1) highest first. */
	static boolean byRise(F6Data d) {
		// Cross-multiplies in long instead of dividing, which also keeps the products from
		// overflowing int. For example, 110/100 against 105/100 gives 11000 ≥ 10500, so that pair
		// is in order. Equal rises pass, and a list of zero or one row counts as sorted.
		for (int i = 0; i + 1 < d.m_Len; i++)
			if ((long) d.m_nCur[i] * d.m_nPreCls[i + 1] < (long) d.m_nCur[i + 1] * d.m_nPreCls[i])
				return false;
		return true;
	}

	/** 行情走势 pages down and up by the rows it shows and sorts by a tapped header. */
	@Test
	public void marketListPagesAndSorts() throws Exception {
		AppInfo.mView.SelectMainMenu(1);
		final DynamicView d = AppInfo.mView.qView.dView;
		final GuiListCtrl l = d.m_ListCtrl;
		final int rows = l.getShowMaxRow();
		// A page is complete once it holds as many rows as the list shows. With 9 stocks in total,
		// the second page holds 9 - rows, capped at rows.
		waitFor("first page", () -> d.fData.m_Len == rows && d.fData.m_nStart == 0);
		assertEquals(9, d.fData.m_nTotal);
		assertEquals("600000", d.fData.m_CodeInfo[0].m_sCode);
		for (int i = 1; i < rows; i++)
			RegisterTest.key(Canvas.DOWN);
		assertEquals(rows - 1, l.getSelectRowIndex());
		RegisterTest.key(Canvas.DOWN);
		waitFor("second page", () -> d.fData.m_nStart == rows && l.getSelectRowIndex() == 0);
		assertEquals(Math.min(rows, 9 - rows), d.fData.m_Len);
		for (int i = 0; i < d.fData.m_Len; i++)
			RegisterTest.key(Canvas.DOWN);
		// DOWN on the last row of the last page must not request another page. The sleep gives
		// such a request time to change d.start before it is checked.
		Thread.sleep(500);
		assertEquals("no page after the last", rows, d.start);
		for (int i = 0; i < d.fData.m_Len; i++)
			RegisterTest.key(Canvas.UP);
		waitFor("back to the first page, its last row", () -> d.fData.m_nStart == 0 && l.getSelectRowIndex() == rows - 1);
		for (int i = 0; i < rows; i++)
			RegisterTest.key(Canvas.UP);
		Thread.sleep(500);
		assertEquals("no page before the first", 0, d.start);

		tapHead(l, 1);
		// The first tap sorts column 1 highest first (order type 0); a second tap reverses the
		// order.
		waitFor("sorted by 最新, highest first", () -> d.sortCol == 1 && d.fData.m_CodeInfo[0].m_sCode.equals("600519"));
		assertEquals(0, l.getOrderType(1));
		tapHead(l, 1);
		waitFor("a second tap turns the order", () -> d.order == 1 && d.fData.m_CodeInfo[0].m_sCode.equals("600028"));
	}

	/** Each speed code and the tile rank their market by 涨幅; 69 ranks the boards. */
	@Test
	public void rankingsBySpeedCode() throws Exception {
		// These are parallel arrays: for each speed code, the row count expected and the prefix
		// every code in its ranking must start with. An empty prefix accepts any code.
		String[] keys = { "61", "62", "63", "64", "65", "66", "67", "68", "632" };
		int[] counts = { 5, 1, 4, 1, 1, 1, 9, 2, 1 };
		String[] first = { "6", "9", "", "2", "0", "1", "", "", "300" };
		for (int k = 0; k < keys.length; k++) {
			AppInfo.mView.callSelf();
			AppInfo.mView.speedKey(keys[k]);
			final RankView r = AppInfo.mView.qView.rView;
			waitFor(keys[k], () -> r.fData != null);
			assertEquals(keys[k], counts[k], r.fData.m_Len);
			assertTrue(keys[k], byRise(r.fData));
			for (String c : codes(r.fData))
				assertTrue(keys[k] + " " + c, c.startsWith(first[k]));
		}
		AppInfo.mView.callSelf();
		AppInfo.mView.SelectMainMenu(2);
		final RankView r = AppInfo.mView.qView.rView;
		waitFor("综合排名", () -> r.fData != null && r.fData.m_Len == 9 && byRise(r.fData));
		tapHead(r.m_ListCtrl, 1);
		waitFor("ranked by 最新", () -> r.fData.m_CodeInfo[0].m_sCode.equals("600519"));

		AppInfo.mView.callSelf();
		AppInfo.mView.speedKey("69");
		final RankView b = AppInfo.mView.qView.rView;
		// Speed code 69 puts the rank view in board mode before the board data arrives.
		assertEquals(2, b.mbType);
		waitFor("boards", () -> b.bData != null);
		assertEquals(6, b.bData.m_Len);
		for (int i = 0; i + 1 < b.bData.m_Len; i++)
			assertTrue(b.bData.m_nRise[i] >= b.bData.m_nRise[i + 1]);
	}

	/** 全球市场 lists HK indices, world indices, forex, futures and goods, and comes back. */
	@Test
	public void globalMarkets() throws Exception {
		AppInfo.mView.callSelf();
		AppInfo.mView.SelectMainMenu(5);
		String[][] expect = { { "HSI", "HSCEI" }, { "DJI", "IXIC", "N225" }, { "USDCNY", "EURUSD", "GBPUSD", "USDJPY", "AUDUSD" },
				{ "IF0001", "CL0001" }, { "AU9999" } };
		for (int i = 0; i < expect.length; i++) {
			final WorldMarketView w = AppInfo.mView.wmView;
			assertTrue(AppInfo.mView.gView.hasNode(w.gList));
			if (i > 0)
				RegisterTest.key(Canvas.DOWN);
			RegisterTest.key(Canvas.FIRE);
			final DynamicView d = AppInfo.mView.qView.dView;
			final String[] e = expect[i];
			// The first two entries fill the quote list with codes. The rest fill a table whose
			// first column holds the codes, and moving DOWN past the last row of 外汇 loads its page
			// 2.
			if (i < 2) {
				waitFor(e[0], () -> d.fData != null && Arrays.asList(codes(d.fData)).equals(Arrays.asList(e)));
			} else {
				waitFor(e[0], () -> d.tData != null && d.tData.rows.length == e.length);
				String[] got = new String[e.length];
				for (int j = 0; j < e.length; j++)
					got[j] = d.tData.rows[j][0];
				assertEquals(Arrays.asList(e), Arrays.asList(got));
				for (int j = 0; j < e.length; j++)
					RegisterTest.key(Canvas.DOWN);
				if (i == 2) // 外汇 has a second table page
					waitFor("next table page", () -> d.tData.curPage == 2 && d.tData.rows[0][0].equals("USDHKD"));
				else
					assertEquals(0, d.start);
			}
			// Returns to the global list, which the next pass asserts before moving down to its
			// entry.
			RegisterTest.key(-7);
		}
		assertTrue(AppInfo.mView.gView.hasNode(AppInfo.mView.wmView.gList));
	}

	/** 最近浏览 lists the stocks viewed, newest first, and opens one. */
	@Test
	public void recentlyViewed() throws Exception {
		final HistoryView h = AppInfo.historyView;
		for (final String code : new String[] { "600036", "000002" }) {
			AppInfo.mView.callSelf();
			AppInfo.mView.speedKey(code);
			// Each code must be newest before the next is opened, so the history order checked
			// below is fixed.
			waitFor("viewed " + code, () -> h.hasHistory() && h.codes.elementAt(0).equals(code));
		}
		AppInfo.mView.callSelf();
		RegisterTest.key(-6);
		RegisterTest.key(Canvas.FIRE);
		waitFor("history", () -> h.fData != null && h.fData.m_Len >= 2);
		assertEquals("000002", h.fData.m_CodeInfo[0].m_sCode);
		assertEquals("600036", h.fData.m_CodeInfo[1].m_sCode);
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.FIRE);
		waitFor("opened, now newest", () -> h.codes.elementAt(0).equals("600036"));
	}
}
