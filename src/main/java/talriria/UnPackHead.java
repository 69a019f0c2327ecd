package talriria;

import dataStructure.DefHash;
import pelvebex.GZip;

/**
 * Header of a quote reply (stubs/README.md, "Quote wire format"): int length, version, type, zip
 * flag, pack type, int body length, a reserved byte, then the body, or the gzip of header bytes
 * 4-11 and the body.
 */
public class UnPackHead {
	public boolean isZip;
	public int m_nMinPackType;
	private byte type;
	private byte[] data;
	private int startPos;

	public void unpack(byte[] buf, int start) {
		type = buf[start + 5];
		m_nMinPackType = buf[start + 7];
		if (buf[start + 6] == 1) {
			byte[] zip = new byte[buf.length - start - 13];
			System.arraycopy(buf, start + 13, zip, 0, zip.length);
			data = new GZip().unGZip(zip);
			startPos = 8;
			isZip = true;
		} else {
			data = buf;
			startPos = start + 13;
			isZip = false;
		}
	}

	/**
	 * A request frame of one sub-request: the type and its arguments, with the session id.
	 */
	public static byte[] pack(int type, byte[] args) {
		byte[] b = new byte[27 + args.length];
		int len = b.length - 5;
		b[0] = (byte) (len >> 24);
		b[1] = (byte) (len >> 16);
		b[2] = (byte) (len >> 8);
		b[3] = (byte) len;
		b[4] = 1;
		b[5] = 1;
		b[6] = 1;
		System.arraycopy(DefHash.m_nSessionID, 0, b, 7, Math.min(17, DefHash.m_nSessionID.length));
		b[24] = 1;
		b[25] = (byte) (args.length + 1);
		b[26] = (byte) type;
		System.arraycopy(args, 0, b, 27, args.length);
		return b;
	}

	public byte getRequestType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	public int getStartPos() {
		return startPos;
	}

	public void clean() {
		data = null;
	}
}
