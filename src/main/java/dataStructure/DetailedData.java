package dataStructure;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 分析图明细数据 (reply type 42): the latest ticks of one stock, newest first. Tick i traded
 * m_nVol[i] hands at m_nPrice[i] (x10000) at m_nTime[i] (HHMM).
 */
public class DetailedData {
	public int m_nPackType;
	public CodeInfo m_CodeInfo;
	public int m_nPreCls;
	public int[] m_nTime = new int[0];
	public int[] m_nPrice = new int[0];
	public int[] m_nVol = new int[0];

	public void setPackType(int type) {
		m_nPackType = type;
	}

	public void unpack(byte[] buf, int start) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf, start, buf.length - start));
			CodeInfo c = CodeInfo.read(in);
			int pre = in.readInt();
			int n = in.readShort();
			int[] t = new int[n], p = new int[n], v = new int[n];
			for (int i = 0; i < n; i++) {
				t[i] = in.readShort();
				p[i] = in.readInt();
				v[i] = in.readInt();
			}
			m_CodeInfo = c;
			m_nPreCls = pre;
			m_nTime = t;
			m_nPrice = p;
			m_nVol = v;
		} catch (Exception e) {
			System.out.println("DetailedData " + e.toString());
		}
	}
}
