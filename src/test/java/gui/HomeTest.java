package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import app.Stock;
import view.GeneralView;
import view.RegView;

public class HomeTest {
	/**
	 * Home once logged in: 菜单 opens the pop menu and turns 退出 into 取消; 退出 asks before
	 * quitting; the ticker brings the stand-in's items and lists them when tapped.
	 */
	@Test
	public void homeToolBarAndTicker() throws Exception {
		RegisterTest.launch();
		RegView.SaveRegPhone("13800138000");
		RegView.SaveRegCertificate("5F3A9C0E7B21D464");
		RegisterTest.key(Canvas.FIRE);
		final GeneralView g = AppInfo.mView.gView;
		assertTrue(Emu.until(() -> AppInfo.ifLoginSuccess, 20000));

		RegisterTest.key(-6);
		assertTrue(g.popMenu.isShow());
		assertEquals("取消", g.tBar.getRight(0));
		RegisterTest.key(-7);
		assertFalse(g.popMenu.isShow());
		assertEquals("退出", g.tBar.getRight(0));
		RegisterTest.key(-7);
		assertTrue(g.infoBox.isShow());
		RegisterTest.key(-7);
		assertFalse(g.infoBox.isShow());
		assertFalse(Stock.quit);

		// A minute on, the ticker asks for the items newer than the stored timestamp (none yet).
		((GuiTicker.Task) g.ticker.timer).time = g.ticker.refreshTime + 1;
		assertTrue(Emu.until(() -> g.ticker.getInfos() != null && g.ticker.getInfos().length == 4, 10000));
		assertEquals("新股申购提示", g.ticker.titles[1]);
		AppInfo.mView.onPenDown((short) (g.ticker.m_rect.m_nLeft + 5), (short) (g.ticker.m_rect.m_nTop + 2));
		assertTrue(g.noticeBox.isShow());
		assertEquals("20110331150500", g.ticker.getTimeStamp());

		RegisterTest.key(Canvas.FIRE);
		RegisterTest.key(-7);
		RegisterTest.key(-6);
		assertTrue(Stock.quit);
	}
}
