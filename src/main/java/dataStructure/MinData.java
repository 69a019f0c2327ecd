package dataStructure;

/**
 * 分时数据 (reply types 87, 88 and 49); prices are scaled by 10000
 */
public class MinData {
	// GAP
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
	}

	public void unpack(byte[] buf, int start) {
	}

	public void unpack(byte[] buf, int start, boolean add) {
	}
}
