/*
 * Changes the trade password, then checks that the new one both unlocks trading after idle time
 * and logs in again, while the old one is refused.
 */
package trade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import view.GeneralView;

public class TradePasswordTest {
	/**
	 * 修改密码: the new password unlocks trading after 30 idle minutes, and after 退出交易 logs in
	 * where the old one is refused.
	 */
	@Test
	public void changeThenUnlockAndLogIn() throws Exception {
		TradeView tv = TradeRun.menu();
		GeneralView g = AppInfo.mView.gView;
		TradeRun.pick(tv, 13);
		// Old password, new password, then the new one again to confirm.
		TradeRun.type("135790");
		RegisterTest.key(Canvas.DOWN);
		TradeRun.type("246813");
		RegisterTest.key(Canvas.DOWN);
		TradeRun.type("246813");
		RegisterTest.key(-6);
		RegisterTest.message("修改已经成功！", 10000);

		// Backdates the last activity by 31 minutes; the repaint then lets the lock come up.
		AppInfo.m_TradeUnuseTime = System.currentTimeMillis() - 31 * 60 * 1000L;
		AppInfo.mCanvas.repaints();
		assertTrue(Emu.until(() -> tv.ifShowRe, 5000));
		RegisterTest.key(-7);
		AppInfo.mView.SelectMainMenu(3);
		TradeExitTest.unlock(g, "246813");
		assertFalse(g.tReView.isShow());

		// Exit confirmed, so the next entry needs a full login.
		TradeRun.pick(tv, 14);
		RegisterTest.key(-6);
		TradeView again = TradeRun.enter();
		TradeRun.login(again, "10001", "135790");
		RegisterTest.message("账号或交易密码错误，请重新输入", 10000);
		TradeRun.login(again, "10001", "246813");
		assertTrue(Emu.until(() -> again.hasLogin, 10000));
	}
}
