/*
 * Device stand-in: this phone's SMS service, which MicroEmulator lacks. Its Connector opens
 * "sms://<number>" as org.microemu.cldc.sms.Connection. send() hands the text, with this phone's
 * own number (system property "sms.sender", default 13900000000), to the SMS centre by an HTTP
 * POST to http://smsc.example/sms; the http.proxyHost/http.proxyPort settings carry it to the
 * stand-in server, which keeps it for the activation service.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
	private String number;

	public javax.microedition.io.Connection open(String name) {
		number = name.substring(name.indexOf("//") + 2);
		return this;
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message msg) throws IOException {
		String body = "from=" + URLEncoder.encode(System.getProperty("sms.sender", "13900000000"), "UTF-8")
				+ "&to=" + URLEncoder.encode(number, "UTF-8") + "&text=" + URLEncoder.encode(((Text) msg).text, "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL("http://smsc.example/sms").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		int code = c.getResponseCode();
		c.disconnect();
		if (code != 200)
			throw new IOException("SMS centre answered " + code);
	}

	public void close() {
	}

	static class Text implements TextMessage {
		String text;

		public void setPayloadText(String text) {
			this.text = text;
		}
	}
}
