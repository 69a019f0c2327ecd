package trade;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import view.GeneralView;
import view.RegView;

/** Starts the app logged in at home, enters trading by its tile and fills the login form by keys. */
class TradeRun {
	static GeneralView home() throws Exception {
		RegisterTest.launch();
		RegView.SaveRegPhone("13800138000");
		RegView.SaveRegCertificate("5F3A9C0E7B21D464");
		RegisterTest.key(Canvas.FIRE);
		assertTrue(Emu.until(() -> AppInfo.ifLoginSuccess, 20000));
		return AppInfo.mView.gView;
	}

	/** Tile 3 (委托交易): the login form, once the auth code it asks for has come. */
	static TradeView enter() throws Exception {
		if (AppInfo.mView.tView != null)
			code().set(AppInfo.mView.tView, "");
		AppInfo.mView.SelectMainMenu(3);
		TradeView tv = AppInfo.mView.tView;
		assertTrue(Emu.until(() -> !authCode(tv).equals(""), 10000));
		return tv;
	}

	static Field code() throws Exception {
		Field f = TradeView.class.getDeclaredField("authCode");
		f.setAccessible(true);
		return f;
	}

	static String authCode(TradeView tv) {
		try {
			return (String) code().get(tv);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Types into the focused entry through the input pad. */
	static void type(String s) {
		RegisterTest.key(Canvas.FIRE);
		for (int i = 0; i < s.length(); i++)
			RegisterTest.key(s.charAt(i));
		RegisterTest.key(Canvas.FIRE);
	}

	/** On the login form: up to the account type, then account, password, the shown auth code, 登录. */
	static void login(TradeView tv, String user, String pwd) {
		for (int i = 0; i < 6; i++)
			RegisterTest.key(Canvas.UP);
		RegisterTest.key(Canvas.DOWN);
		type(user);
		RegisterTest.key(Canvas.DOWN);
		type(pwd);
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.DOWN);
		type(authCode(tv));
		RegisterTest.key(-6);
	}

	/** Logged in to account 10001 at the trade menu. */
	static TradeView menu() throws Exception {
		home();
		TradeView tv = enter();
		login(tv, "10001", "135790");
		assertTrue(Emu.until(() -> tv.hasLogin, 10000));
		return tv;
	}

	/** Picks entry i of the trade menu as the left soft key 确定 does. */
	static void pick(TradeView tv, int i) throws Exception {
		Field f = TradeView.class.getDeclaredField("gList");
		f.setAccessible(true);
		((gui.GuiList) f.get(tv)).setFocuseIndex(i);
		RegisterTest.key(-6);
	}
}
