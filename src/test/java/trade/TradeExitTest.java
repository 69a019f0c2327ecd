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
import gui.Gui;
import view.GeneralView;

public class TradeExitTest {
	/** Taps the re-lock screen's password entry and types on the pad, then 登录 (key 5). */
	static void unlock(GeneralView g, String pwd) throws Exception {
		Field f = TradeReLoginView.class.getDeclaredField("te");
		f.setAccessible(true);
		Gui te = (Gui) f.get(g.tReView);
		AppInfo.mView.onPenDown((short) (te.m_rect.m_nLeft + 5), (short) (te.m_rect.m_nBottom - 5));
		for (int i = 0; i < pwd.length(); i++)
			RegisterTest.key(pwd.charAt(i));
		RegisterTest.key(Canvas.FIRE);
		RegisterTest.key(Canvas.FIRE);
	}

	/**
	 * 退出交易 asks, then returns home logged out. Logged in again, 30 idle minutes lock trading:
	 * entering it asks for the password, refuses a wrong one and opens with the login password.
	 */
	@Test
	public void exitAndRelock() throws Exception {
		TradeView tv = TradeRun.menu();
		GeneralView g = AppInfo.mView.gView;
		TradeRun.pick(tv, 14);
		assertEquals("您确定要退出交易系统吗？", g.gOrderBox.getData());
		RegisterTest.key(-6);
		assertFalse(tv.hasLogin);
		assertEquals("退出", g.tBar.getRight(0));

		TradeView again = TradeRun.enter();
		TradeRun.login(again, "10001", "135790");
		assertTrue(Emu.until(() -> again.hasLogin, 10000));
		AppInfo.m_TradeUnuseTime = System.currentTimeMillis() - 31 * 60 * 1000L;
		AppInfo.mCanvas.repaints();
		assertTrue(Emu.until(() -> again.ifShowRe, 5000));
		RegisterTest.key(-7);
		AppInfo.mView.SelectMainMenu(3);
		assertTrue(g.tReView.isShow());
		unlock(g, "246810");
		RegisterTest.message("交易密码错误!", 5000);
		assertTrue(g.tReView.isShow());
		g.tReView.clean();
		unlock(g, "135790");
		assertFalse(g.tReView.isShow());
		assertFalse(again.ifShowRe);
	}
}
