package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import view.GeneralView;
import view.RegView;

public class RegisterTest {
	/** Starts the app, the stand-in keeping its registrations in a fresh copy. */
	public static void launch() throws Exception {
		File reg = File.createTempFile("reg", ".txt");
		reg.delete();
		reg.deleteOnExit();
		System.setProperty("standin.reg", reg.getPath());
		Emu.start("app.Stock");
		Emu.until(() -> AppInfo.mCanvas != null && Emu.current() == AppInfo.mCanvas, 20000);
	}

	/** Starts the app and picks the first operator, 中国移动. */
	public static GeneralView start() throws Exception {
		launch();
		key(Canvas.FIRE);
		return AppInfo.mView.gView;
	}

	/** Presses and releases a game action (Canvas.UP...) or any other key code. */
	public static void key(int k) {
		if (k >= Canvas.UP && k <= Canvas.FIRE)
			k = AppInfo.mCanvas.getKeyCode(k);
		AppInfo.mCanvas.keyPressed(k);
		AppInfo.mCanvas.keyReleased(k);
	}

	/** Waits for the message box to show text, then closes it. */
	public static void message(final String text, long ms) {
		final GeneralView g = AppInfo.mView.gView;
		assertTrue("message " + text + ", shown: " + g.msgBox.getData(),
				Emu.until(() -> g.msgBox.isShow() && text.equals(g.msgBox.getData()), ms));
		key(Canvas.FIRE);
	}

	/** From the phone entry, focused: types the number on the pad, then 提交登录. */
	static void submitPhone(String phone) {
		key(Canvas.FIRE);
		for (int i = 0; i < phone.length(); i++)
			key(phone.charAt(i));
		key(Canvas.FIRE);
		key(Canvas.DOWN);
		key(Canvas.FIRE);
	}

	/** 手工注册: a number that sent no text message is refused; the phone's own is registered. */
	@Test
	public void manualRegistration() throws Exception {
		start();
		message("您还没有注册，请注册", 20000);
		key(Canvas.DOWN);
		key(Canvas.FIRE);
		Field retries = RegView.class.getDeclaredField("retryTime");
		retries.setAccessible(true);
		retries.setInt(AppInfo.mView.regView, 0);
		key(Canvas.DOWN);
		submitPhone("13911112222");
		message("未收到手机号13911112222发出的注册短信，请先发送短信！", 10000);
		assertEquals("", RegView.getRegPhone());

		key(Canvas.FIRE);
		message("如发送成功,请等待10秒以上再提交手机号！避免短信延迟引起注册不成功！", 5000);
		key(Canvas.DOWN);
		submitPhone("13900000000");
		message("注册激活成功!", 10000);
		assertTrue(AppInfo.ifLoginSuccess);
		assertEquals("13900000000", RegView.getRegPhone());
		assertEquals(16, RegView.getRegCertificate().length());
	}
}
