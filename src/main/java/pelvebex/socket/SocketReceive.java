package pelvebex.socket;

/**
 * Receives what the quote socket brings in.
 */
public interface SocketReceive {
	/**
	 * One whole reply frame.
	 */
	public void process(byte[] data);

	public void processError(String error);

	/**
	 * The socket is connected and can send.
	 */
	public void ConnOk();
}
