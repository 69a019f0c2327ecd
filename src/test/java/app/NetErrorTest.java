package app;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import renriVio.ParseVC;

public class NetErrorTest {
	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * With the stand-in out of reach, the second connection time-out (after the switch of network
	 * mode) shows 联网提示; 重试 goes back to the operator list and, reachable again, gets through.
	 */
	@Test
	public void timeOutShowsErrorAndRetryGetsThrough() throws Exception {
		Emu.start("app.Stock");
		Emu.until(() -> Emu.current() == AppInfo.mCanvas && "确定".equals(AppInfo.mView.gView.tBar.getLeft(0)), 20000);
		String port = System.getProperty("http.proxyPort");
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		RegisterTest.key(Canvas.FIRE);
		final ParseVC vc = ((WaitView) field(AppInfo.mView, "wView")).parseVC;
		// the two 30 s time-outs, run at once
		assertTrue(Emu.until(() -> field(vc, "task") != null, 5000));
		final TimerTask first = (TimerTask) field(vc, "task");
		first.run();
		assertTrue(Emu.until(() -> field(vc, "task") != first, 5000));
		((TimerTask) field(vc, "task")).run();
		assertTrue(Emu.until(() -> "重试".equals(AppInfo.mView.gView.tBar.getLeft(0)), 5000));

		System.setProperty("http.proxyPort", port);
		AppInfo.mCanvas.keyPressed(-6);
		assertTrue(Emu.until(() -> "确定".equals(AppInfo.mView.gView.tBar.getLeft(0)), 5000));
		RegisterTest.key(Canvas.FIRE);
		assertTrue(Emu.until(() -> AppInfo.mView.regView != null
				&& AppInfo.mView.gView.show.hasObject(AppInfo.mView.regView), 20000));
	}
}
