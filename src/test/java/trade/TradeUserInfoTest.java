/*
 * Drives the trade menu through the emulator to open the user-info view, checks the shown details,
 * changes the mobile number and saves it. It then closes the view and reopens it, checking that
 * the same view instance shows the new mobile number and the unchanged fixed phone.
 */
package trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import view.GeneralView;

public class TradeUserInfoTest {
	/** 个人资料 shows the account's details; a changed mobile number is there when it opens again. */
	@Test
	public void changeAndSeeAgain() throws Exception {
		TradeView tv = TradeRun.menu();
		GeneralView g = AppInfo.mView.gView;
		TradeRun.pick(tv, 15);
		assertTrue(Emu.until(() -> TradeBankTest.shown(TradeUserInfoModifyView.class) != null, 10000));
		TradeUserInfoModifyView v = TradeBankTest.shown(TradeUserInfoModifyView.class);
		assertEquals("张明", v.getUserName());
		assertEquals("13800138000", v.getHandPhoneNumber());
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.DOWN);
		TradeBankTest.retype(11, "13912345678");
		RegisterTest.key(-6);
		RegisterTest.message("修改已经成功！", 10000);

		RegisterTest.key(-7);
		// Waits until the view has left the general view, so the later hasNode wait sees it added
		// again rather than still present.
		assertTrue(Emu.until(() -> !g.hasNode(v), 5000));
		TradeRun.pick(tv, 15);
		assertTrue(Emu.until(() -> g.hasNode(v), 10000));
		assertEquals("13912345678", v.getHandPhoneNumber());
		assertEquals("010-66001234", v.getPhoneNumber());
	}
}
