/*
 * Stand-in server (not the real one, which cannot be had here): it answers every server the app
 * talks to -- control/version, quotes (HTTP and the raw quote socket), registration and login,
 * ticker and info-mine XML, WML pages, table pages, funds, trade and the SMS centre -- on one
 * port of this machine, computing each answer from the data files in stubs/data and from what
 * the client sent. The app reaches it through -Dhttp.proxyHost/-Dhttp.proxyPort (requests then
 * come in proxy form, "POST http://203.0.113.1:8889/v2bin? HTTP/1.1") or directly, through the
 * station URLs that the control reply points at this server. A connection whose first byte is
 * not an upper-case letter is the quote socket.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Server {
	/** The data files; a test may point this elsewhere before start. */
	public static File data = new File(System.getProperty("standin.data", "stubs/data"));
	/** The port this server listens on; its answers point the app here. */
	public static int port;

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
		System.out.println("stand-in server on 127.0.0.1:" + port + ", data " + data.getAbsolutePath());
	}

	public static ServerSocket start(int p) throws IOException {
		final ServerSocket ss = new ServerSocket(p, 50, InetAddress.getByName("127.0.0.1"));
		port = ss.getLocalPort();
		Thread t = new Thread("standin") {
			public void run() {
				while (!ss.isClosed()) {
					try {
						final Socket s = ss.accept();
						new Thread("standin-conn") {
							public void run() {
								serve(s);
							}
						}.start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		t.start();
		return ss;
	}

	static void serve(Socket s) {
		try {
			PushbackInputStream in = new PushbackInputStream(new BufferedInputStream(s.getInputStream()));
			int b = in.read();
			if (b < 0)
				return;
			in.unread(b);
			if (b >= 'A' && b <= 'Z')
				http(in, s.getOutputStream());
			else
				Quotes.socket(in, s.getOutputStream());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** One HTTP request, in origin or proxy form, answered and closed. */
	static void http(InputStream in, OutputStream out) throws IOException {
		String line = readLine(in);
		if (line == null)
			return;
		String[] parts = line.split(" ");
		Request r = new Request();
		r.method = parts[0];
		String target = parts.length > 1 ? parts[1] : "/";
		if (target.startsWith("http://")) {
			int slash = target.indexOf('/', 7);
			r.host = target.substring(7, slash < 0 ? target.length() : slash);
			target = slash < 0 ? "/" : target.substring(slash);
		}
		int q = target.indexOf('?');
		r.path = q < 0 ? target : target.substring(0, q);
		r.query = q < 0 ? "" : target.substring(q + 1);
		String h;
		while ((h = readLine(in)) != null && h.length() > 0) {
			int c = h.indexOf(':');
			if (c > 0)
				r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
		}
		if (r.host == null)
			r.host = r.headers.get("host");
		String len = r.headers.get("content-length");
		r.body = new byte[len == null ? 0 : Integer.parseInt(len)];
		for (int n = 0; n < r.body.length;) {
			int k = in.read(r.body, n, r.body.length - n);
			if (k < 0)
				break;
			n += k;
		}
		Reply a;
		try {
			a = route(r);
		} catch (Exception e) {
			e.printStackTrace();
			a = new Reply(500, "text/plain", e.toString());
		}
		if (a == null)
			a = new Reply(404, "text/plain", "not found: " + r.path);
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		head.write(("HTTP/1.1 " + a.code + " X\r\nContent-Type: " + a.type + "\r\nContent-Length: " + a.body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(head.toByteArray());
		out.write(a.body);
		out.flush();
	}

	/** Which stand-in answers a path. */
	static Reply route(Request r) throws Exception {
		String p = r.path;
		if (p.endsWith("/v2bin"))
			return Control.answer(r);
		if (p.endsWith("/v2cnservice"))
			return Quotes.answer(r);
		if (p.endsWith("activateReg.do") || p.endsWith("userAuthentication.do") || p.endsWith("/sms"))
			return Reg.answer(r);
		if (p.endsWith("MaDengInfo"))
			return Ticker.answer(r);
		if (p.contains("/f10/"))
			return Mine.answer(r);
		if (p.endsWith("tableinfo"))
			return Tables.answer(r);
		if (p.endsWith("SmsRecLog.do"))
			return Service.answer(r);
		if (p.endsWith("/trade") || p.endsWith("/trade/"))
			return Trade.answer(r);
		if (p.endsWith("opennav.do") || p.endsWith("fundsrv.do") || p.endsWith("historynav"))
			return Funds.answer(r);
		return Pages.answer(r);
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			if (c != '\r')
				b.write(c);
		if (c < 0 && b.size() == 0)
			return null;
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The base URL of this server, as the app should call it. */
	public static String base() {
		return "http://127.0.0.1:" + port;
	}

	public static class Request {
		public String method, host, path, query;
		public Map<String, String> headers = new LinkedHashMap<String, String>();
		public byte[] body;

		/** A form field from the body or, failing that, the query. */
		public String param(String name) {
			String v = field(new String(body, StandardCharsets.UTF_8), name);
			return v != null ? v : field(query, name);
		}

		static String field(String form, String name) {
			for (String kv : form.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0 && kv.substring(0, e).equals(name))
					try {
						return java.net.URLDecoder.decode(kv.substring(e + 1), "UTF-8");
					} catch (Exception x) {
						return kv.substring(e + 1);
					}
			}
			return null;
		}
	}

	public static class Reply {
		public int code;
		public String type;
		public byte[] body;

		public Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		public Reply(int code, String type, String text) {
			this(code, type, text.getBytes(StandardCharsets.UTF_8));
		}
	}
}
