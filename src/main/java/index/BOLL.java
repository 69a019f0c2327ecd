/*
 * Computes three bands around a moving average of closing prices and draws them over simple open,
 * close, high and low bar glyphs, with three price labels at the side. setData must come first: it
 * stores the KChart and runs calc, which fills Result and ScalesOfBOLL for paint to read, and
 * setRect supplies the label area DrawScales needs. Rows of Result are upper band, middle average
 * and lower band. Both the drawing and the scale range cover only the visible window from
 * getStartPos over getLineNum bars.
 */
package index;

import app.AppInfo;

import chart.KChart;

import dataStructure.KData;

import gui.Gui;
import gui.Rect;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.MathFP;
import tools.MathTools;

public class BOLL extends Gui {

	private static final int BOLL_SCALES_COUNT = 3;// BOLL的刻度个数
	private int ScalesOfBOLL[];
	/**
	 * Rows 0, 1, 2 hold upper band, middle average and lower band, one entry per bar.
	 */
	private int[][] Result;
	private KData m_KData;
	private KChart m_KChart;
	private IndexExpMA EPMA;

	private String m_sTitleInfo;

	/**
	 * Averaging mode passed to ccMovingAverage, also used as the middle row's index.
	 */
	private static final int Curves_type = 1;/* 采用的计算方式 */

	private final static int nPeriod = 20;
	/**
	 * Multiplier applied to arSD for the band half-width.
	 */
	private final static int BOLL_K = 2;
	private Rect m_rectScales;
	private int m_nStartPos = 0;

	public BOLL(int x, int y, int w, int h) {
		super(x, y, w, h);
		EPMA = new IndexExpMA();
	}

	public BOLL(Rect r) {
		super(r);
		EPMA = new IndexExpMA();
	}

	public void paint(Graphics g) {
		DrawChart(g);
		if (AppInfo.minkScale == 0) {
			DrawScales(g);
		}
	}

	private void DrawScales(Graphics g) {
		int nCount = m_KData.m_KPoints.length;
		if (nCount > 0 && AppInfo.minkScale == 0) {
			// Labels are stored values divided by 10000 with two decimals: top shows the highest
			// scale, middle the centre one, bottom the lowest; 25000 prints as 2.50.
			String str = MathFP.toString(MathFP.div(
					MathFP.toFP(ScalesOfBOLL[BOLL_SCALES_COUNT - 1]),
					MathFP.toFP(10000)), 2);

			// offsetY shifts the labels with the chart's vertical scroll, matching TOP in
			// DrawChart.
			int y = m_rectScales.m_nTop + 2 - m_KChart.offsetY;
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, y,
					-256);
			str = MathFP.toString(
					MathFP.div(MathFP
							.toFP(ScalesOfBOLL[BOLL_SCALES_COUNT / 2]),
							MathFP.toFP(10000)), 2);
			y = m_rectScales.m_nTop + m_rectScales.m_nHeight / 2
					- m_KChart.offsetY;
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, y,
					-256);
			str = MathFP.toString(MathFP.div(
					MathFP.toFP(ScalesOfBOLL[0]), MathFP
							.toFP(10000)), 2);
			y = m_rectScales.m_nBottom - DrawTools.getNumberHeight() - 2
					- m_KChart.offsetY;
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, y,
					-256);
		}
	}

	private void DrawChart(Graphics g) {
		int nLen = m_KChart.getLineNum() + m_nStartPos;
		int lw = m_KChart.getLineWidth();
		// For lw 5: w is 3 and ww is 6, so each bar advances 6 pixels.
		int w = (lw + 1) / 2;
		int ww = lw + 1;
		int MAX = ScalesOfBOLL[BOLL_SCALES_COUNT - 1];
		int MIN = ScalesOfBOLL[0];
		int MM = MAX - MIN;
		int HH = this.m_rect.m_nHeight - 2;

		int TOP = this.m_rect.m_nTop - m_KChart.offsetY;

		// Stops one short of nLen because each step joins bar i to bar i + 1.
		for (int i = m_nStartPos; i < nLen - 1; i++) {
			int x0 = (i - m_nStartPos) * ww + m_rect.m_nLeft;
			int x1 = x0 + ww;
			int y0 = TOP
					+ (int) MathTools.getScalePos(MAX - Result[0][i], MM, HH);
			int y1 = TOP
					+ (int) MathTools.getScalePos(MAX - Result[0][i + 1], MM,
							HH);
			DrawTools.DrawLine(g, x0, y0, x1, y1, -65536);
			y0 = TOP
					+ (int) MathTools.getScalePos(MAX - Result[Curves_type][i],
							MM, HH);
			y1 = TOP
					+ (int) MathTools
							.getScalePos(MAX - Result[Curves_type][i + 1], MM,
									HH);
			DrawTools.DrawLine(g, x0, y0, x1, y1, -16282632);
			y0 = TOP
					+ (int) MathTools.getScalePos(MAX
							- Result[Curves_type + 1][i], MM, HH);
			y1 = TOP
					+ (int) MathTools.getScalePos(MAX
							- Result[Curves_type + 1][i + 1], MM, HH);
			DrawTools.DrawLine(g, x0, y0, x1, y1, 0x8000);

			// The first bar has no predecessor, so its own close stands in as the previous close.
			int nPreColse = 0;

			if (i > 0)
				nPreColse = m_KData.m_KPoints[i - 1].m_nCur;
			else
				nPreColse = m_KData.m_KPoints[i].m_nCur;
			int color = 0;
			// One colour when the close is at or above both its open and the previous close, the
			// other colour otherwise.
			if ((m_KData.m_KPoints[i].m_nCur >= m_KData.m_KPoints[i].m_nOpen)
					&& (m_KData.m_KPoints[i].m_nCur >= nPreColse))
				color = -65536;
			else
				color = -16282632;
			// With lw 5 and bar origin x0: the open tick runs from x0+2 to x0+4, the close tick
			// from x0+4 to x0+6, and the high-low line stands at x0+4.
			x0 = x0 + 1;
			x1 = x0 + w;
			y0 = y1 = TOP
					+ (int) MathTools.getScalePos(MAX
							- m_KData.m_KPoints[i].m_nOpen, MM, HH);
			DrawTools.DrawLine(g, x0 + 1, y0, x1, y1, color);
			y0 = y1 = TOP
					+ (int) MathTools.getScalePos(MAX
							- m_KData.m_KPoints[i].m_nCur, MM, HH);
			DrawTools.DrawLine(g, x1, y0, x1 + w - 1, y1, color);
			x0 = x0 + w;
			x1 = x0;
			y0 = TOP
					+ (int) MathTools.getScalePos(MAX
							- m_KData.m_KPoints[i].m_nHigh, MM, HH);
			y1 = TOP
					+ (int) MathTools.getScalePos(MAX
							- m_KData.m_KPoints[i].m_nLow, MM, HH);
			DrawTools.DrawLine(g, x0, y0, x1, y1, color);
		}
	}

	public void setTheme() {
	}

	public void setData(KChart kChart) {
		this.m_KChart = kChart;
		calc();
	}

	public void setRect(Rect r) {
		m_rectScales = r;
	}

	/**
	 * With no bars, Result and ScalesOfBOLL stay unset, so paint needs at least one bar.
	 */
	private void calc() {
		m_KData = m_KChart.getKData();
		int nCount = m_KData.m_KPoints.length;
		if (nCount > 0) {
			m_nStartPos = m_KChart.getStartPos();
			Result = new int[3][nCount];
			ScalesOfBOLL = new int[BOLL_SCALES_COUNT];
			int[] arDeviation = new int[nCount];
			int[] arSD = new int[nCount];
			int[] close = new int[nCount];
			int i = 0;
			for (i = 0; i < nCount; i++) {
				close[i] = m_KData.m_KPoints[i].m_nCur;
			}
			EPMA.ccMovingAverage(close, Result[1], nCount, nPeriod,
					Curves_type);
			for (i = 0; i < nCount; i++) {
				// Each close's deviation from the middle line feeds ccSSD, whose output arSD sets
				// the band half-width.
				arDeviation[i] = m_KData.m_KPoints[i].m_nCur - Result[1][i];
			}
			EPMA.ccSSD(arDeviation, arSD, nCount, nPeriod);
			for (i = 0; i < nCount; i++) {
				// Upper and lower rows are the indices either side of Curves_type: mid ± 2 × arSD,
				// so mid 20000 and arSD 500 give 21000 and 19000.
				Result[Curves_type - 1][i] = Result[1][i] + arSD[i] * BOLL_K;
				Result[Curves_type + 1][i] = Result[1][i] - arSD[i] * BOLL_K;
			}
			// The range covers the three bands plus the highs and lows of the visible bars only;
			// the maximum starts at 0 and the minimum at the first visible lower-band value.
			int BOLLMax = 0;
			int BOLLMin = Result[Curves_type + 1][m_nStartPos];
			int nLen = m_KChart.getLineNum() + m_nStartPos;
			for (i = m_nStartPos; i < nLen; i++) {
				if (BOLLMax < Result[Curves_type - 1][i])
					BOLLMax = Result[Curves_type - 1][i];
				if (BOLLMax < Result[Curves_type][i])
					BOLLMax = Result[Curves_type][i];
				if (BOLLMax < Result[Curves_type + 1][i])
					BOLLMax = Result[Curves_type + 1][i];
				if (BOLLMax < m_KData.m_KPoints[i].m_nHigh)
					BOLLMax = m_KData.m_KPoints[i].m_nHigh;

				if (BOLLMin > Result[Curves_type - 1][i])
					BOLLMin = Result[Curves_type - 1][i];
				if (BOLLMin > Result[Curves_type][i])
					BOLLMin = Result[Curves_type][i];
				if (BOLLMin > Result[Curves_type + 1][i])
					BOLLMin = Result[Curves_type + 1][i];
				if (BOLLMin > m_KData.m_KPoints[i].m_nLow)
					BOLLMin = m_KData.m_KPoints[i].m_nLow;
			}
			for (i = 0; i < BOLL_SCALES_COUNT; i++) {
				// Half the range is divided before multiplying: min 10000 and max 30001 give
				// 10000, 20000, 30000.
				ScalesOfBOLL[i] = (BOLLMax - BOLLMin) / 2 * i + BOLLMin;
			}
		}
	}

	private void creatImage() {

	}

	public String getTitleInfo() {
		return m_sTitleInfo;
	}
}
