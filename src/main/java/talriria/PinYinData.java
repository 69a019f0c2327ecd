package talriria;

import dataStructure.CodeInfo;

/**
 * Stocks that match a code or pinyin search (reply type 46).
 */
public class PinYinData {
	// GAP
	public int m_Len;
	public CodeInfo[] m_CodeInfo;

	public void unpack(byte[] buf, int start) {
	}
}
