/*
 * Computes the K, D and J stochastic lines from the chart's bars and draws them as a sub-chart.
 * setData stores the chart and runs calc. calc finds the high and low of the nine bars before each
 * bar and turns the close into a raw value from 0 to 100. It smooths that value into K and then D,
 * forms J, and records one shared Max/Min over the visible window. paint draws the three curves
 * against that range and, when AppInfo.minkScale is 0, labels the rectangle given by setRect.
 */
package index;

import app.AppInfo;

import chart.KChart;

import dataStructure.KData;

import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.MathTools;

public class KDJ extends Gui {
	private Rect m_rectScales;
	private KChart m_KChart;
	private String m_sTitleInfo;
	private KData m_KData;
	/**
	 * After calc, Max and Min hold the combined range of K, D and J over the visible window, used
	 * by DrawChart.
	 */
	int Max, Min;
	int Max1, Min1;
	int Max2, Min2;
	/**
	 * Written by MaxPrice and MinPrice and read by calc for the bar currently being computed.
	 */
	private int HighPrice;
	private int LowPrice;
	private int m_nStartPos = 0; // 起始点位置
	private int[][] arCurves;

	public KDJ(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public KDJ(Rect r) {
		super(r);
	}

	public void paint(Graphics g) {
		DrawChart(g);
		if (AppInfo.minkScale == 0) {
			DrawScales(g);
		}
	}

	private void DrawScales(Graphics g) {
		if (AppInfo.minkScale == 0) {
			// The labels are fixed text and do not depend on Max or Min.
			String str = "100%";
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2,
					m_rectScales.m_nTop + 2 - m_KChart.offsetY,
					0xffff0000);
			str = "50%";
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2,
					m_rectScales.m_nTop + m_rectScales.m_nHeight / 2
							- m_KChart.offsetY, 0xffff0000);
		}
	}

	private void DrawChart(Graphics g) {
		// Draws the visible window from m_nStartPos, one segment ww pixels wide between
		// neighbouring points, with y placed through getScalePos of Max minus the value, so larger
		// values sit higher.
		int nLen = m_KChart.getLineNum() + m_nStartPos;
		int lw = m_KChart.getLineWidth();
		int x, y0, y1, ww;
		ww = lw + 1;

		int MM = Max - Min;
		int HH = m_rect.m_nHeight - 2;
		int TOP = m_rect.m_nTop - m_KChart.offsetY;
		for (int i1 = m_nStartPos; i1 < nLen - 1; i1++) {
			x = m_rect.m_nLeft + (i1 - m_nStartPos) * ww;
			y0 = TOP + (int) MathTools.getScalePos(Max - arCurves[0][i1], MM,
					HH);
			y1 = TOP
					+ (int) MathTools.getScalePos(Max - arCurves[0][i1 + 1],
							MM, HH);
			DrawTools.DrawLine(g, x, y0, x + ww, y1, 0xffffff00);
			y0 = TOP + (int) MathTools.getScalePos(Max - arCurves[1][i1], MM,
					HH);
			y1 = TOP
					+ (int) MathTools.getScalePos(Max - arCurves[1][i1 + 1],
							MM, HH);
			DrawTools.DrawLine(g, x, y0, x + ww, y1, 0xff0000ff);
			y0 = TOP + (int) MathTools.getScalePos(Max - arCurves[2][i1], MM,
					HH);
			y1 = TOP
					+ (int) MathTools.getScalePos(Max - arCurves[2][i1 + 1],
							MM, HH);
			DrawTools.DrawLine(g, x, y0, x + ww, y1, 0xffff00ff);
		}
	}

	public void setTheme() {
	}

	public void setData(KChart kChart) {
		m_KChart = kChart;
		calc();
	}

	public void setRect(Rect r) {
		m_rectScales = r;
	}

	private void calc() {
		m_KData = m_KChart.getKData();
		int nCount = m_KData.m_KPoints.length;
		if (nCount > 0) {
			m_nStartPos = m_KChart.getStartPos();
			// The first bar's raw value uses the high and low of bars 0 to 8.
			MaxPrice(9);
			MinPrice(9);
			arCurves = new int[3][nCount];
			int RSV;

			// Each new K takes KK-1 parts of the previous K and DD part of RSV, out of KK, through
			// getScalePos; the first K starts from a previous value of 50.
			int KK = 3;
			int DD = 1;

			arCurves[0][0] = (int) MathTools.getScalePos(KK - 1, KK, 50);
			// A flat range would divide by zero, so RSV falls back to 50. Otherwise the close is
			// placed within the low-high range on a 0-100 scale; for example, close 15, low 10 and
			// high 20 give 50.
			RSV = HighPrice == LowPrice ? 50 : (int) MathTools.getScalePos(
					m_KData.m_KPoints[0].m_nCur - LowPrice, HighPrice - LowPrice, 100);
			arCurves[0][0] += (int) MathTools.getScalePos(DD, KK, RSV);
			// K, D and J are each clamped to the range 0 to 100.
			if (arCurves[0][0] > 100) {
				arCurves[0][0] = 100;
			} else if (arCurves[0][0] < 0) {
				arCurves[0][0] = 0;
			}
			for (int i = 1; i < nCount; i++) {
				arCurves[0][i] = (int) MathTools.getScalePos(KK - 1, KK,
						arCurves[0][i - 1]);
				MaxPrice(i);
				MinPrice(i);
				if (HighPrice != LowPrice) {
					RSV = (int) MathTools.getScalePos(m_KData.m_KPoints[i].m_nCur
							- LowPrice, HighPrice - LowPrice, 100);
				} else {
					RSV = 50;
				}
				arCurves[0][i] += (int) MathTools.getScalePos(DD, KK, RSV);
				if (arCurves[0][i] > 100) {
					arCurves[0][i] = 100;
				} else if (arCurves[0][i] < 0) {
					arCurves[0][i] = 0;
				}
			}
			// D smooths K with the same weights, starting from 50.
			arCurves[1][0] = (int) MathTools.getScalePos(KK - 1, KK, 50);
			arCurves[1][0] += (int) MathTools.getScalePos(DD, KK, arCurves[0][0]);
			for (int i = 1; i < nCount; i++) {
				arCurves[1][i] = (int) MathTools.getScalePos(KK - 1, KK,
						arCurves[1][i - 1]);
				arCurves[1][i] += (int) MathTools.getScalePos(DD, KK, arCurves[0][i]);
				if (arCurves[1][i] > 100) {
					arCurves[1][i] = 100;
				} else if (arCurves[1][i] < 0) {
					arCurves[1][i] = 0;
				}
			}
			for (int i = 0; i < nCount; i++) {
				// For example, K 80 and D 70 give J 100, while K 90 and D 70 give 130, which is
				// clamped to 100.
				arCurves[2][i] = 3 * arCurves[0][i]-2 * arCurves[1][i];
				if (arCurves[2][i] > 100) {
					arCurves[2][i] = 100;
				} else if (arCurves[2][i] < 0) {
					arCurves[2][i] = 0;
				}
			}
			// Find highest and lowest values.
			// 找出最大最小值
			Max = arCurves[0][m_nStartPos];
			Max1 = arCurves[1][m_nStartPos];
			Max2 = arCurves[2][m_nStartPos];
			Min = arCurves[0][m_nStartPos];
			Min1 = arCurves[1][m_nStartPos];
			Min2 = arCurves[2][m_nStartPos];
			// The scan covers getLineNum bars from m_nStartPos, so that window must lie within the
			// data.
			int nLen = m_KChart.getLineNum() + m_nStartPos;
			for (int i = m_nStartPos; i < nLen; i++) {
				if (Max < arCurves[0][i]) {
					Max = arCurves[0][i];
				}
				if (Max1 < arCurves[1][i]) {
					Max1 = arCurves[1][i];
				}
				if (Max2 < arCurves[2][i]) {
					Max2 = arCurves[2][i];
				}
				if (Min > arCurves[0][i]) {
					Min = arCurves[0][i];
				}
				if (Min1 > arCurves[1][i]) {
					Min1 = arCurves[1][i];
				}
				if (Min2 > arCurves[2][i]) {
					Min2 = arCurves[2][i];
				}
			}
			Max = Math.max(Max, Max1);
			Max = Math.max(Max, Max2);
			Min = Math.min(Min, Min1);
			Min = Math.min(Min, Min2);
		}
	}

	private void MaxPrice(int index1) {
		int i;
		// The window runs from index1-9, but not below 0, up to index1 exclusive, so the current
		// bar is left out. For index1 0 the loop does not run and bar 0's high is used.
		i = (index1 - 9 >= 0) ? index1 - 9 : 0;
		int Max = m_KData.m_KPoints[i].m_nHigh;
		int len = m_KData.m_KPoints.length;
		while (i < index1 && i < len) {
			if (Max <= m_KData.m_KPoints[i].m_nHigh) {
				Max = m_KData.m_KPoints[i].m_nHigh;
			}
			i++;
		}
		HighPrice = Max;
	}

	private void MinPrice(int index1) {
		int i;
		// Same window as MaxPrice, taking the lowest low instead.
		i = (index1 - 9 >= 0) ? index1 - 9 : 0;
		int Min = m_KData.m_KPoints[i].m_nLow;
		int len = m_KData.m_KPoints.length;
		while (i < index1 && i < len) {
			if (Min >= m_KData.m_KPoints[i].m_nLow) {
				Min = m_KData.m_KPoints[i].m_nLow;
			}
			i++;
		}
		LowPrice = Min;
	}

	private void creatImage() {
	}

	public String getTitleInfo() {
		return m_sTitleInfo;
	}
}
