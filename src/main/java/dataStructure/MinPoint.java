package dataStructure;

/**
 * 一分钟的分时点; prices are scaled by 10000
 */
public class MinPoint {
	public int m_nPrice;
	public int m_nAvgPrice;
	public long m_nVol;
}
