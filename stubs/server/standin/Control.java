/*
 * Stand-in for the control/version server (POST .../v2bin? with ver, SevLstVer, CodeVer and
 * custom): it answers the control document that renriVio.ParseVC parses, built from
 * stubs/data/control.txt with every URL pointing at this stand-in and SyncTime from the clock.
 * ConnectionType is sent as wap to a client that asked through the WAP gateway (X-Online-Host) or at
 * an address other than the stations, net to one that asked a station directly.
 */
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

class Control {
	static Server.Reply answer(Server.Request r) throws Exception {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<control>\n");
		for (String line : Files.readAllLines(new File(Server.data, "control.txt").toPath(), StandardCharsets.UTF_8)) {
			int e = line.indexOf('=');
			if (line.startsWith("#") || e < 0)
				continue;
			String tag = line.substring(0, e);
			String value = line.substring(e + 1).replace("{base}", Server.base()).replace("{port}",
					String.valueOf(Server.port));
			if (tag.equals("ConnectionType") && (!station(r) || r.headers.containsKey("x-online-host")))
				value = "wap";
			if (tag.equals("Market")) {
				String[] m = value.split(",");
				b.append("<Market id=\"" + m[0] + "\" firstopen=\"" + m[1] + "\" firstclose=\"" + m[2]
						+ "\" midscale=\"" + m[3] + "\" secondopen=\"" + m[4] + "\" secondclose=\"" + m[5] + "\"/>\n");
			} else {
				b.append("<" + tag + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + tag + ">\n");
			}
		}
		b.append("<SyncTime>" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "</SyncTime>\n");
		return new Server.Reply(200, "text/xml; charset=UTF-8", b.append("</control>\n").toString());
	}

	/**
	 * Whether the client asked at one of the stations above (this machine). Asked at the code's
	 * first-start address, it has no station of the list and would open its quote socket to its
	 * built-in address, so it is told to use HTTP (wap) instead.
	 */
	static boolean station(Server.Request r) {
		String host = r.headers.containsKey("x-online-host") ? r.headers.get("x-online-host") : r.host;
		return host != null && (host.startsWith("127.0.0.1") || host.startsWith("localhost"));
	}
}
