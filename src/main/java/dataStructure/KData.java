package dataStructure;

/**
 * K线数据 (reply types 65 to 72); prices are scaled by 10000
 */
public class KData {
	// GAP
	public KPoint[] m_KPoints;

	public void setPackType(int type) {
	}

	public void unpack(byte[] buf, int start) {
	}
}
