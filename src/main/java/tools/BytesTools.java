package tools;

public class BytesTools {
	/**
	 * Returns a new array holding a followed by b.
	 */
	public static byte[] appendBytes(byte[] a, byte[] b) {
		byte[] ret = new byte[a.length + b.length];
		System.arraycopy(a, 0, ret, 0, a.length);
		System.arraycopy(b, 0, ret, a.length, b.length);
		return ret;
	}

	/**
	 * Returns len bytes of b from start.
	 */
	public static byte[] subBytes(byte[] b, int start, int len) {
		byte[] ret = new byte[len];
		System.arraycopy(b, start, ret, 0, len);
		return ret;
	}

	/**
	 * Returns the index of the first occurrence of sub in b, or -1 when it is absent.
	 */
	public static int findSubBytesPos(byte[] b, byte[] sub) {
		for (int i = 0; i + sub.length <= b.length; i++) {
			int j = 0;
			while (j < sub.length && b[i + j] == sub[j]) {
				j++;
			}
			if (j == sub.length) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Decodes hex ASCII digits, two to a byte, into dest from index 0. It stops at the end of
	 * either array; the rest of dest is left as it was.
	 */
	public static void HexToChar(byte[] hex, byte[] dest) {
		for (int i = 0; i < dest.length && i * 2 + 1 < hex.length; i++) {
			dest[i] = (byte) ((hexValue(hex[i * 2]) << 4) | hexValue(hex[i * 2 + 1]));
		}
	}

	private static int hexValue(byte c) {
		if (c >= '0' && c <= '9')
			return c - '0';
		if (c >= 'a' && c <= 'f')
			return c - 'a' + 10;
		if (c >= 'A' && c <= 'F')
			return c - 'A' + 10;
		return 0;
	}
}
