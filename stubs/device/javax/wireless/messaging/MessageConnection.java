/*
 * Device stand-in: the WMA (JSR 120) connection that Connector.open("sms://<number>") returns,
 * with the members tools.SMSTools calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
