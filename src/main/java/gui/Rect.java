/*
 * Holds an area with precomputed exclusive right and bottom edges; isInRect excludes points on
 * those edges and returns false for null.
 */
package gui;

/**
 * 矩形区域
 */
public class Rect {
	public int m_nLeft, m_nTop, m_nWidth, m_nHeight, m_nRight, m_nBottom;

	public Rect(int x, int y, int w, int h) {
		m_nLeft = x;
		m_nTop = y;
		m_nWidth = w;
		m_nHeight = h;
		m_nRight = x + w;
		m_nBottom = y + h;
	}

	public static boolean isInRect(Rect r, int x, int y) {
		return r != null && x >= r.m_nLeft && x < r.m_nRight && y >= r.m_nTop && y < r.m_nBottom;
	}
}
