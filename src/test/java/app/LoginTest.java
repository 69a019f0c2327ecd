package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import dataStructure.DefHash;
import view.GeneralView;
import view.RegView;

public class LoginTest {
	/**
	 * A stored certificate the stand-in holds logs in straight to home; one it does not know
	 * brings back the registration form with the server's message.
	 */
	@Test
	public void loginWithStoredCertificate() throws Exception {
		RegisterTest.launch();
		RegView.SaveRegPhone("13800138000");
		RegView.SaveRegCertificate("5F3A9C0E7B21D464");
		RegisterTest.key(Canvas.FIRE);
		GeneralView g = AppInfo.mView.gView;
		assertTrue(Emu.until(() -> AppInfo.ifLoginSuccess, 20000));
		assertEquals("退出", g.tBar.getRight(0));
		assertEquals(32, AppInfo.sessionid.length());
		assertEquals((byte) Integer.parseInt(AppInfo.sessionid.substring(30), 16), DefHash.m_nSessionID[15]);

		RegView.SaveRegCertificate("0123456789ABCDEF");
		AppInfo.mView.showRegView();
		RegisterTest.message("您的注册信息已失效，请重新注册激活！", 10000);
		assertFalse(AppInfo.ifLoginSuccess);
		assertTrue(g.hasNode(AppInfo.mView.regView));
	}
}
