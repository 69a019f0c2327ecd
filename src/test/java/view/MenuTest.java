package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import customer.CustomerServiceTest;
import gui.Gui;

public class MenuTest {
	static GeneralView g;

	@BeforeClass
	public static void start() throws Exception {
		g = CustomerServiceTest.loggedIn();
	}

	static Field field(Object o, String name) throws Exception {
		for (Class c = o.getClass();; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
	}

	static Object shown() {
		Gui[] c = g.show.getContents();
		return c[c.length - 1];
	}

	/** The text of the page shown, line by line. */
	static String text() {
		try {
			Vector lines = (Vector) field(shown(), "lines").get(shown());
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < lines.size(); i++) {
				Vector line = (Vector) lines.elementAt(i);
				for (int j = 0; j < line.size(); j++)
					b.append(((Object[]) line.elementAt(j))[1]);
				b.append('\n');
			}
			return b.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** Opens the home menu and picks the entry moves down (negative: up) from the first. */
	static void pick(int moves) {
		RegisterTest.key(-6);
		assertTrue(g.popMenu.isShow());
		for (int i = 0; i < Math.abs(moves); i++)
			RegisterTest.key(moves > 0 ? Canvas.DOWN : Canvas.UP);
		RegisterTest.key(Canvas.FIRE);
	}

	static void home() {
		assertTrue(Emu.until(() -> "退出".equals(g.tBar.getRight(0)) && !g.popMenu.isShow(), 5000));
	}

	/** The home menu's 实时点评, 跑马灯, 设置帮助 and 退出系统 each do what they say; 取消 puts 退出 back. */
	@Test
	public void homeMenuEntries() throws Exception {
		pick(1);
		assertTrue(Emu.until(() -> text().contains("券商板块走强"), 10000));
		RegisterTest.key(-7);
		home();

		Object timer = field(g.ticker, "timer").get(g.ticker);
		field(timer, "time").setLong(timer, 3600000);
		assertTrue(Emu.until(() -> g.ticker.getInfos() != null && g.ticker.getInfos().length > 0, 10000));
		pick(2);
		assertTrue(g.noticeBox.isShow());
		RegisterTest.key(Canvas.FIRE);

		pick(-2);
		assertEquals("保存", g.tBar.getLeft(0));
		RegisterTest.key(-7);
		home();

		pick(-1);
		assertTrue(g.infoBox.isShow());
		RegisterTest.key(-7);
		assertFalse(g.infoBox.isShow());
		home();
	}

	/** The watch list's 免责声明 and 推荐好友 come back to the watch list (and its ticker) on 返回. */
	@Test
	public void watchListMenuEntries() {
		AppInfo.mView.SelectMainMenu(0);
		assertTrue(Emu.until(() -> AppInfo.mView.qView.pView != null && g.show.hasObject(AppInfo.mView.qView.pView.m_ListCtrl), 10000));
		pick(3);
		assertTrue(Emu.until(() -> shown() instanceof DisclaimerView, 5000));
		RegisterTest.key(-7);
		assertTrue(Emu.until(() -> g.show.hasObject(AppInfo.mView.qView.pView.m_ListCtrl), 5000));
		assertTrue(AppInfo.ifShowTicker);
		pick(4);
		assertTrue(Emu.until(() -> shown() instanceof gui.GuiFocusPanle, 5000));
		RegisterTest.key(-7);
		assertTrue(Emu.until(() -> g.show.hasObject(AppInfo.mView.qView.pView.m_ListCtrl), 5000));
		RegisterTest.key(-7);
		home();
	}

	/** The home menu's 证券服务 shows the control document's SecService page; its links and 返回 work. */
	@Test
	public void serverPage() {
		pick(3);
		assertTrue(Emu.until(() -> text().contains("营业网点"), 10000));
		RegisterTest.key(Canvas.FIRE);
		assertTrue(Emu.until(() -> text().contains("身份证"), 10000));
		RegisterTest.key(-7);
		assertTrue(Emu.until(() -> text().contains("营业网点"), 10000));
		RegisterTest.key(-7);
		home();
	}
}
