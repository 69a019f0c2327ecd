package talriria;

import dataStructure.CodeInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Stocks that match a code or pinyin search (reply type 46): short n, then n code blocks.
 */
public class PinYinData {
	public int m_Len;
	public CodeInfo[] m_CodeInfo;

	public void unpack(byte[] buf, int start) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf, start, buf.length - start));
			m_CodeInfo = new CodeInfo[in.readShort()];
			for (int i = 0; i < m_CodeInfo.length; i++) {
				m_CodeInfo[i] = CodeInfo.read(in);
			}
			m_Len = m_CodeInfo.length;
		} catch (Exception e) {
			System.out.println("PinYinData " + e.toString());
		}
	}
}
