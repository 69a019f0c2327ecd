/*
 * Covers the customer-service screen of a logged-in app. loggedIn replaces MicroEmulator with a
 * proxy that records platformRequest URLs in requests instead of opening them. It then stores a
 * phone number and certificate, so FIRE logs straight in. tab taps the tab strip at a given x. The
 * test checks two things: the recommendation SMS that standin.Reg keeps, along with the log file
 * named by standin.smsrec; and the WAP tab's hand-off followed by the quit.
 */
package customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import app.Stock;
import view.GeneralView;
import view.MainView;
import view.RegView;

public class CustomerServiceTest {
	/** The URLs the program hands the device through platformRequest. */
	public static final Vector requests = new Vector();

	/** Starts the app logged in, with the device's platformRequest recorded in requests. */
	public static GeneralView loggedIn() throws Exception {
		RegisterTest.launch();
		final MicroEmulator emu = MIDletBridge.getMicroEmulator();
		// Installed after launch, when MIDletBridge holds the running emulator. Every other method
		// is passed through to it, and platformRequest returns false.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(emu.getClass().getClassLoader(),
				new Class[] { MicroEmulator.class }, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] a) throws Throwable {
						if (!m.getName().equals("platformRequest"))
							return m.invoke(emu, a);
						requests.addElement(a[0]);
						return Boolean.FALSE;
					}
				}));
		RegView.SaveRegPhone("13800138000");
		RegView.SaveRegCertificate("5F3A9C0E7B21D464");
		RegisterTest.key(Canvas.FIRE);
		// QuoteUrls is awaited as well as the login flag, so callers start with the quote
		// addresses loaded.
		assertTrue(Emu.until(() -> AppInfo.ifLoginSuccess && AppInfo.QuoteUrls != null, 20000));
		return AppInfo.mView.gView;
	}

	static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), "UTF-8");
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	static void tab(GeneralView g, int x) {
		// Taps 5 px below the top of the show area, where the tabs sit. An x of 120 picks 推荐 and
		// 200 picks WAP.
		AppInfo.mView.onPenDown((short) x, (short) (g.show.m_rect.m_nTop + 5));
	}

	/**
	 * Tile 7: 推荐 refuses a 10-digit number, sends an 11-digit one the recommendation by SMS and
	 * logs it; WAP hands the company site to the device's browser and quits.
	 */
	@Test
	public void recommendAndCompanySite() throws Exception {
		File log = File.createTempFile("smsrec", ".txt");
		log.deleteOnExit();
		System.setProperty("standin.smsrec", log.getPath());
		final GeneralView g = loggedIn();
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.FIRE);
		Field f = MainView.class.getDeclaredField("cView");
		f.setAccessible(true);
		final CustomerView cv = (CustomerView) f.get(AppInfo.mView);
		assertTrue(cv.wap != null && cv.topMenu1.isFocus());

		tab(g, 120);// 推荐
		assertTrue(cv.csView != null && cv.topMenu2.isFocus());
		RegisterTest.key(Canvas.FIRE);// the number entry opens the pad
		// Sets the number on the pad directly instead of typing it; the FIRE that follows closes
		// the pad.
		g.m_ChangeCode.setInput("1391234567");
		RegisterTest.key(Canvas.FIRE);
		RegisterTest.key(-6);// 推荐
		RegisterTest.message("请输入正确手机号", 2000);

		RegisterTest.key(Canvas.FIRE);
		g.m_ChangeCode.setInput("13912345678");
		RegisterTest.key(Canvas.FIRE);
		RegisterTest.key(-6);
		Field sms = Class.forName("standin.Reg").getDeclaredField("sms");
		sms.setAccessible(true);
		// Each entry is read with index 1 as the message text and index 2 as the recipient. Only
		// the last entry is checked.
		final List<String[]> sent = (List<String[]>) sms.get(null);
		assertTrue(Emu.until(() -> sent.size() > 0 && "13912345678".equals(sent.get(sent.size() - 1)[2]), 5000));
		assertTrue(sent.get(sent.size() - 1)[1].endsWith("下载网址：" + AppInfo.m_sWapSite));
		// The log line ends with the sender's phone, a space, the recipient and a newline.
		assertTrue(Emu.until(() -> read(log).endsWith(" " + AppInfo.m_sPhone + " 13912345678\n"), 5000));

		tab(g, 200);// WAP
		assertTrue(Emu.until(() -> "正在打开公司网站，请稍候...".equals(g.msgBox.getData()), 2000));
		assertTrue(Emu.until(() -> Stock.quit, 6000));
		assertEquals(AppInfo.m_sWapSite, requests.lastElement());
	}
}
