package pelvebex;

/**
 * Receives the result of one network request.
 */
public interface ReceiveData {
	public void receiveData(byte[] bData);

	public void timeOut();

	public void cancel();

	public void error();
}
