/*
 * Computes a difference line between two ExpMA.calc results over periods 10 and 50, runs that line
 * through ExpMA.calc again over period 10, and draws both as connected segments across the visible
 * bars. setData stores the KChart and runs calc, which fills arCurves and the shared Max and Min
 * range that DrawChart and DrawScales both read. setRect supplies the label area.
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

public class DMA extends Gui
{
	/**
	 * Mode value passed to every ExpMA.calc call.
	 */
	private static final int SMOOTH_INDEX = 2;
	/**
	 * Row 0 ends as the period-10 minus period-50 difference, row 1 as the period-10 result
	 * computed from row 0.
	 */
	private int[][] arCurves;
	private KData m_KData;
	private KChart m_KChart;
	private Rect m_rectScales;

	private String m_sTitleInfo;
	public IndexExpMA ExpMA = new IndexExpMA();
	private int m_nStartPos = 0;
	int Max;
	/**
	 * Max1 and Min1 hold row 1's extremes and are folded into Max and Min at the end of calc.
	 */
	int Max1;
	int Min;
	int Min1;

	public DMA(int x, int y, int w, int h)
	{
		super(x, y, w, h);
	}

	public DMA(Rect r)
	{
		super(r);
	}

	public void paint(Graphics g)
	{
		DrawChart(g);
		if (AppInfo.minkScale == 0)
		{
			DrawScales(g);
		}
	}

	private void DrawScales(Graphics g)
	{
		int nCount = m_KData.m_KPoints.length;
		if (nCount > 0 && AppInfo.minkScale == 0)
		{
			// Only two labels: Max/10000 at the top and (Max + Min)/20000 at mid height, so Max
			// 25000 and Min -5000 show 2.50 and 1.00.
			String str = MathFP.toString(MathFP.div(MathFP.toFP(Max), MathFP.toFP(10000)), 2);
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, m_rectScales.m_nTop + 2 - m_KChart.offsetY, -65536);
			str = MathFP.toString(MathFP.div(MathFP.toFP(Max + Min), MathFP.toFP(20000)), 2);
			DrawTools.DrawStringNumber(g, str, m_rectScales.m_nLeft + 2, m_rectScales.m_nTop + m_rectScales.m_nHeight / 2 - m_KChart.offsetY, -65536);
		}
	}

	private void DrawChart(Graphics g)
	{
		// Both curves share the single Max-to-Min range; each step joins bar i to bar i + 1, so
		// the loop stops one short of nLen.
		int nLen = m_KChart.getLineNum() + m_nStartPos;
		int lw = m_KChart.getLineWidth();
		int ww = lw + 1;
		int MM = Max - Min;
		int HH = this.m_rect.m_nHeight - 2;
		int TOP = this.m_rect.m_nTop - m_KChart.offsetY;
		for (int i = m_nStartPos; i < nLen - 1; i++)
		{
			int x0 = (i - m_nStartPos) * ww + m_rect.m_nLeft;
			int x1 = x0 + ww;
			int y0 = TOP + (int) MathTools.getScalePos(Max - arCurves[0][i], MM, HH);
			int y1 = TOP + (int) MathTools.getScalePos(Max - arCurves[0][i + 1], MM, HH);
			DrawTools.DrawLine(g, x0, y0, x1, y1, 16777214);
			y0 = TOP + (int) MathTools.getScalePos(Max - arCurves[1][i], MM, HH);
			y1 = TOP + (int) MathTools.getScalePos(Max - arCurves[1][i + 1], MM, HH);
			DrawTools.DrawLine(g, x0, y0, x1, y1, -256);
		}
	}

	public void setTheme()
	{
	}

	public void setData(KChart kChart)
	{
		m_KChart = kChart;
		calc();
	}

	public void setRect(Rect r)
	{
		m_rectScales = r;
	}

	private void calc()
	{
		m_KData = m_KChart.getKData();
		int nCount = m_KData.m_KPoints.length;
		if (nCount > 0)
		{
			m_nStartPos = m_KChart.getStartPos();
			arCurves = new int[2][nCount];
			// Both calls fill full-length arrays from the bar data; the loop below overwrites row
			// 0 in place before row 1 is recomputed from it.
			ExpMA.calc(m_KData, arCurves[0], nCount, 10, SMOOTH_INDEX);
			ExpMA.calc(m_KData, arCurves[1], nCount, 50, SMOOTH_INDEX);
			for (int i = 0; i < nCount; i++)
			{
				arCurves[0][i] = arCurves[0][i] - arCurves[1][i];
			}
			ExpMA.calc(arCurves[0], arCurves[1], nCount, 10, SMOOTH_INDEX);
			// Extremes start from the first visible values rather than 0, so a line that stays
			// negative keeps a negative top.
			Max = arCurves[0][m_nStartPos];
			Max1 = arCurves[1][m_nStartPos];
			Min = arCurves[0][m_nStartPos];
			Min1 = arCurves[1][m_nStartPos];
			int nLen = m_KChart.getLineNum() + m_nStartPos;
			for (int i = m_nStartPos; i < nLen; i++)
			{

				if (Max < arCurves[0][i])
					Max = arCurves[0][i];
				if (Min > arCurves[0][i])
					Min = arCurves[0][i];

				if (Max1 < arCurves[1][i])
					Max1 = arCurves[1][i];
				if (Min1 > arCurves[1][i])
					Min1 = arCurves[1][i];
			}
			Max = Math.max(Max, Max1);
			Min = Math.min(Min, Min1);
		}
	}

	private void creatImage()
	{
	}

	public String getTitleInfo()
	{
		return m_sTitleInfo;
	}

}
