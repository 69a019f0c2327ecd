package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the recommendation log (SmsRecLog.do?selfmobile=..&recmobile=..): each
 * recommendation a phone sent a friend by SMS becomes a line "time selfmobile recmobile" of a log
 * file, the system property standin.smsrec (default &lt;tmp&gt;/standin-smsrec.txt).
 */
class Service {
	static synchronized Server.Reply answer(Server.Request r) throws Exception {
		String self = r.param("selfmobile"), rec = r.param("recmobile");
		if (rec == null || rec.length() == 0)
			return new Server.Reply(400, "text/plain", "recmobile missing");
		File log = new File(System.getProperty("standin.smsrec",
				new File(System.getProperty("java.io.tmpdir"), "standin-smsrec.txt").getPath()));
		String line = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + " " + self + " " + rec + "\n";
		Files.write(log.toPath(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
		return new Server.Reply(200, "text/plain", "OK");
	}
}
