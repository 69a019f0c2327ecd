package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the ticker service (MaDengInfo): the items of data/ticker.txt newer than the
 * timestamp the client sends, with the newest item's time as the new timestamp.
 */
class Ticker {
	static Server.Reply answer(Server.Request r) throws Exception {
		String since = r.param("timestamp") == null ? "" : r.param("timestamp"), newest = since;
		StringBuilder items = new StringBuilder();
		for (String line : Files.readAllLines(new File(Server.data, "ticker.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", 3);
			if (line.startsWith("#") || f.length < 3 || f[0].compareTo(since) <= 0)
				continue;
			items.append("<info><title>").append(f[1]).append("</title><content>").append(f[2])
					.append("</content><time>").append(f[0]).append("</time></info>");
			if (f[0].compareTo(newest) > 0)
				newest = f[0];
		}
		return new Server.Reply(200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><infos><timestamp>"
				+ newest + "</timestamp>" + items + "</infos>");
	}
}
