/*
 * Computes the directional movement indicator lines from the chart's bars and draws them as a
 * sub-chart. setData stores the chart and runs calc. calc builds true range and directional
 * movement for each bar, smooths them with ExpMA over SMOOTH_DAY bars, and derives the two DI
 * lines, DX, ADX and ADXR. It then records one shared Max/Min over the visible window. paint draws
 * the four curves against that range and, when AppInfo.minkScale is 0, prints labels in the
 * rectangle given by setRect, so setData and setRect must both be called before paint.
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

public class DMI extends Gui {
	private Rect m_rectScales;
	private KChart m_KChart;
	private String m_sTitleInfo;
	private KData m_KData;
	/**
	 * Its ccMathMA smooths TR, both DM series and DX with period SMOOTH_DAY, and its
	 * ccSafeDividePercent produces DX.
	 */
	public IndexExpMA ExpMA = new IndexExpMA();
	/**
	 * After calc, Max and Min hold the combined range of all four curves over the visible window,
	 * and DrawChart and DrawScales both scale against it; Max1 to Max3 and Min1 to Min3 are
	 * per-curve intermediates.
	 */
	int Max, Min;
	int Max1, Min1;
	int Max2, Min2;
	int Max3, Min3;

	private int arTR[];
	private int arTRN[];
	private int arDMUp[];
	private int arDMUpN[];
	private int arDMDown[];
	private int arDMDownN[];
	private int arDIUp[];
	private int arDIDown[];
	private int arDX[];
	private int arADXR[];
	private int arADX[];
	private static final int SMOOTH_INDEX = 1;
	private static final int SMOOTH_DAY = 7;
	private int m_nStartPos = 0; // 起始点位置
	/**
	 * Rows 0 to 3 refer to arDIUp, arDIDown, arADX and arADXR themselves, drawn in that order.
	 */
	private int[][] arCurves;

	public DMI(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public DMI(Rect r) {
		super(r);
	}

	public void paint(Graphics g) {
		DrawChart(g);
		if (AppInfo.minkScale == 0) {
			DrawScales(g);
		}
	}

	private void DrawScales(Graphics g) {
		// With no bars nothing is drawn.
		int nCount = m_KData.m_KPoints.length;
		if (nCount > 0) {
			if (AppInfo.minkScale == 0) {
				// Labels are the percents Max at the top and (Max + Min)/2 at mid-height, with two
				// decimals. For example, Max 50 and Min 10 give 50.00 and 30.00.
				String str = MathFP.toString(MathFP.toFP(Max), 2);
				DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2,
						m_rectScales.m_nTop + 2 - m_KChart.offsetY,
						0xffff0000);
				str = MathFP.toString(MathFP.div(MathFP.toFP(Max + Min),
						MathFP.toFP(2L)), 2);
				DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2,
						m_rectScales.m_nTop + m_rectScales.m_nHeight / 2
								- m_KChart.offsetY, 0xffff0000);
			}
		}
	}

	private void DrawChart(Graphics g) {
		// Only the visible window from m_nStartPos is drawn, each point joined to the next by a
		// segment ww pixels wide, so n visible points give n-1 segments per curve.
		int nLen = m_KChart.getLineNum() + m_nStartPos;
		int lw = m_KChart.getLineWidth();
		int x, y0, y1, ww;
		ww = lw + 1;
		// Each y goes through getScalePos of Max minus the value against the span MM and the
		// height HH, so larger values sit nearer the top; all four curves share this range.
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
			DrawTools.DrawLine(g, x, y0, x + ww, y1, 0xfffffe);
			y0 = TOP + (int) MathTools.getScalePos(Max - arCurves[1][i1], MM,
					HH);
			y1 = TOP
					+ (int) MathTools.getScalePos(Max - arCurves[1][i1 + 1],
							MM, HH);
			DrawTools.DrawLine(g, x, y0, x + ww, y1, 0x008000);
			y0 = TOP + (int) MathTools.getScalePos(Max - arCurves[2][i1], MM,
					HH);
			y1 = TOP
					+ (int) MathTools.getScalePos(Max - arCurves[2][i1 + 1],
							MM, HH);
			DrawTools.DrawLine(g, x, y0, x + ww, y1, 0xff0000ff);
			y0 = TOP + (int) MathTools.getScalePos(Max - arCurves[3][i1], MM,
					HH);
			y1 = TOP
					+ (int) MathTools.getScalePos(Max - arCurves[3][i1 + 1],
							MM, HH);
			DrawTools.DrawLine(g, x, y0, x + ww, y1, 0xffffff00);
		}
	}

	public void setTheme() {
	}

	public void setData(KChart kChart) {
		// calc reads the chart's data and start position immediately, so setData must be called
		// again whenever they change.
		m_KChart = kChart;
		calc();
	}

	public void setRect(Rect r) {
		m_rectScales = r;
	}

	private void calc() {
		m_KData = m_KChart.getKData();
		int nCount = m_KData.m_KPoints.length;
		// With no bars nothing is reallocated and the previous arrays and range stay in place.
		if (nCount > 0) {
			arTR = new int[nCount];
			arTRN = new int[nCount];
			arDMUp = new int[nCount];
			arDMUpN = new int[nCount];
			arDMDown = new int[nCount];
			arDMDownN = new int[nCount];
			arDIUp = new int[nCount];
			arDIDown = new int[nCount];
			arDX = new int[nCount];
			arADXR = new int[nCount];
			arADX = new int[nCount];
			m_nStartPos = m_KChart.getStartPos();
			RunTR(nCount); // 取得每日 真实波幅 TR
			RunDM(nCount); // 取得每日 正负趋向变动值 DM

			// The same SMOOTH_DAY period of 7 is applied to range and to both movements before
			// they are divided.
			ExpMA.ccMathMA(arTR, arTRN, nCount, SMOOTH_DAY);
			ExpMA.ccMathMA(arDMUp, arDMUpN, nCount, SMOOTH_DAY);
			ExpMA.ccMathMA(arDMDown, arDMDownN, nCount, SMOOTH_DAY);

			for (int i = 0; i < nCount; i++) {
				// A zero smoothed range would divide by zero, so both DI lines become 100;
				// otherwise, for example, DMUpN 30 over TRN 120 gives PDI 25.
				if (arTRN[i] == 0) {
					arDIDown[i] = arDIUp[i] = 100;
				} else {
					arDIUp[i] = arDMUpN[i] * 100 / arTRN[i]; // PDI
					arDIDown[i] = arDMDownN[i] * 100 / arTRN[i]; // MDI
				}
				// DX comes from the spread and the sum of the two DI lines, both taken as absolute
				// values.
				arDX[i] = ExpMA.ccSafeDividePercent(Math.abs(arDIUp[i]
						- arDIDown[i]), Math.abs(arDIUp[i] + arDIDown[i]), 100);
			}
			ExpMA.ccMathMA(arDX, arADX, nCount, SMOOTH_DAY);
			// ADXR averages the current ADX with the one SMOOTH_DAY bars earlier; for the first
			// seven bars ADX[0] stands in. For example, ADX[10] 30 and ADX[3] 20 give 25.
			arADXR[0] = arADX[0];
			for (int i = 0; i < Math.min(nCount, SMOOTH_DAY); i++) {
				arADXR[i] = (arADX[i] + arADX[0]) / 2;
			}
			for (int i = SMOOTH_DAY; i < nCount; i++) {
				arADXR[i] = (arADX[i] + arADX[i - SMOOTH_DAY]) / 2;
			}
			// 找出最大最小值
			Max = arDIUp[m_nStartPos];
			Max1 = arDIDown[m_nStartPos];
			Max2 = arADX[m_nStartPos];
			Max3 = arADXR[m_nStartPos];
			Min = arDIUp[m_nStartPos];
			Min1 = arDIDown[m_nStartPos];
			Min2 = arADX[m_nStartPos];
			Min3 = arADXR[m_nStartPos];
			// The scan covers getLineNum bars from m_nStartPos, so that window must lie within the
			// data.
			int nLen = m_KChart.getLineNum() + m_nStartPos;
			for (int i = m_nStartPos; i < nLen; i++) {
				if (Max < arDIUp[i]) {
					Max = arDIUp[i];
				}
				if (Max1 < arDIDown[i]) {
					Max1 = arDIDown[i];
				}
				if (Max2 < arADX[i]) {
					Max2 = arADX[i];
				}
				if (Max3 < arADXR[i]) {
					Max3 = arADXR[i];
				}
				if (Min > arDIUp[i]) {
					Min = arDIUp[i];
				}
				if (Min1 > arDIDown[i]) {
					Min1 = arDIDown[i];
				}
				if (Min2 > arADX[i]) {
					Min2 = arADX[i];
				}
				if (Min3 > arADXR[i]) {
					Min3 = arADXR[i];
				}
			}
			Max = Math.max(Max, Max1);
			Max = Math.max(Max, Max2);
			Max = Math.max(Max, Max3);
			Min = Math.min(Min, Min1);
			Min = Math.min(Min, Min2);
			Min = Math.min(Min, Min3);
			// 点数组赋值
			arCurves = new int[4][nCount];
			arCurves[0] = arDIUp;
			arCurves[1] = arDIDown;
			arCurves[2] = arADX;
			arCurves[3] = arADXR;
		}
	}

	/**
	 * TR is the largest of today's high-low span and the gaps from the previous close to today's
	 * high and low. For example, high 12, low 10 and previous close 8 give max(2, 4, 2) = 4.
	 */
	private void RunTR(int nCount) {
		int Price, Price1, Price2;
		arTR[0] = m_KData.m_KPoints[0].m_nHigh - m_KData.m_KPoints[0].m_nLow;
		for (int i = 1; i < nCount; i++) {
			Price = Math.abs(m_KData.m_KPoints[i].m_nHigh
					- m_KData.m_KPoints[i].m_nLow);
			Price1 = Math.abs(m_KData.m_KPoints[i].m_nHigh
					- m_KData.m_KPoints[i - 1].m_nCur);
			Price2 = Math.abs(m_KData.m_KPoints[i].m_nLow
					- m_KData.m_KPoints[i - 1].m_nCur);
			Price = Math.max(Price, Price1);
			arTR[i] = Math.max(Price, Price2);
		}
	}

	private void RunDM(int nCount) {
		int High, Low;
		// The first bar has no previous bar, so both movements are zero.
		arDMDown[0] = arDMUp[0] = arDMUp[0] = 0;
		for (int i = 1; i < nCount; i++) {
			arDMDown[i] = arDMUp[i] = arDMUp[i] = 0;
			High = m_KData.m_KPoints[i].m_nHigh
					- m_KData.m_KPoints[i - 1].m_nHigh; // 当日最高价的升幅
			Low = m_KData.m_KPoints[i].m_nLow - m_KData.m_KPoints[i - 1].m_nLow; // 当日最低价的升幅
			// Only the larger of the upward and downward moves counts. For example, High 3 and Low
			// -1 give +DM 3 and -DM 0, while equal moves of 3 and -3 leave both at zero.
			if (High > 0 && (Low >= 0 || Math.abs(High) - Math.abs(Low) > 0)) {
				arDMUp[i] = Math.abs(High);
			}
			if (Low < 0 && (High <= 0 || Math.abs(Low) - Math.abs(High) > 0)) {
				arDMDown[i] = Math.abs(Low);
			}
		}
	}

	private void creatImage() {
	}

	public String getTitleInfo() {
		return m_sTitleInfo;
	}
}
