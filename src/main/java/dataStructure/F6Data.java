package dataStructure;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 多股行情数据 (reply types 43, 47, 50, 52, 53, 56): rows of quotes, one per stock. Prices are
 * scaled by 10000; row i is m_CodeInfo[i] with the values at index i.
 */
public class F6Data {
	public int m_nPackType;
	/** Rows in the whole list, and the index of this body's first row in it. */
	public int m_nTotal;
	public int m_nStart;
	public int m_Len;
	public CodeInfo[] m_CodeInfo = new CodeInfo[0];
	public int[] m_nPreCls, m_nOpen, m_nHigh, m_nLow, m_nCur;
	/** 总量 (hands) and 总金额. */
	public long[] m_nTotalVol, m_nTotalSum;

	public void setPackType(int type) {
		m_nPackType = type;
	}

	public void unpack(byte[] buf, int start) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf, start, buf.length - start));
			m_nTotal = in.readShort();
			m_nStart = in.readShort();
			int n = in.readShort();
			CodeInfo[] c = new CodeInfo[n];
			int[] p = new int[n], o = new int[n], h = new int[n], l = new int[n], cur = new int[n];
			long[] v = new long[n], s = new long[n];
			for (int i = 0; i < n; i++) {
				c[i] = CodeInfo.read(in);
				p[i] = in.readInt();
				o[i] = in.readInt();
				h[i] = in.readInt();
				l[i] = in.readInt();
				cur[i] = in.readInt();
				v[i] = in.readLong();
				s[i] = in.readLong();
			}
			m_CodeInfo = c;
			m_nPreCls = p;
			m_nOpen = o;
			m_nHigh = h;
			m_nLow = l;
			m_nCur = cur;
			m_nTotalVol = v;
			m_nTotalSum = s;
			m_Len = n;
		} catch (Exception e) {
			System.out.println("F6Data " + e.toString());
		}
	}
}
