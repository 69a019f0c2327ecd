package trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import gui.GuiButton;

public class TradeQueryTest {
	static boolean shown(QueryResultListCtrl l, String button) throws Exception {
		Field f = QueryResultListCtrl.class.getDeclaredField(button);
		f.setAccessible(true);
		return ((GuiButton) f.get(l)).isShow();
	}

	static int rows(QueryResultListCtrl l) {
		int n = 0;
		while (l.gListCtl.getColumnText(n, 0) != null)
			n++;
		return n;
	}

	static String first(TradeView tv) {
		return tv.qResultList.gListCtl.getColumnText(0, tv.qResultList.gListCtl.getColumnIndex("委托序号"));
	}

	/**
	 * 委托查询 over the last 30 days: ten orders, newest first, and only 下一页; down past the last
	 * row turns to page 2 (the four oldest, only 上一页), up on its first row back to page 1.
	 * A middle page shows both buttons. 配号查询 fills the same list with its own columns.
	 */
	@Test
	public void queriesAndPaging() throws Exception {
		TradeView tv = TradeRun.menu();
		TradeRun.pick(tv, 3);
		assertEquals(8, tv.tQuery.getStartTime().length());
		AppInfo.m_TradeUnuseTime = System.currentTimeMillis() - 29 * 60 * 1000L;
		RegisterTest.key(-6);
		assertTrue(Emu.until(() -> tv.qResultList != null && tv.qResultList.isShow(), 10000));
		// each request renews the idle time that re-locks trading
		assertTrue(System.currentTimeMillis() - AppInfo.m_TradeUnuseTime < 60000);
		QueryResultListCtrl l = tv.qResultList;
		assertEquals(10, rows(l));
		assertEquals("1022", first(tv));
		assertTrue(shown(l, "nextButton"));
		assertFalse(shown(l, "preButton"));

		for (int i = 0; i < 10; i++)
			RegisterTest.key(Canvas.DOWN);
		assertTrue(Emu.until(() -> "1007".equals(first(tv)), 10000));
		assertEquals(4, rows(l));
		assertEquals(2, TradeView.curPage);
		assertFalse(shown(l, "nextButton"));
		assertTrue(shown(l, "preButton"));

		RegisterTest.key(Canvas.UP);
		assertTrue(Emu.until(() -> "1022".equals(first(tv)), 10000));
		assertTrue(shown(l, "nextButton"));
		assertFalse(shown(l, "preButton"));

		// An answer for a middle page (another follows) shows both buttons.
		TradeView.curPage = 2;
		TradeHead head = new TradeHead();
		head.NextPages = "1";
		TradeResultBodyPackBase body = new TradeResultBodyPackBase();
		body.m_sResultCode = "0000";
		body.m_sData = new String[][] { { "委托序号" }, { "1" } };
		tv.receiveData(head, body);
		assertTrue(shown(l, "nextButton"));
		assertTrue(shown(l, "preButton"));

		RegisterTest.key(-7);
		RegisterTest.key(-7);
		TradeRun.pick(tv, 10);
		RegisterTest.key(-6);
		assertTrue(Emu.until(() -> tv.qResultList.isShow() && tv.qResultList.gListCtl.getColumnIndex("起始配号") >= 0, 10000));
		assertEquals(2, rows(tv.qResultList));
	}
}
