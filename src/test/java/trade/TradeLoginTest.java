package trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import tools.Rms;
import view.GeneralView;

public class TradeLoginTest {
	/**
	 * 委托交易: a wrong password shows the server's message; the right one with the auth code opens
	 * the menu and names the customer; an account flagged for 5015 confirms, then gets the menu.
	 */
	@Test
	public void login() throws Exception {
		GeneralView g = TradeRun.home();
		TradeView tv = TradeRun.enter();
		TradeRun.login(tv, "10001", "111111");
		RegisterTest.message("账号或交易密码错误，请重新输入", 10000);
		assertFalse(tv.hasLogin);

		TradeRun.login(tv, "10001", "135790");
		assertTrue(Emu.until(() -> tv.hasLogin, 10000));
		assertEquals("确定", g.tBar.getLeft(0));
		assertEquals("880001", AppInfo.userID);

		TradeRun.pick(tv, 14);
		RegisterTest.key(-6);
		assertFalse(tv.hasLogin);
		TradeView again = TradeRun.enter();
		TradeRun.login(again, "10002", "246810");
		assertTrue(Emu.until(() -> g.gOrderBox != null && g.gOrderBox.isShow(), 10000));
		assertEquals("您的账户尚未开通手机委托，确认开通并登录吗？", g.gOrderBox.getData());
		RegisterTest.key(-6);
		assertTrue(Emu.until(() -> again.hasLogin, 10000));

		// 选择 lists the saved accounts; opened again after they changed, it picks the one shown.
		TradeRun.pick(again, 14);
		RegisterTest.key(-6);
		TradeView v = TradeRun.enter();
		Rms.getInstance().addRecordItem("10001".getBytes(), Rms.RMS_HISTORY_USERNAME);
		history();
		RegisterTest.key(-7);
		Rms.getInstance().addRecordItem("10001||||10002".getBytes(), Rms.RMS_HISTORY_USERNAME);
		history();
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(-6);
		assertEquals("10002", v.tLoginView.getUserName());
	}

	/** From any row of the login form: up to the top, down past 记住账号 to 选择, pressed. */
	static void history() {
		for (int i = 0; i < 6; i++)
			RegisterTest.key(Canvas.UP);
		for (int i = 0; i < 6; i++)
			RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.FIRE);
	}
}
