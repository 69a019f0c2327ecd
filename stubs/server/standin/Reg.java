package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the registration service (activateReg.do, userAuthentication.do) and for the SMS
 * centre (/sms) that the phone's SMS stand-in delivers to. Activation finds the phone from the
 * text messages received here; the registrations (phone, certificate) live in a data file.
 */
class Reg {
	/**
	 * The registrations as runs change them: a copy of data/reg.txt made on first use, so the
	 * tracked file stays as it is. System property standin.reg points it elsewhere.
	 */
	static File file = new File(System.getProperty("standin.reg",
			new File(System.getProperty("java.io.tmpdir"), "standin-reg.txt").getPath()));
	/** The text messages received: sender, text, recipient. */
	static final List<String[]> sms = new ArrayList<String[]>();
	static final SecureRandom random = new SecureRandom();

	static synchronized Server.Reply answer(Server.Request r) throws Exception {
		if (r.path.endsWith("/sms")) {
			sms.add(new String[] { r.param("from"), r.param("text"), r.param("to") });
			return new Server.Reply(200, "text/plain", "OK");
		}
		Map<String, String> regs = load();
		if (r.path.endsWith("userAuthentication.do")) {
			String mobile = r.param("mobile"), cert = r.param("certificate");
			if (cert != null && cert.length() > 0 && cert.equals(regs.get(mobile)))
				return reply("1", "登录成功", mobile, cert, null);
			return reply("0", "登录失败", null, null, "您的注册信息已失效，请重新注册激活！");
		}
		// One-key activation names the random id the phone sent by SMS; manual activation names the
		// phone, which must have sent a text message here.
		String randid = r.param("randid"), mobile = r.param("mobile"), phone = null;
		for (String[] m : sms)
			if (randid != null ? randid.length() > 0 && m[1] != null && m[1].endsWith(randid) : m[0].equals(mobile))
				phone = m[0];
		if (phone == null)
			return reply("0", "激活失败", null, null, randid != null ? "未收到您的注册短信，请稍后重试或选择手工注册！"
					: "未收到手机号" + mobile + "发出的注册短信，请先发送短信！");
		String cert = hex(8);
		regs.put(phone, cert);
		StringBuilder b = new StringBuilder("# phone certificate\n");
		for (Map.Entry<String, String> e : regs.entrySet())
			b.append(e.getKey()).append(' ').append(e.getValue()).append('\n');
		Files.write(file.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
		return reply("1", "注册激活成功", phone, cert, null);
	}

	static Map<String, String> load() throws Exception {
		if (!file.exists())
			Files.copy(new File(Server.data, "reg.txt").toPath(), file.toPath());
		Map<String, String> regs = new LinkedHashMap<String, String>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split(" +");
			if (f.length == 2 && !line.startsWith("#"))
				regs.put(f[0], f[1]);
		}
		return regs;
	}

	/** The reply the client reads with XML.getLeaf; a success carries a new session id. */
	static Server.Reply reply(String code, String msg, String mobile, String cert, String err) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><retcode>").append(code)
				.append("</retcode><retmsg>").append(msg).append("</retmsg>");
		if (err != null)
			b.append("<errmsg>").append(err).append("</errmsg>");
		else
			b.append("<sessionid>").append(hex(16)).append("</sessionid><certificate>").append(cert)
					.append("</certificate><mobile>").append(mobile).append("</mobile>");
		return new Server.Reply(200, "text/xml; charset=UTF-8", b.append("</result>").toString());
	}

	static String hex(int bytes) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < bytes; i++)
			b.append(String.format("%02X", random.nextInt(256)));
		return b.toString();
	}
}
