/*
 * Parses a K-line reply body into a code block and bars.
 */
package dataStructure;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * K线数据 (reply types 65 to 72, one type per period); prices are scaled by 10000, oldest bar
 * first.
 */
public class KData {
	public int m_nPackType;
	public CodeInfo m_CodeInfo;
	public KPoint[] m_KPoints;

	public void setPackType(int type) {
		m_nPackType = type;
	}

	/**
	 * Body: code block, short bar count, then per bar an int open, high, low and close and a long
	 * volume. Fields are set only after the whole body reads, so a short body leaves the previous
	 * data.
	 */
	public void unpack(byte[] buf, int start) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf, start, buf.length - start));
			CodeInfo c = CodeInfo.read(in);
			KPoint[] k = new KPoint[in.readShort()];
			for (int i = 0; i < k.length; i++) {
				k[i] = new KPoint();
				k[i].m_nOpen = in.readInt();
				k[i].m_nHigh = in.readInt();
				k[i].m_nLow = in.readInt();
				k[i].m_nCur = in.readInt();
				k[i].m_nVol = in.readLong();
			}
			m_CodeInfo = c;
			m_KPoints = k;
		} catch (Exception e) {
			System.out.println("KData " + e.toString());
		}
	}
}
