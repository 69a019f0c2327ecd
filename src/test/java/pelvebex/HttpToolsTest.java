package pelvebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.AppInfo;
import app.Emu;

/** The HTTP rounds of a NetEngine engine, against a server of the test's own that all HTTP goes to. */
public class HttpToolsTest {
	static final String OK = "HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok";
	static final Vector requests = new Vector();
	static String answer = OK;

	/** What an item is told: the data, or timeOut. */
	static class Events extends Vector implements ReceiveData {
		public void receiveData(byte[] b) {
			addElement(new String(b));
		}

		public void timeOut() {
			addElement("timeOut");
		}

		public void cancel() {
		}

		public void error() {
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		Emu.start("app.Stock");
		final ServerSocket server = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
		new Thread() {
			public void run() {
				try {
					while (true) {
						Socket s = server.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
						String head = in.readLine(), line;
						int len = 0;
						while ((line = in.readLine()).length() > 0)
							if (line.toLowerCase().startsWith("content-length:"))
								len = Integer.parseInt(line.substring(15).trim());
						char[] body = new char[len];
						for (int n = 0; n < len;)
							n += in.read(body, n, len - n);
						requests.addElement(head + " " + new String(body));
						s.getOutputStream().write(answer.getBytes("ISO-8859-1"));
						s.close();
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}

	/** An auto-refreshing item that asks by its URL's query alone asks the same at each round. */
	@Test
	public void refreshAsksAgainByTheQuery() {
		answer = OK;
		requests.removeAllElements();
		AppInfo.lastOperTime = System.currentTimeMillis();
		Events got = new Events();
		NetEngine ne = new NetEngine();
		ne.setAutoDataTime(1);
		ne.setNetEngineItem(new NetEngineItem(got, "http://localhost/tableinfo?type=1", null, true, false));
		assertTrue(Emu.until(() -> got.size() >= 2, 5000));
		ne.setNetEngineItem(null);
		assertEquals("ok", got.elementAt(1));
		assertEquals("POST http://localhost/tableinfo? HTTP/1.1 type=1", requests.elementAt(1));
	}

	/**
	 * With the user idle for over five minutes, requests wait, without spinning, and go out once
	 * the user is back: an auto-refreshing one and a single one alike.
	 */
	@Test
	public void idleUserHoldsRequestsTillBack() throws Exception {
		answer = OK;
		requests.removeAllElements();
		AppInfo.lastOperTime = 0;
		Events auto = new Events(), once = new Events();
		NetEngine a = new NetEngine(), b = new NetEngine();
		a.setNetEngineItem(new NetEngineItem(auto, "http://localhost/a", "x".getBytes(), true, false));
		b.setNetEngineItem(new NetEngineItem(once, "http://localhost/b", "x".getBytes(), false));
		long cpu = -cpuOfHttpThreads();
		Thread.sleep(500);
		cpu += cpuOfHttpThreads();
		assertTrue("cpu " + cpu, cpu < 50000000);
		assertEquals(0, requests.size());
		AppInfo.lastOperTime = System.currentTimeMillis();
		assertTrue(Emu.until(() -> auto.size() > 0 && once.size() > 0, 5000));
		a.setNetEngineItem(null);
		assertEquals("ok", auto.elementAt(0));
		assertEquals("ok", once.elementAt(0));
	}

	static long cpuOfHttpThreads() {
		long sum = 0;
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (StackTraceElement e : t.getStackTrace())
				if (e.getClassName().equals(HttpTools.class.getName()))
					sum += ManagementFactory.getThreadMXBean().getThreadCpuTime(t.getId());
		return sum;
	}

	/** A body the network cuts off is a time-out, and auto-refresh goes on after it. */
	@Test
	public void cutBodyIsATimeOut() {
		answer = "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10\r\nabc";
		AppInfo.lastOperTime = System.currentTimeMillis();
		Events got = new Events();
		NetEngine ne = new NetEngine();
		ne.setAutoDataTime(1);
		ne.setNetEngineItem(new NetEngineItem(got, "http://localhost/c", "x".getBytes(), true, false));
		assertTrue(Emu.until(() -> got.size() >= 2, 5000));
		ne.setNetEngineItem(null);
		assertEquals("timeOut", got.elementAt(0));
		assertEquals("timeOut", got.elementAt(1));
	}
}
