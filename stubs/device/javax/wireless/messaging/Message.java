/*
 * Device stand-in: the WMA (JSR 120) message type. MicroEmulator has no WMA and the WMA API is not
 * served, so only what tools.SMSTools calls is declared here.
 */
package javax.wireless.messaging;

public interface Message {
}
