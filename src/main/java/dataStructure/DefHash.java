package dataStructure;

/**
 * Values shared by the quote packets.
 */
public class DefHash {
	/**
	 * Binary session id, decoded from the hex sessionid of the login reply.
	 */
	public static byte[] m_nSessionID = new byte[16];
}
