package dataStructure;

/**
 * 一根K线; prices are scaled by 10000
 */
public class KPoint {
	public int m_nOpen;
	public int m_nHigh;
	public int m_nLow;
	public int m_nCur;
	public long m_nVol;
}
