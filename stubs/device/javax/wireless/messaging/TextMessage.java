/*
 * Device stand-in: the WMA (JSR 120) text message, as tools.SMSTools fills it.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
	void setPayloadText(String text);
}
