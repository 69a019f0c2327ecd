package talriria;

/**
 * Header of a quote reply.
 */
public class UnPackHead {
	// GAP
	public boolean isZip;
	public int m_nMinPackType;

	public void unpack(byte[] buf, int start) {
	}

	public byte getRequestType() {
		return 0;
	}

	public byte[] getData() {
		return null;
	}

	public int getStartPos() {
		return 0;
	}

	public void clean() {
	}
}
