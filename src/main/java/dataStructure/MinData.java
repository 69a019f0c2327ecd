package dataStructure;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * 分时数据 (reply types 87, 88 and 49); prices are scaled by 10000. Point i is minute i of the
 * trading day.
 */
public class MinData {
	public int m_nPackType;
	public MinPoint[] m_points;
	public int m_nPreCls;
	public int m_nCur;
	public long m_nCur_vol;
	public long m_nOutside;
	public long m_nInside;
	public long m_nTotalVol;
	public long m_nTotalSum;
	public CodeInfo m_CodeInfo;

	public void setPackType(int type) {
		m_nPackType = type;
	}

	public void unpack(byte[] buf, int start) {
		unpack(buf, start, false);
	}

	/**
	 * Reads a body whose points begin at minute "first"; with add the points held before that
	 * minute stay, so an update (type 49) carries only the newest minutes.
	 */
	public void unpack(byte[] buf, int start, boolean add) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf, start, buf.length - start));
			CodeInfo c = CodeInfo.read(in);
			int pre = in.readInt();
			int cur = in.readInt();
			long curVol = in.readLong();
			long outside = in.readLong();
			long inside = in.readLong();
			long vol = in.readLong();
			long sum = in.readLong();
			int first = in.readShort();
			int n = in.readShort();
			MinPoint[] p = new MinPoint[first + n];
			for (int i = 0; i < first; i++) {
				p[i] = add && m_points != null && i < m_points.length ? m_points[i] : new MinPoint();
			}
			for (int i = first; i < p.length; i++) {
				p[i] = new MinPoint();
				p[i].m_nPrice = in.readInt();
				p[i].m_nAvgPrice = in.readInt();
				p[i].m_nVol = in.readLong();
			}
			m_CodeInfo = c;
			m_nPreCls = pre;
			m_nCur = cur;
			m_nCur_vol = curVol;
			m_nOutside = outside;
			m_nInside = inside;
			m_nTotalVol = vol;
			m_nTotalSum = sum;
			m_points = p;
		} catch (Exception e) {
			System.out.println("MinData " + e.toString());
		}
	}
}
