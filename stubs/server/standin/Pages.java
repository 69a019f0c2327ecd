/*
 * Stand-in for the WAP content servers (info centre, help, about, register help, customer
 * service, real-time comments, fund info): every path no other stand-in takes is a WML page
 * read from stubs/data/pages/ by its URL path, with $(name) replaced by the request's field
 * "name" (from the POST body or the query), so the info centre's m= and aid= reach the pages.
 */
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Pages {
	static final Pattern VAR = Pattern.compile("\\$\\((\\w+)\\)");

	static Server.Reply answer(Server.Request r) throws Exception {
		File f = new File(new File(Server.data, "pages"), r.path);
		if (r.path.contains("..") || !f.isFile())
			return null;
		String page = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		Matcher m = VAR.matcher(page);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String v = r.param(m.group(1));
			v = v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			m.appendReplacement(out, Matcher.quoteReplacement(v));
		}
		m.appendTail(out);
		return new Server.Reply(200, "text/vnd.wap.wml; charset=utf-8", out.toString());
	}
}
