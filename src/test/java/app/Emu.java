package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator, headless, on the 240x320 device, once per test JVM (each
 * test class runs in a JVM of its own), and waits for conditions the program reaches.
 */
public class Emu {
	public interface Cond {
		boolean ok();
	}

	/**
	 * Starts the stand-in server on a free port of this machine and points all the app's HTTP at
	 * it, then the MIDlet.
	 */
	public static MIDlet start(final String midlet) {
		try {
			standin.Server.start(0);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(standin.Server.port));
		System.setProperty("http.nonProxyHosts", "");
		// a raw socket to any other host goes to a closed port of this machine, never out
		System.setProperty("socksProxyHost", "127.0.0.1");
		System.setProperty("socksProxyPort", "1");
		new Thread() {
			public void run() {
				Headless.main(new String[] { "--device", "device240/device.xml", "--rms", "memory",
						"--appclassloader", "system", midlet });
			}
		}.start();
		until(new Cond() {
			public boolean ok() {
				return MIDletBridge.getCurrentMIDlet() != null;
			}
		}, 20000);
		return MIDletBridge.getCurrentMIDlet();
	}

	/**
	 * What the app shows. Read through the app's own Display, which a test thread asking before
	 * the MIDlet's first Display.getDisplay might otherwise get a second instance of.
	 */
	public static Object current() {
		return AppInfo.display != null ? AppInfo.display.getCurrent()
				: Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
	}

	/** Waits up to ms for c; false when it never held. */
	public static boolean until(Cond c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			try {
				if (c.ok())
					return true;
			} catch (RuntimeException e) {
				// not there yet
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		return c.ok();
	}
}
