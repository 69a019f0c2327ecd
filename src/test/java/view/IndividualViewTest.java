package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import chart.KChart;
import chart.MinChart;
import dataStructure.KData;
import dataStructure.KPoint;
import gui.Gui;
import gui.Rect;
import infonet.XmlInfoItem;
import pelvebex.HttpTools;

/** 个股, logged in against the stand-in's data/stocks.txt: the code is entered as 查 confirms it. */
public class IndividualViewTest {
	static IndividualView v;

	@BeforeClass
	public static void home() throws Exception {
		RegisterTest.launch();
		RegView.SaveRegPhone("13800138000");
		RegView.SaveRegCertificate("5F3A9C0E7B21D464");
		RegisterTest.key(Canvas.FIRE);
		assertTrue(Emu.until(() -> AppInfo.ifLoginSuccess, 20000));
	}

	static void waitFor(String what, Emu.Cond c) {
		assertTrue(what, Emu.until(c, 20000));
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Opens code from home as 查 does, and waits for its minute chart. */
	static void open(String code, final String name) {
		AppInfo.mView.callSelf();
		AppInfo.mView.speedKey(code);
		v = AppInfo.idView;
		waitFor(name, () -> v.minChart.getMinData() != null && name.equals(v.minChart.getName()));
	}

	/** 弹出菜单的第n项 (0 分时走势 ... 5 卖出). */
	static void menu(int n) {
		RegisterTest.key(-6);
		for (int i = 0; i < n; i++)
			RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.FIRE);
	}

	/** Minute chart, its cursor by key and tap, the info-mine mark; a search with several hits. */
	@Test
	public void minuteChart() throws Exception {
		open("600000", "浦江银行");
		int n = v.minChart.getMinData().m_points.length;
		assertEquals(102000, v.minChart.getMinData().m_nPreCls);
		assertTrue(v.minChart.getMinData().m_points[n - 1].m_nAvgPrice > 0);
		RegisterTest.key(Canvas.LEFT);
		RegisterTest.key(Canvas.LEFT);
		assertEquals(n - 3, AppInfo.mColIndex);
		int th = AppInfo.fontHeight + 2;
		AppInfo.mView.onPenDown((short) (v.m_rect.m_nLeft + 4), (short) (v.m_rect.m_nTop + th + 20));
		assertTrue(AppInfo.mColIndex < 5);
		assertTrue(AppInfo.historyView.hasHistory());

		waitFor("info-mine", () -> AppInfo.minVector != null && AppInfo.minVector.size() == 2);
		// fetched in wap mode, the info mine keeps the gateway on for the requests after it
		assertEquals(1, AppInfo.m_bGprsMode);
		assertTrue(HttpTools.isWapGateway);
		XmlInfoItem item = (XmlInfoItem) AppInfo.minVector.elementAt(0);
		v.paint(Image.createImage(240, 320).getGraphics());
		int x = v.m_rect.m_nLeft + 1 + Integer.parseInt(item.time.substring(3)) - 30;
		AppInfo.mView.onPenDown((short) x, (short) (v.m_rect.m_nTop + th + 2));
		assertTrue(AppInfo.mView.gView.noticeBox.isShow());
		assertTrue(((String) field(AppInfo.mView.gView.noticeBox, "messages")).startsWith(item.content));
		RegisterTest.key(Canvas.FIRE);
		assertFalse(AppInfo.mView.gView.noticeBox.isShow());
		// an afternoon mark sits 210 minutes after 09:30, at 14:30
		item.time = "14:30";
		v.paint(Image.createImage(240, 320).getGraphics());
		AppInfo.mView.onPenDown((short) (v.m_rect.m_nLeft + 1 + 210), (short) (v.m_rect.m_nTop + th + 2));
		assertTrue(AppInfo.mView.gView.noticeBox.isShow());
		RegisterTest.key(Canvas.FIRE);

		AppInfo.mView.callSelf();
		AppInfo.mView.speedKey("SZ");
		waitFor("four hits", () -> AppInfo.mView.gView.hasNode(AppInfo.msView.m_ListCtrl));
		assertEquals(4, AppInfo.msView.pData.m_Len);
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.FIRE);
		waitFor("the second hit", () -> v.minChart.getMinData() != null && "深证成指".equals(v.minChart.getName()));
		RegisterTest.key(-7);
		assertTrue(AppInfo.mView.isShow());
	}

	/** 中科转让 has no session times of its own: after 恒生指数 it reads 09:30 on, 13:00 after 11:30. */
	@Test
	public void minuteTimesWithoutMarketTimes() throws Exception {
		open("HSI", "恒生指数");
		open("430002", "中科转让");
		Method time = MinChart.class.getDeclaredMethod("getTime", int.class);
		time.setAccessible(true);
		assertEquals("9:30", time.invoke(v.minChart, 0));
		assertEquals("13:00", time.invoke(v.minChart, 121));
	}

	/** K-line through its eight periods and seven panels; the window scrolls with the cursor. */
	@Test
	public void kLine() throws Exception {
		open("600000", "浦江银行");
		Image img = Image.createImage(240, 320);
		menu(1);
		waitFor("日K", () -> v.kChart.getKData() != null);
		for (int p = 0; p < IndividualView.PERIODS.length; p++) {
			final KData before = v.kChart.getKData();
			RegisterTest.key(Canvas.FIRE);
			waitFor("period " + p, () -> v.kChart.getKData() != before);
			v.paint(img.getGraphics());
		}
		assertEquals(5, v.period);
		KChart k = v.kChart;
		for (int i = 0; i < KChart.INDEX.length; i++) {
			assertEquals(i, AppInfo.kIndex);
			v.paint(img.getGraphics());
			RegisterTest.key(Canvas.DOWN);
		}
		assertEquals(0, AppInfo.kIndex);
		int start = k.getStartPos();
		assertEquals(k.getDataCount(), start + k.getLineNum());
		for (int i = 0; i < k.getLineNum() + 5; i++)
			RegisterTest.key(Canvas.LEFT);
		assertEquals(start - 6, k.getStartPos());
		for (int i = 0; i < k.getDataCount(); i++)
			RegisterTest.key(Canvas.LEFT);
		assertEquals(0, k.getStartPos());
		for (int i = 0; i < 2 * k.getDataCount(); i++)
			RegisterTest.key(Canvas.RIGHT);
		assertEquals(k.getDataCount(), k.getStartPos() + k.getLineNum());
		AppInfo.kIndex = 1;
		AppInfo.mView.onPenDown((short) (v.m_rect.m_nLeft + 10), (short) (v.m_rect.m_nBottom - 10));
		assertEquals(2, AppInfo.kIndex);
		AppInfo.kIndex = 0;
	}

	/**
	 * Panels on bars flat, falling, then rising, scales shown: the labels read the values drawn at
	 * the top and mid-height (DMI in percent), DIF starts on MACD's zero line, a flat start gives
	 * KDJ the RSV of 50.
	 */
	@Test
	public void kLinePanelScales() throws Exception {
		KData d = new KData();
		d.m_KPoints = new KPoint[36];
		for (int i = 0; i < 36; i++) {
			KPoint p = d.m_KPoints[i] = new KPoint();
			p.m_nOpen = p.m_nCur = i < 10 ? 100000 : i < 30 ? 120000 - i * 2000 : i * 3000 - 30000;
			p.m_nHigh = p.m_nCur + (i < 10 ? 0 : 500);
			p.m_nLow = p.m_nCur - (i < 10 ? 0 : 500);
		}
		KChart k = new KChart(0, 0, 240, 280);
		k.setData(d, "日K");
		AppInfo.minkScale = 0;
		String[] panel = { "rsi", "dma", "dmi" };
		for (int i = 0; i < panel.length; i++) {
			Object p = field(k, panel[i]);
			Vector s = paint(k, p, new Vector());
			double u = i == 1 ? 10000 : 1, max = (Integer) field(p, "Max") / u, min = (Integer) field(p, "Min") / u;
			assertEquals(panel[i], max, Double.parseDouble((String) s.elementAt(0)), 0.01);
			assertEquals(panel[i], (max + min) / 2, Double.parseDouble((String) s.elementAt(1)), 0.01);
		}
		Vector lines = new Vector();
		paint(k, field(k, "macd"), lines);
		// the dotted middle, the zero line, bar 0's histogram, then DIF from bar 0, where it is 0
		assertEquals(((int[]) lines.elementAt(1))[2], ((int[]) lines.elementAt(3))[2]);
		paint(k, field(k, "kdj"), lines);
		// K from 50 weighted 2/3, the RSV weighted 1/3
		assertEquals(33 + 16, ((int[][]) field(field(k, "kdj"), "arCurves"))[0][0]);
		AppInfo.minkScale = 1;
	}

	/** Gives panel p the bars of k and paints it: the strings drawn, lines as {colour, x1, y1, x2, y2}. */
	static Vector paint(KChart k, Object p, final Vector lines) throws Exception {
		p.getClass().getMethod("setData", KChart.class).invoke(p, k);
		p.getClass().getMethod("setRect", Rect.class).invoke(p, new Rect(0, 200, 50, 80));
		final Vector s = new Vector();
		((Gui) p).paint(new Graphics() {
			int c;

			public void setColor(int rgb) {
				c = rgb;
			}

			public void drawLine(int x1, int y1, int x2, int y2) {
				lines.addElement(new int[] { c, x1, y1, x2, y2 });
			}

			public void drawString(String str, int x, int y, int anchor) {
				s.addElement(str);
			}

			public void setFont(Font f) {
			}
		});
		return s;
	}

	/** Tick details, the F10 page and back, buy from the stock. */
	@Test
	public void ticksF10AndBuy() throws Exception {
		open("600000", "浦江银行");
		menu(2);
		waitFor("ticks", () -> v.dData != null);
		assertEquals(30, v.dData.m_nTime.length);
		assertEquals(102000, v.dData.m_nPreCls);
		v.paint(Image.createImage(240, 320).getGraphics());

		menu(3);
		final Object wap = v.wap;
		waitFor("F10 page", () -> ((Vector) field(wap, "lines")).size() > 3);
		assertTrue(AppInfo.mView.gView.hasNode(v.wap));
		RegisterTest.key(-7);
		assertTrue(AppInfo.mView.gView.hasNode(v));

		menu(4);
		assertTrue(AppInfo.mView.ifTradeView);
		assertEquals("600000", field(AppInfo.mView.tView, "inputCode"));
		assertEquals(0, field(AppInfo.mView.tView, "mainListIndex"));
	}

	/** An unknown code shows the server's message, and the chart shows nothing. */
	@Test
	public void unknownCode() throws Exception {
		open("600000", "浦江银行");
		AppInfo.mView.callSelf();
		AppInfo.mView.speedKey("999999");
		RegisterTest.message("无此股票代码：999999", 10000);
		assertTrue(v.isError);
		RegisterTest.key(-7);
		assertTrue(AppInfo.mView.isShow());
		assertNotSame(v, AppInfo.mView.gView.show.getContents()[0]);
	}

	/** Speed code 03 opens the stock seen last, 04 the one before it. */
	@Test
	public void currentAndPreviousStock() throws Exception {
		open("600036", "招远银行");
		open("000001", "深发银行");
		open("03", "深发银行");
		open("04", "招远银行");
	}
}
