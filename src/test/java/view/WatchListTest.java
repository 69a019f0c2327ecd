package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import listctrl.GuiListCtrl;
import talriria.Quote;
import talriria.UnPackHead;

/** 自选股 and the index line, logged in against the stand-in. */
public class WatchListTest {
	static MainView m;
	static GeneralView g;

	@BeforeClass
	public static void login() throws Exception {
		RegisterTest.launch();
		RegView.SaveRegPhone("13800138000");
		RegView.SaveRegCertificate("5F3A9C0E7B21D464");
		RegisterTest.key(Canvas.FIRE);
		assertTrue(Emu.until(() -> AppInfo.ifLoginSuccess, 20000));
		m = AppInfo.mView;
		g = m.gView;
		// A first start keeps the default station (no station of the control reply matches the
		// fallback host it asked); the quote socket takes the reply's first, as 站点配置 would.
		AppInfo.netStation = AppInfo.QuoteUrls[0][1];
	}

	static void key(int k) {
		m.onKeyDown((short) k);
	}

	/** The names in the watch list once they are those given. */
	static void rows(String... names) {
		assertTrue("rows " + String.join(",", names), Emu.until(() -> {
			GuiListCtrl l = m.qView.pView.m_ListCtrl;
			if (l.getItemCount() != names.length)
				return false;
			for (int i = 0; i < names.length; i++)
				if (!names[i].equals(l.getColumnText(i, 0)))
					return false;
			return true;
		}, 8000));
	}

	/** A row for each stored stock, with its price. */
	static void stored() {
		assertTrue(Emu.until(() -> {
			OptionalView p = m.qView.pView;
			return p.m_ListCtrl.getItemCount() == p.codes.size() && "上证指数".equals(p.m_ListCtrl.getColumnText(0, 0))
					&& p.m_ListCtrl.getColumnText(0, 1).length() > 3;
		}, 12000));
	}

	/** Types on the code pad, opened from the menu's 添加自选, and confirms. */
	static void add(String text) {
		key(6);
		key(5);
		assertTrue(g.m_ChangeCode.isShow());
		g.m_ChangeCode.addInput(text);
		key(5);
	}

	@Test
	public void watchListShowsTheStoredStocksRefreshing() {
		AppInfo.m_bGprsMode = 0;
		AppInfo.updatePreTime = 5;
		m.callSelf();
		key(1);
		key(3);
		key(5);
		stored();
		assertTrue(AppInfo.startSokect);
		m.qView.pView.m_ListCtrl.deleteAllItem();
		stored();
		m.callSelf();
		m.speedKey("06");
		stored();
	}

	/**
	 * In wap mode: by code, by pinyin from several matches, an unknown code (its search is not
	 * sent again at the next refresh), remove, reopen.
	 */
	@Test
	public void addAndRemoveStocks() {
		AppInfo.m_bGprsMode = 1;
		AppInfo.updatePreTime = 1;
		Calendar c = Calendar.getInstance();
		// the clock as the refresh sees it inside its hours (10:00)
		AppInfo.m_iOffsetMinute = 600 - c.get(Calendar.HOUR_OF_DAY) * 60 - c.get(Calendar.MINUTE);
		m.callSelf();
		m.speedKey("06");
		rows("上证指数", "深证成指", "浦江银行", "深发银行", "恒生指数");
		add("600036");
		rows("上证指数", "深证成指", "浦江银行", "深发银行", "招远银行", "恒生指数");
		add("600303");
		assertTrue(Emu.until(() -> g.msgBox.isShow() && "无此股票代码".equals(g.msgBox.getData()), 8000));
		key(5);
		assertFalse(Emu.until(() -> g.msgBox.isShow(), 2500));
		add("SZ");
		assertTrue(Emu.until(() -> AppInfo.msView != null && AppInfo.msView.m_ListCtrl != null
				&& g.hasNode(AppInfo.msView.m_ListCtrl), 8000));
		assertEquals("111015", AppInfo.msView.m_ListCtrl.getColumnText(2, 0));
		key(2);
		key(2);
		key(5);
		rows("上证指数", "深证成指", "浦江银行", "深发银行", "招远银行", "深债1015", "恒生指数");
		key(2);
		key(2);
		key(6);
		key(2);
		key(5);
		rows("上证指数", "深证成指", "深发银行", "招远银行", "深债1015", "恒生指数");
		OptionalView before = m.qView.pView;
		m.callSelf();
		m.speedKey("06");
		assertNotSame(before, m.qView.pView);
		rows("上证指数", "深证成指", "深发银行", "招远银行", "深债1015", "恒生指数");
	}

	/** Several matches of a search the home screen asked for: the row picked opens its stock. */
	@Test
	public void pickFromTheHomeScreensMatches() {
		AppInfo.m_bGprsMode = 1;
		m.callSelf();
		Quote.getInstance().setView(m, UnPackHead.pack(46, new byte[] { 2, 'S', 'Z' }));
		assertTrue(Emu.until(() -> AppInfo.msView != null && g.hasNode(AppInfo.msView.m_ListCtrl), 8000));
		key(2);
		key(2);
		key(5);
		assertEquals("111015", AppInfo.idView.sCode);
	}

	@Test
	public void indexLineShowsTheIndexes() {
		Quote q = Quote.getInstance();
		assertTrue(Emu.until(() -> q.scrollData != null && q.scrollData.m_Len == 2, 10000));
		assertEquals("上证指数", q.scrollData.m_CodeInfo[0].m_sName);
		assertEquals("深证成指", q.scrollData.m_CodeInfo[1].m_sName);
		assertTrue(q.scrollData.m_nCur[0] > 0);
	}

	/** A type 45 reply on the socket shows the server's text. */
	@Test
	public void errorReplyShowsTheMessage() {
		AppInfo.m_bGprsMode = 0;
		m.callSelf();
		m.speedKey("06");
		Quote.getInstance().setView(m.qView.pView, UnPackHead.pack(120, new byte[0]));
		assertTrue(Emu.until(() -> g.msgBox.isShow() && "不支持的请求120".equals(g.msgBox.getData()), 8000));
		key(5);
	}
}
