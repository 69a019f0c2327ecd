/*
 * Draws an intraday minute chart: a price line and an average-price line over a volume histogram,
 * with price and volume scales, a time axis, a title row, a two-row quote panel and a movable
 * crosshair. SetData stores a MinData and then runs, in order, CalcScales to fix the scales,
 * creatImage to turn points into screen segments, and initQuotePirce and setPriceTitle to build
 * the text. paint only replays these cached arrays and strings. Keys and pen taps move the
 * crosshair index m_nPosPlumb, which is mirrored in AppInfo.mColIndex, and a static KeyDownThread
 * repeats the move while a direction key is held. The static MAX_NUM, set by setMax_Num, is the
 * number of minute slots across the chart width, so it needs to be set before SetData for the
 * cached coordinates to match.
 */
package chart;

import app.AppInfo;

import dataStructure.MinData;

import gui.Gui;
import gui.Rect;

import infonet.GetMinInfo;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import talriria.MarketTime;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathFP;
import tools.MathTools;
import tools.Util;

public class MinChart extends Gui
{
	/**
	 * Number of minute slots that span the chart width. Because it is static, setMax_Num on any
	 * instance changes it for every MinChart.
	 */
	public static int	MAX_NUM			= 302;

	/**
	 * The one auto-repeat thread shared by all instances. A new key 3 or 4 press stops the old
	 * thread before starting another, so at most one moves the crosshair.
	 */
	static KeyDownThread kdt;

	Rect				rect, pRect;
	private Rect		arrowUp, arrowDown;
	// 划分Rect
	private Rect		m_rectPriceTitle;			// 上方标题位置
	private Rect		m_rectPriceScales;			// 价格刻度位置
	private Rect		m_rectPrice;				// 价格位置
	private Rect		m_rectMinInfo;				// 分时数据显示位置
	private Rect		m_rectVolumeTitle;			// 成交量标题位置
	private Rect		m_rectVolume;				// 成交量位置
	private Rect		m_rectVolumeScales;			// 成交量刻度位置
	private Rect		m_rectTime;					// 时间刻度位置
	private Rect		m_rectMarket;				// 市现情况位置

	public GuiMinInfo	guiInfo;

	// 画线坐标
	private int[][]		apxy, pxy, vxy;				//线坐标(均线/价格线/成交量线) 
	/**
	 * Pixel offsets of the grid lines, measured from the top of their area (horizontal lines) or
	 * as absolute x (vertical lines). creatImage fills them and drawRect reads them.
	 */
	private int[]		priceLineY, volumeLineY, timeLineX;

	private int			m_nPriceLineNum	= 5;	// 价格刻度线
	private int			m_nVolumeLineNum= 3;		// 成交量刻度线

	// 标题及行情价
	private String[]	titleOfPrice	= new String[4];	//上方标题
	private String[]	titleOfQP		= { "昨:", "涨:", "外:", "幅:", "现:", "内:" };
	private String[]	quoteOfPrice;						//行情价
	private String[]	titleOfQP1		= { "结:", "涨:", "外:", "幅:", "现:", "内:" };
	private String[]	pTitle			= { "时:", "价:", "均:", "幅:" };
	private int[]		colorQOP;
				/**
				 * Width reserved for the crosshair's time and volume text. drawPlumb flips the
				 * text to the left of the line when fewer than this many pixels remain to the
				 * right.
				 */
				int	wv				= FontTools.getFontWidth("中:0000000");
	// 数据
	private MinData		m_MinData;

	// 刻度
	private long[]		ScalesOfPrice	= new long[m_nPriceLineNum];
	private long[]		ScalesOfPercent	= new long[m_nPriceLineNum];
	private long[]		ScalesOfVolume	= new long[m_nVolumeLineNum];

	// DP分时走势总行数
	private int			sumRow;

	// 记忆当前开始显示行
	private int			m_StartIndex	= 0;

	/**
	 * Number of rows in one page when m_StartIndex is paged by addQPIndex and subQPIndex.
	 */
	private int			m_pageSize		= 3;

	// 当前分时位置
	private int			m_nPosPlumb		= 239;

	private boolean		ifDP			= false;				//是否DP数据

	private boolean		ifAS			= true;				//是否沪深数据
	private MarketTime	pItem			= null;

	boolean				flag			= false;
	private int			dRow;				//DP走势图总行数
	private int			wColumn;			//每列宽度
	private int			m_Column;			//显示列数
	boolean				ifShowPlumb		= false;
	GetMinInfo			minInfo;

	/**
	 * Lays out all areas through init and then sizes the columns. m_Column is how many
	 * sample-string widths fit into w, and wColumn is then widened to w / m_Column so the slack is
	 * spread evenly over the columns.
	 */
	public MinChart(int x, int y, int w, int h)
	{
		super(x, y, w, h);
		init();
		wColumn = FontTools.getFontWidth("新  88888.88 ");
		m_Column = w / wColumn;
		wColumn = w / m_Column;//每列宽度
		// Divides the row count by m_Column, adding one more row when a remainder is left.
		dRow = (titleOfQP.length - 10) % m_Column == 0 ? (titleOfQP.length - 10) / m_Column : (titleOfQP.length - 10) / m_Column + 1;
		minInfo = new GetMinInfo();//数据咨询
	}

	/**
	 * Skips init(), so the layout rectangles, guiInfo and minInfo stay null. Code that calls
	 * SetData(MinData) or paints needs the other constructor.
	 */
	public MinChart(Rect r)
	{
		super(r);
	}

	/**
	 * Splits m_rect into stacked areas from top to bottom: price title, price chart, volume title,
	 * volume chart, time axis, and a two-row quote panel. The scales and the info strip are
	 * overlaid on the left edge and top of the charts. Any exception stops the layout, and every
	 * area not yet built stays null.
	 */
	private void init()
	{
		int nImgWidth = 10;
		int nImgH = 10;
		int pvH, ph, vh;
		int scalesW, th;

		try
		{
			th = AppInfo.fontHeight + 2;
			scalesW = FontTools.getFontWidth("8888.88");

			// th is one text row. Example: height 300 and fontHeight 18 give th 20 and pvH 260,
			// then ph = 52*3 - 40 = 116 and vh = 260 - 116 - 60 = 84.
			pvH = m_rect.m_nHeight - (th << 1);
			ph = (pvH / 5) * 3 - (th << 1);
			vh = pvH - ph - th * 3;
			rect = new Rect(0, 0, m_rect.m_nWidth, pvH);
			pRect = new Rect(0, 0, m_rect.m_nWidth, (th << 1) - 2);

			// Rect初始化
			m_rectPriceTitle = new Rect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, th);
			m_rectPriceScales = new Rect(m_rect.m_nLeft, m_rectPriceTitle.m_nBottom, scalesW, ph);
			m_rectPrice = new Rect(m_rect.m_nLeft + 1, m_rectPriceTitle.m_nBottom + 1, m_rect.m_nWidth - 2, ph - 1);
			// A 5-pixel strip at the top of the price area; onPenDown forwards taps inside it to
			// guiInfo.
			m_rectMinInfo = new Rect(m_rect.m_nLeft + 1, m_rectPriceTitle.m_nBottom + 1, m_rect.m_nWidth - 2, 5);
			guiInfo = new GuiMinInfo(m_rectMinInfo);
			m_rectVolumeTitle = new Rect(m_rect.m_nLeft + 1, m_rectPrice.m_nBottom, m_rectPrice.m_nWidth, th - 1);
			m_rectVolumeScales = new Rect(m_rect.m_nLeft, m_rectVolumeTitle.m_nBottom + 1, scalesW, vh);
			m_rectVolume = new Rect(m_rect.m_nLeft + 1, m_rectVolumeTitle.m_nBottom, m_rectPrice.m_nWidth, vh - 1);
			m_rectTime = new Rect(m_rectVolume.m_nLeft, m_rectVolume.m_nBottom, m_rectVolume.m_nWidth, th - 1);
			m_rectMarket = new Rect(m_rect.m_nLeft, m_rectTime.m_nBottom + 1, m_rect.m_nWidth, th * 2 - 1);

			// 箭头
			arrowUp = new Rect(m_rectMarket.m_nRight - nImgWidth, m_rectMarket.m_nTop, nImgWidth, nImgH);
			// Both arrows sit at the right edge of the quote panel, one at its top and one at its
			// bottom. onPenDown uses them to page up and down.
			arrowDown = new Rect(m_rectMarket.m_nRight - nImgWidth, m_rectMarket.m_nBottom - nImgH, nImgWidth, nImgH);
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * Public entry point. It marks a full repaint, rebuilds everything with bInit true, requests
	 * extra info for the code, and then repaints. After the inner call it reads m_MinData, so a
	 * non-null pData is needed.
	 */
	public void SetData(MinData pData)
	{
		AppInfo.needFullRepaint = true;
		SetData(pData, true);
		minInfo.getMinInfo(m_MinData.m_CodeInfo.m_sCode);
		AppInfo.mCanvas.repaints();
	}

	/**
	 * Rebuilds all cached drawing data for pData. With a null pData nothing changes. With no
	 * points, only m_MinData is replaced and the old coordinates and text stay.
	 */
	public void SetData(MinData pData, boolean bInit)
	{
		if (pData == null) return;
		m_MinData = pData;
		if (m_MinData.m_points == null || m_MinData.m_points.length < 1) return;

		// ifDP decides the paging limit: sumRow is dRow alone for the codes that checkStock
		// matches, and dRow + 10 for the rest.
		checkStock();
		if (ifDP)
		{
			sumRow = dRow;
		}
		else
		{
			sumRow = dRow + 10;

		}

		try
		{
			// On a fresh load the crosshair starts at the last point. It is shown only if
			// AppInfo.mColIndex already holds a position from earlier; otherwise that last index
			// is stored there and the crosshair stays hidden.
			if (m_MinData.m_points != null && bInit)
			{
				m_nPosPlumb = m_MinData.m_points.length - 1;
				if (AppInfo.mColIndex == 0)
				{
					AppInfo.mColIndex = m_nPosPlumb;
					ifShowPlumb = false;
				}
				else
				{
					ifShowPlumb = true;
				}
			}
			// Restores the shared position when it fits the new data. Example: with 100 points,
			// mColIndex 40 moves the crosshair to 40, while mColIndex 500 leaves it at 99.
			if (AppInfo.mColIndex > 0)
			{
				if (m_nPosPlumb > 0 && AppInfo.mColIndex < m_MinData.m_points.length)
				{
					m_nPosPlumb = AppInfo.mColIndex;
				}
			}
			// ifAS picks the time-axis labels in drawTime. It is false for market 6 and for codes
			// shorter than six characters.
			if (m_MinData.m_CodeInfo.m_bMarket == 6 || m_MinData.m_CodeInfo.m_sCode.length() < 6)
			{
				ifAS = false;
			}
			else
			{
				ifAS = true;
			}
			// Order matters: creatImage reads the scales CalcScales builds, and setPriceTitle needs
			// the points CalcScales may fill.
			CalcScales();
			creatImage();
			initQuotePirce();
			// The title is built for the last point, not for the restored crosshair position. It
			// is refreshed to the crosshair only when the crosshair moves.
			setPriceTitle(m_MinData.m_points.length - 1);
			creatPImage();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Drops the cached coordinates and the data. It also nulls m_points on the MinData object
	 * itself, which affects any other holder of that same object.
	 */
	public void cleanMinData()
	{
		apxy = null;
		priceLineY = null;
		vxy = null;
		if (m_MinData != null)
		{
			m_MinData.m_points = null;
		}
		m_MinData = null;
	}

	// 创建图象
	private void creatImage()
	{
		// Converts each shown point into screen segments. Price and average are placed vertically
		// between ScalesOfPrice[0] at the top and the lowest scale at the bottom, and volume is
		// placed against ScalesOfVolume[0]. CalcScales must run first.
		if (m_MinData == null) return;
		int nLen = m_MinData.m_points.length;
		long MAX, MM;
		long high;
		int iPos = 0;

		// MM is the full price span of the scale, top minus bottom, in fixed point. MAX is the top
		// scale, so a price equal to MAX lands on the top edge.
		MM = ScalesOfPrice[0] - ScalesOfPrice[m_nPriceLineNum - 1];
		MM = MathFP.toFP(MM);
		MAX = ScalesOfPrice[0];
		
		// Only the newest MAX_NUM points are drawn. Their x positions start from index iPos, so
		// the oldest shown point sits at the left edge.
		if (nLen > MAX_NUM) iPos = nLen - MAX_NUM;

		int width = m_rectPrice.m_nWidth - 2;
		int left = m_rectPrice.m_nLeft + 1;
		int top = m_rectPrice.m_nTop + 1;

		high = m_rectPrice.m_nHeight - 2;
		high = MathFP.toFP(high);

		// 计算点位
		apxy = new int[nLen][4];
		// The arrays are indexed by the absolute point index i. Rows below iPos, and the last row,
		// stay zero; drawMinChart reads only the rows this loop writes.
		pxy = new int[nLen][4];
		vxy = new int[nLen][4];

		priceLineY = new int[m_nPriceLineNum];
		// Sized by m_nPriceLineNum, although only the interior volume lines, indexes 1 to
		// m_nVolumeLineNum - 2, are written.
		volumeLineY = new int[m_nPriceLineNum];
		// timeLineX is sized by m_nPriceLineNum but indexed up to nLine - 1 (3), so m_nPriceLineNum must
		// stay at least 4.
		timeLineX = new int[m_nPriceLineNum];
		
		// Each step i joins point i to point i + 1, so the loop stops one point before the end.
		for (int i = iPos; i < nLen - 1; i++)
		{
			// x comes from the slot index within a MAX_NUM-wide day, so an unfinished day covers
			// only the left part of the chart.
			int x0 = left + (int) MathTools.getScalePos(i - iPos, MAX_NUM, width);
			int x1 = left + (int) MathTools.getScalePos(i + 1 - iPos, MAX_NUM, width);
			// Average-price segments are skipped where either end has no average (0). Those rows
			// stay zero and drawMinChart does not draw them.
			if (m_MinData.m_points[i].m_nAvgPrice != 0 && m_MinData.m_points[i + 1].m_nAvgPrice != 0)
			{
				int y0 = top + (int) MathTools.getScalePos(MAX - m_MinData.m_points[i].m_nAvgPrice, MM, high);
				int y1 = top + (int) MathTools.getScalePos(MAX - m_MinData.m_points[i + 1].m_nAvgPrice, MM, high);
				apxy[i][0] = x0;
				apxy[i][1] = y0;
				apxy[i][2] = x1;
				apxy[i][3] = y1;
			}
			int y0 = top + (int) MathTools.getScalePos(MAX - m_MinData.m_points[i].m_nPrice, MM, high);
			int y1 = top + (int) MathTools.getScalePos(MAX - m_MinData.m_points[i + 1].m_nPrice, MM, high);
			pxy[i][0] = x0;
			pxy[i][1] = y0;
			pxy[i][2] = x1;
			pxy[i][3] = y1;

			// Each volume bar is a vertical segment from the bottom edge up to a height
			// proportional to m_nVol / ScalesOfVolume[0].
			y0 = m_rectVolume.m_nBottom - 1 - (int) MathTools.getScalePos(m_MinData.m_points[i].m_nVol, ScalesOfVolume[0], m_rectVolume.m_nHeight - 2);
			vxy[i][0] = x0;
			vxy[i][1] = y0;
			vxy[i][2] = x0;
			vxy[i][3] = m_rectVolume.m_nBottom - 1;

		}

		// 价格横线
		for (int i = 1; i < (m_nPriceLineNum - 1); i++)
		{
			// Only the interior lines are computed; the outer ones coincide with the frame drawn
			// by drawRect.
			priceLineY[i] = (int) MathTools.getScalePos(i, m_nPriceLineNum - 1, m_rectPrice.m_nHeight);

		}
		// 量横线
		for (int i = 1; i < (m_nVolumeLineNum - 1); i++)
		{
			volumeLineY[i] = (int) MathTools.getScalePos(i, m_nVolumeLineNum - 1, m_rectVolume.m_nHeight);
		}
		// 竖线
		int nLine = 4;
		// Three vertical lines divide the chart width into quarters.
		for (int i = 1; i < nLine; i++)
		{
			timeLineX[i] = m_rectPrice.m_nLeft + 1 + (int) MathTools.getScalePos(i, nLine, m_rectPrice.m_nWidth - 2);

		}

	}

	/**
	 * Called after every page change, but its body is empty, so paging changes only m_StartIndex.
	 */
	private void creatPImage()
	{
	}

	// 设置价格时间信息
	private void setPriceTitle(int m_nPosPlumb)
	{
		// Fills the four title values for point m_nPosPlumb: time, price, average price, and rise
		// against the previous close. Prices are divided by 10000 and shown with m_bDecimal
		// decimals. An out-of-range index throws and leaves the old strings.
		try
		{
			String str = getTime(m_nPosPlumb);
			titleOfPrice[0] = str;

			str = MathFP.toString(MathFP.div(MathFP.toFP(m_MinData.m_points[m_nPosPlumb].m_nPrice), MathFP.toFP(10000L)), m_MinData.m_CodeInfo.m_bDecimal);
			titleOfPrice[1] = str;

			str = MathFP.toString(MathFP.div(MathFP.toFP(m_MinData.m_points[m_nPosPlumb].m_nAvgPrice), MathFP.toFP(10000L)), m_MinData.m_CodeInfo.m_bDecimal);
			titleOfPrice[2] = str;

			str = MathTools.GetRisePer(m_MinData.m_points[m_nPosPlumb].m_nPrice, m_MinData.m_nPreCls);
			titleOfPrice[3] = str;
		}
		catch (Exception e)
		{
		}
	}

	// 根据位置计算时间
	private String getTime(int m_nPosPlumb)
	{
		// Turns a slot index into clock time. Indexes up to nPos are counted from the morning
		// open. Later indexes are counted from the afternoon open, minus nPos + 1, because index
		// nPos is itself the morning close minute.
		int nBase, nTIndex;

		if (pItem != null)
		{
			// With a market schedule, the morning length comes from the schedule's first open and
			// close times.
			int nPos = Util.calcTimeDiffer(pItem.firstOpen, pItem.firstClose);
			if (m_nPosPlumb <= nPos)
			{
				nBase = pItem.firstOpen;
				nTIndex = m_nPosPlumb;
			}
			else
			{
				nBase = pItem.secondOpen;
				nTIndex = m_nPosPlumb - nPos - 1;
			}
		}
		else
		{
			int nPos;
			// Without a schedule the morning has 135 slots from 9:15 when m_bType is 9, and 120
			// slots from 9:30 otherwise.
			if (m_MinData != null && m_MinData.m_CodeInfo != null && m_MinData.m_CodeInfo.m_bType == 9)
			{
				nBase = 915;
				nPos = 15 * 9;
			}
			else
			{
				// 开盘时间 9:30
				nBase = 930;
				nPos = 15 * 8;
			}
			if (m_nPosPlumb <= nPos)
			{
				nTIndex = m_nPosPlumb;
			}
			else
			{
				// Example with the defaults: index 121 gives base 1300 and offset 0, which is
				// "13:00".
				nBase = 1300;
				nTIndex = m_nPosPlumb - nPos - 1;
			}
		}

		int nHour = nBase / 100;
		int nMin = nBase % 100;
		nHour += nTIndex / 60;
		nMin += (nTIndex % 60);
		// The base minutes and nTIndex % 60 are both below 60, so one carry is enough. Example:
		// index 45 gives 30 + 45 = 75 minutes, carried to "10:15".
		if (nMin >= 60)
		{
			nHour += 1;
			nMin = nMin - 60;
		}
		if (nMin < 10)
		{
			// 补齐分钟0
			return nHour + ":0" + nMin;
		}
		return nHour + ":" + nMin;
	}

	// 计算数据当前最大最小值
	public void CalcScales()
	{
		// Sets the price scales symmetrically around the previous close and the volume scales from
		// zero up to the largest volume. It only looks at the newest MAX_NUM points, and it writes
		// into m_MinData.
		try
		{
			long MaxPrice, MinPrice;
			long MaxDiff;
			long MaxVolume = 2;//量最小取2
			int iPos = 0;

			int nMinDatas = m_MinData.m_points.length;
			int PrevClose = m_MinData.m_nPreCls;
			// With no previous close, the first point's price serves as the reference.
			if (PrevClose == 0)
			{
				if (nMinDatas <= 0)
				{
					return;
				}
				PrevClose = m_MinData.m_points[0].m_nPrice;
			}

			// Starting 100 units either side of the close keeps the range above zero on a flat
			// day, so creatImage never divides by an empty span.
			MaxPrice = PrevClose + 100;
			MinPrice = PrevClose - 100;

			if (nMinDatas > MAX_NUM) iPos = nMinDatas - MAX_NUM;

			for (int i = iPos; i < nMinDatas; i++)
			{
				// A zero price is replaced in place by the previous point's price, or by the close
				// for the first point. Later drawing and the quote panel then see a continuous
				// line instead of drops to zero.
				if (m_MinData.m_points[i].m_nPrice == 0)
				{
					m_MinData.m_points[i].m_nPrice = i == 0 ? PrevClose : m_MinData.m_points[i - 1].m_nPrice;
				}
				MaxPrice = Math.max(m_MinData.m_points[i].m_nPrice, MaxPrice);
				MaxPrice = Math.max(m_MinData.m_points[i].m_nAvgPrice, MaxPrice);
				// Zero prices and non-positive averages are left out of the minimum, so a missing
				// value does not pull the scale down to zero.
				if (m_MinData.m_points[i].m_nPrice != 0)
				{
					MinPrice = Math.min(m_MinData.m_points[i].m_nPrice, MinPrice);
				}
				if (m_MinData.m_points[i].m_nAvgPrice > 0)
				{
					MinPrice = Math.min(m_MinData.m_points[i].m_nAvgPrice, MinPrice);
				}
				// MaxVolume starts at 2, so the top volume scale is never zero even when no volume
				// has been traded.
				MaxVolume = Math.max(m_MinData.m_points[i].m_nVol, MaxVolume);
			}

			// The range is made symmetric so the middle scale line is always the previous close.
			// Example: close 100000, high 103000, low 98000 gives MaxDiff 3000 and scales 103000,
			// 101500, 100000, 98500, 97000.
			if (MaxPrice - PrevClose > PrevClose - MinPrice)
			{
				MaxDiff = MaxPrice - PrevClose;
			}
			else
			{
				MaxDiff = PrevClose - MinPrice;
			}

			// 计算最大价位,中间价位,最小价位
			int nLen = m_nPriceLineNum / 2;
			// With m_nPriceLineNum 5, nLen is 2, and the example scale fills indexes 0, 2 and 4
			// here and 1 and 3 in the two loops below.
			ScalesOfPrice[0] = (int) (PrevClose + MaxDiff);
			ScalesOfPrice[nLen] = PrevClose;
			ScalesOfPrice[m_nPriceLineNum - 1] = (int) (PrevClose - MaxDiff);
			long mnLen = MathFP.toFP(nLen);
			long mp = MathFP.toFP(ScalesOfPrice[0]);
			for (int i = 1; i < nLen; i++)
			{
				ScalesOfPrice[i] = MathFP.toLong(MathFP.sub(mp, MathFP.div(MathFP.toFP((int) (i * MaxDiff)), mnLen)));
			}

			mnLen = MathFP.toFP(nLen);
			mp = MathFP.toFP(ScalesOfPrice[nLen]);
			for (int i = 1; i < nLen; i++)
			{
				ScalesOfPrice[nLen + i] = MathFP.toLong(MathFP.sub(mp, MathFP.div(MathFP.toFP((int) (i * MaxDiff)), mnLen)));
			}

			// 计算各点涨幅
			long mPrevClose = MathFP.toFP(PrevClose);
			long mW = MathFP.toFP(10000L);
			for (int i = 0; i < m_nPriceLineNum; i++)
			{

				// Upper-half percentages are (scale - close) * 10000 / close. The lower half
				// copies the mirror entry unsigned. Example: scales 103000..97000 around 100000
				// give 300, 150, 0, 150, 300.
				if ((PrevClose > 0) && (i <= nLen))
				{
					ScalesOfPercent[i] = MathFP.toLong(MathFP.div(MathFP.mul(MathFP.sub(MathFP.toFP(ScalesOfPrice[i]), mPrevClose), mW), mPrevClose));
				}
				else
				{
					ScalesOfPercent[i] = ScalesOfPercent[nLen - (i - nLen)];
				}
			}
			//计算量
			long f = MathFP.toFP(MaxVolume);
			// Example: MaxVolume 5000 with three lines gives f = 2500, and the scales from the top
			// are 5000, 2500, 0.
			f = MathFP.div(f, MathFP.toFP(m_nVolumeLineNum - 1));
			for (int i = 0; i < m_nVolumeLineNum; i++)
			{
				ScalesOfVolume[m_nVolumeLineNum - i - 1] = MathFP.toLong(MathFP.mul(f, MathFP.toFP(i)));
			}
		}
		catch (Exception ex)
		{
		}
	}

	// 画分时图标题
	private void drawTitle(Graphics g)
	{
		// Draws the crosshair time right-aligned just above the title area, and then price,
		// average and rise from the left. All values are coloured by whether the crosshair price
		// is above or below the previous close.
		if (m_MinData == null || m_MinData.m_points == null) return;

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		int x, color;
		int offset = 0;
		int pw = FontTools.getFontWidth(pTitle[0]);

		for (int idx = 0; idx < titleOfPrice.length; idx++)
		{
			if (idx == 0)
			{
				color = 0xfffffe;
			}
			else
			{
				color = ColorTools.getUpDownColor(m_MinData.m_points[m_nPosPlumb].m_nPrice, m_MinData.m_nPreCls);
			}
			if (idx == 0)
			{
				// Right-aligns the time by subtracting the width of its label and value from the
				// right edge.
				x = m_rectPriceTitle.m_nRight - FontTools.getFontWidth(pTitle[idx] + titleOfPrice[idx]) - 2;

				DrawTools.DrawString(g, pTitle[idx], x, m_rectPriceTitle.m_nTop - AppInfo.fontHeight - 2, color);
				x += pw;
				if (titleOfPrice != null && titleOfPrice[idx] != null)
				{
					DrawTools.DrawString(g, titleOfPrice[idx], x, m_rectPriceTitle.m_nTop - AppInfo.fontHeight - 2, 0xffffff00);
				}
			}
			else
			{
				// offset grows by the label width and then by the value width plus 2, so each pair
				// follows the previous one on the same row.
				DrawTools.DrawString(g, pTitle[idx], m_rectPriceTitle.m_nLeft + offset, m_rectPriceTitle.m_nTop, 0xfffffe);
				offset += pw;
				DrawTools.DrawString(g, titleOfPrice[idx], m_rectPriceTitle.m_nLeft + offset, m_rectPriceTitle.m_nTop, color);
				offset += (FontTools.getFontWidth(titleOfPrice[idx]) + 2);
			}
		}
		g.setFont(FontTools.getFont());
	}

	/**
	 * Frames both charts and draws the grid from the offsets that creatImage cached. Nothing is
	 * drawn besides the frames until data exists.
	 */
	private void drawRect(Graphics g)
	{
		// 画框
		DrawTools.DrawRect(g, m_rectPrice, 0xffff0000);
		DrawTools.DrawRect(g, m_rectVolume, 0xffff0000);

		if (m_MinData == null) return;

		int i, h;
		int x0 = m_rectPrice.m_nLeft + 1;
		int x1 = m_rectPrice.m_nRight - 1;
		int y0 = m_rectPrice.m_nTop;
		int y1 = y0;

		// 价格横线
		g.setStrokeStyle(Graphics.SOLID);
		for (i = 1; i < m_nPriceLineNum - 1; i++)
		{
			h = priceLineY[i];
			// The middle price line is the previous close. It is drawn twice, one pixel apart and
			// in a brighter colour, so it stands out.
			if (i == m_nPriceLineNum / 2)
			{
				DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h, 0xffff0000);
				h++;
				DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h, 0xffff0000);
			}
			else
			{
				DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h, 0xff800000);
			}

		}
		y1 = m_rectVolume.m_nTop;
		y0 = y1;
		// 量横线
		for (i = 1; i < m_nVolumeLineNum - 1; i++)
		{
			h = volumeLineY[i];
			DrawTools.DrawLine(g, x0, y0 + h, x1, y1 + h, 0xff800000);
		}

		// 竖线
		int nColor;
		int nLine = 4;
		for (i = 1; i < nLine; i++)
		{
			x0 = timeLineX[i];

			// The centre vertical line at the half-day mark is solid; the quarter lines are
			// dotted.
			if (i != nLine / 2)
			{

				g.setStrokeStyle(Graphics.DOTTED);
				nColor = 0xff800000;
			}
			else
			{

				g.setStrokeStyle(Graphics.SOLID);
				nColor = 0xffff0000;
			}

			DrawTools.DrawLine(g, x0, m_rectPrice.m_nTop + 1, x0, m_rectPrice.m_nBottom - 1, nColor);
			DrawTools.DrawLine(g, x0, m_rectVolume.m_nTop + 1, x0, m_rectVolume.m_nBottom - 1, nColor);
		}
		// When m_bType is 9, two extra dotted lines are drawn 15 slots in from each edge of the
		// chart.
		if (m_MinData.m_CodeInfo.m_bType == 9)
		{
			int gapX = 0;

			if (m_rectPrice.m_nWidth < MAX_NUM)
			{
				// Example: width 240 with MAX_NUM 270 gives 3600 / 270 = 13 pixels.
				gapX = m_rectPrice.m_nWidth * 15 / MAX_NUM;
			}
			else
			{
				// Shifted by 10 bits to keep the fraction of width / MAX_NUM. Example: width 300,
				// MAX_NUM 270 gives 16 px; narrower charts scale the same 15 minutes.
				gapX = (m_rectPrice.m_nWidth << 10) / MAX_NUM * 15 >> 10;
			}

			int x3 = m_rectPrice.m_nLeft + gapX;

			g.setStrokeStyle(Graphics.DOTTED);
			nColor = 0xff800000;
			DrawTools.DrawLine(g, x3, m_rectPrice.m_nTop + 1, x3, m_rectPrice.m_nBottom - 1, nColor);
			DrawTools.DrawLine(g, x3, m_rectVolume.m_nTop + 1, x3, m_rectVolume.m_nBottom - 1, nColor);

			x3 = m_rectPrice.m_nRight - gapX;
			DrawTools.DrawLine(g, x3, m_rectPrice.m_nTop + 1, x3, m_rectPrice.m_nBottom - 1, nColor);
			DrawTools.DrawLine(g, x3, m_rectVolume.m_nTop + 1, x3, m_rectVolume.m_nBottom - 1, nColor);

		}
	}

	// 绘制交易量及时间
	private void drawTime(Graphics g)
	{
		// Draws the totals row above the volume chart and the time-axis labels under it. Large
		// totals are shortened by longToString.
		if (m_MinData == null) return;

		String sStr;
		int x, y, w;

		// Total amount fills the left half of the row and total volume the right half.
		w = m_rectVolumeTitle.m_nWidth >> 1;
		x = m_rectVolumeTitle.m_nLeft;
		y = m_rectVolumeTitle.m_nTop;

		sStr = longToString(m_MinData.m_nTotalSum);
		// 画总金额
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		DrawTools.DrawString(g, "总金额:", x, y, 0xfffffe);
		x += FontTools.getFontWidth("总金额:");
		DrawTools.DrawString(g, sStr, x, y, 0xff078bf8);

		x = m_rectVolumeTitle.m_nLeft + w;
		sStr = longToString(m_MinData.m_nTotalVol);

		DrawTools.DrawString(g, "总量:", x, y, 0xfffffe);
		x += FontTools.getFontWidth("总量:");
		DrawTools.DrawString(g, sStr, x, y, 0xff078bf8);
		g.setColor(0xffffff00);

		// w is the width of "13:00". Subtracting it before halving centres the middle label.
		w = FontTools.getFontWidth("13:00");
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// A market schedule, when set, supplies the open, middle and close labels. Otherwise fixed
		// labels are chosen by ifAS and m_bType.
		if (pItem != null)
		{
			g.drawString(getScaleMinStr(pItem.firstOpen), m_rectTime.m_nLeft, m_rectTime.m_nTop, 0);
			g.drawString(getScaleMinStr(pItem.midScale), m_rectTime.m_nLeft + (m_rectTime.m_nWidth - w) / 2, m_rectTime.m_nTop, 0);
			g.drawString(getScaleMinStr(pItem.secondClose), m_rectTime.m_nRight, m_rectTime.m_nTop, Graphics.TOP | Graphics.RIGHT);
		}
		else
		{
			if (ifAS)
			{
				if (m_MinData.m_CodeInfo.m_bType == 9)
				{
					g.drawString("09:15", m_rectTime.m_nLeft, m_rectTime.m_nTop, 0);
					g.drawString("13:00", m_rectTime.m_nLeft + (m_rectTime.m_nWidth - w) / 2, m_rectTime.m_nTop, 0);
					g.drawString("15:15", m_rectTime.m_nRight, m_rectTime.m_nTop, Graphics.TOP | Graphics.RIGHT);
				}
				else
				{
					g.drawString("09:30", m_rectTime.m_nLeft, m_rectTime.m_nTop, 0);
					g.drawString("13:00", m_rectTime.m_nLeft + (m_rectTime.m_nWidth - w) / 2, m_rectTime.m_nTop, 0);
					g.drawString("15:00", m_rectTime.m_nRight, m_rectTime.m_nTop, Graphics.TOP | Graphics.RIGHT);
				}
			}
			else
			{
				g.drawString("09:30", m_rectTime.m_nLeft, m_rectTime.m_nTop, 0);
				// On this axis the middle label sits at three quarters of the width instead of at
				// the centre.
				g.drawString("12:00", m_rectTime.m_nLeft + ((m_rectTime.m_nWidth - w) / 4) * 3, m_rectTime.m_nTop, 0);
				g.drawString("16:00", m_rectTime.m_nRight, m_rectTime.m_nTop, Graphics.TOP | Graphics.RIGHT);
			}
		}
		g.setFont(FontTools.getFont());
	}

	// 获取时分格式文本
	private String getScaleMinStr(int iTime)
	{
		// Splits an HHMM integer and pads the minutes but not the hour. Example: 930 becomes
		// "9:30" and 1305 becomes "13:05".
		int hour = iTime / 100;
		int min = iTime % 100;

		if (min < 10)
		{
			return hour + ":0" + min;
		}
		return hour + ":" + min;
	}

	// 绘制分时图线
	private void drawMinChart(Graphics g)
	{
		// Replays the cached segments. It uses the same iPos rule as creatImage, so points and
		// MAX_NUM must not change between SetData and paint.
		if (m_MinData == null) return;
		flag = true;

		g.setStrokeStyle(Graphics.SOLID);

		int nLen = m_MinData.m_points.length;
		int iPos = 0;
		if (nLen > MAX_NUM) iPos = nLen - MAX_NUM;
		for (int i = iPos; i < nLen - 1; i++)
		{
			g.setColor(0xffffff00);
			if (m_MinData.m_points[i].m_nAvgPrice != 0 && m_MinData.m_points[i + 1].m_nAvgPrice != 0)
			{
				g.drawLine(apxy[i][0], apxy[i][1], apxy[i][2], apxy[i][3]);
			}
			g.setColor(0xfffffe);
			g.drawLine(pxy[i][0], pxy[i][1], pxy[i][2], pxy[i][3]);

			g.setColor(0xffffff00);
			g.drawLine(vxy[i][0], vxy[i][1], vxy[i][2], vxy[i][3]);
		}
	}

	// 绘制分时图左侧刻度区域
	private void drawScalesOfPrice(Graphics g)
	{
		// Draws the left-hand scale labels unless AppInfo.minkScale is set; key 9 toggles that
		// flag.
		if (m_MinData == null || AppInfo.minkScale != 0) return;

		int h, y0, y1;
		int x0 = m_rectPriceScales.m_nLeft + 1;
		int nh = DrawTools.getNumberHeight();
		y0 = m_rectPriceScales.m_nTop + 1;

		// 价格刻度
		int i;
		for (i = 0; i < m_nPriceLineNum; i++)
		{
			h = (int) MathTools.getScalePos(i, m_nPriceLineNum - 1, m_rectPrice.m_nHeight);
			int nColor;
			// Labels above the close sit below their line, labels below it sit above their line,
			// and the close label is centred on its line. This keeps the labels inside the chart
			// frame.
			if (i < (m_nPriceLineNum / 2))
			{
				y1 = y0 + h + 2;
				nColor = 0xffff0000;
			}
			else if (i > (m_nPriceLineNum / 2))
			{
				y1 = y0 + h - nh - 2;
				nColor = 0x339900;
			}
			else
			{
				y1 = y0 + h - nh / 2;
				nColor = 0xfffffe;
			}
			// Indexes 1 and 3 are nudged half a font height up and down, away from the centre
			// line.
			if (i == 1)
			{
				y1 = y1 - AppInfo.fontHeight / 2;
			}
			else if (i == 3)
			{
				y1 = y1 + AppInfo.fontHeight / 2;
			}
			DrawTools.DrawStringNumber(g, MathTools.longToString(ScalesOfPrice[i], m_MinData.m_CodeInfo.m_bDecimal), x0 + 1, y1, nColor);
		}
		// 量刻度
		y1 = m_rectVolumeScales.m_nTop;
		y0 = y1;
		// Only the top and middle volume values are drawn; the zero scale at the bottom is left
		// unlabelled.
		for (i = 0; i < m_nVolumeLineNum - 1; i++)
		{
			h = (int) MathTools.getScalePos(i, m_nVolumeLineNum - 1, m_rectVolume.m_nHeight);
			y1 = y0 + h + 2;
			if (i % 2 > 0)
			{
				y1 = y1 - AppInfo.fontHeight / 2;
			}
			DrawTools.DrawStringNumber(g, ScalesOfVolume[i] + "", x0 + 1, y1, 0xff078bf8);
		}
	}

	private void drawQuotePirce(Graphics g)
	{
		if (m_MinData == null) return;
		// Clears the panel first, so the text from the previous data does not remain underneath.
		DrawTools.FillRect(g, m_rectMarket, 0xff000000);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		int x = m_rectMarket.m_nLeft;
		int y = m_rectMarket.m_nTop;
		int FHeight = AppInfo.fontHeight + 2;
		int w = FontTools.getFontWidth("中: ");
		String[] temp;
		if (m_MinData != null && m_MinData.m_CodeInfo != null && m_MinData.m_CodeInfo.m_bType == 9)
		{
			temp = titleOfQP1;
		}
		else
		{
			temp = titleOfQP;
		}
		int index = 0;
		// Six cells are laid out as two rows of three, each a third of the panel wide. Values
		// start after a label width measured from a sample string.
		int width = m_rectMarket.m_nWidth / 3;

		// Nothing is drawn until initQuotePirce has built both arrays.
		if (quoteOfPrice == null || colorQOP == null)
		{
			return;
		}

		for (int row = 0; row < 2; row++)
		{
			DrawTools.DrawString(g, temp[index], x, y, 0xfffffe);
			x += w;
			DrawTools.DrawString(g, quoteOfPrice[index], x, y, colorQOP[index]);
			index++;
			x += width - w;

			DrawTools.DrawString(g, temp[index], x, y, 0xfffffe);
			x += w;
			DrawTools.DrawString(g, quoteOfPrice[index], x, y, colorQOP[index]);
			x += width - w;
			index++;

			DrawTools.DrawString(g, temp[index], x, y, 0xfffffe);
			x += w;
			DrawTools.DrawString(g, quoteOfPrice[index], x, y, colorQOP[index]);
			index++;

			x = m_rectMarket.m_nLeft;
			y += FHeight;
		}
		g.setFont(FontTools.getFont());

	}

	// 判断分时数据类型
	private void checkStock()
	{
		// Sets ifDP when m_bType is 1 or the code is one of a fixed list. That choice sets sumRow
		// in SetData and the paging limit in addQPIndex.
		String sCode = m_MinData.m_CodeInfo.m_sCode;
		if (m_MinData.m_CodeInfo.m_bType == 1 || sCode.equals("1A0001") || sCode.equals("1A0002") || sCode.equals("1A0003") || sCode.equals("1B0007") || sCode.equals("1B0008")
				|| sCode.equals("1B0016") || sCode.equals("1B0300") || sCode.equals("399001") || sCode.equals("399002") || sCode.equals("399003")
				|| sCode.equals("399106") || sCode.equals("399305") || sCode.equals("399300") || sCode.equals("HSI") || sCode.equals("HKL") || sCode.equals("GEM"))
		{
			ifDP = true;
		}
		else
		{
			ifDP = false;
		}
	}

	/**
	 * Draws the crosshair line through both charts when it is shown, with time and volume text
	 * near the bottom of the price chart.
	 */
	private void drawPlumb(Graphics g)
	{
		if (!ifShowPlumb) return;

		// The x position is derived from the absolute point index over MAX_NUM slots.
		int x = m_rectPrice.m_nLeft + 1 + (int) MathTools.getScalePos(m_nPosPlumb, MAX_NUM, m_rectPrice.m_nWidth - 3);
		g.setStrokeStyle(Graphics.SOLID);
		DrawTools.DrawLine(g, x, m_rectPrice.m_nTop + 1, x, m_rectPrice.m_nBottom - 1, 0xfffffe);
		DrawTools.DrawLine(g, x, m_rectVolume.m_nTop + 1, x, m_rectVolume.m_nBottom - 1, 0xfffffe);

		String time = "时:" + getTime(m_nPosPlumb);
		String vloume = "量:" + m_MinData.m_points[m_nPosPlumb].m_nVol;
		if (x > m_rectPrice.m_nRight - wv)
		{
			DrawTools.DrawString(g, time, x - wv, m_rectPrice.m_nBottom - ((AppInfo.fontHeight + 2) << 1), 0xfffffe);
			DrawTools.DrawString(g, vloume, x - wv, m_rectPrice.m_nBottom - AppInfo.fontHeight - 2, 0xfffffe);
		}
		else
		{
			DrawTools.DrawString(g, time, x + 5, m_rectPrice.m_nBottom - ((AppInfo.fontHeight + 2) << 1), 0xfffffe);
			DrawTools.DrawString(g, vloume, x + 5, m_rectPrice.m_nBottom - AppInfo.fontHeight - 2, 0xfffffe);
		}

	}

	private String longToString(long number)
	{
		String str;
		// Numbers from 10000 up to below 100000000 are shown in units of ten thousand with 万, and
		// numbers above 100000000 in units of a hundred million with 亿, both to one decimal.
		// Exactly 100000000 matches neither range and is printed as plain digits.
		if ((number >= 10000L) && (number < 100000000L))
		{
			str = (MathFP.toString(MathFP.div(MathFP.toFP(number), MathFP.toFP(10000L)), 1)) + "万";
		}
		else if (number > 100000000L)
		{
			str = (MathFP.toString(MathFP.div(MathFP.toFP(number), MathFP.toFP(100000000L)), 1)) + "亿";
		}
		else
		{
			str = number + "";
		}
		return str;
	}

	/**
	 * Builds the six quote cells in panel order: previous close, change, outside volume, rise,
	 * current volume and inside volume, each with its colour. Any failure leaves the arrays partly
	 * filled.
	 */
	private void initQuotePirce()
	{
		try
		{
			String[] temp;
			if (m_MinData != null && m_MinData.m_CodeInfo != null && m_MinData.m_CodeInfo.m_bType == 9)
			{
				temp = titleOfQP1;
			}
			else
			{
				temp = titleOfQP;
			}
			quoteOfPrice = new String[temp.length];
			colorQOP = new int[temp.length];
			String str = "";
			str = MathFP.toString(MathFP.div(MathFP.toFP(m_MinData.m_nPreCls), MathFP.toFP(10000L)), m_MinData.m_CodeInfo.m_bDecimal);
			quoteOfPrice[0] = str;
			// The close is compared with itself, so this cell gets the colour that getUpDownColor
			// returns for no change.
			colorQOP[0] = ColorTools.getUpDownColor(m_MinData.m_nPreCls, m_MinData.m_nPreCls);
			
			// The change is reported as 0 when there is no current price (m_nCur not above 0).
			str = MathFP.toString(MathFP.div(MathFP.toFP(m_MinData.m_nCur > 0 ? m_MinData.m_nCur - m_MinData.m_nPreCls : 0), MathFP.toFP(10000L)),
					m_MinData.m_CodeInfo.m_bDecimal);
			quoteOfPrice[1] = str;
			colorQOP[1] = ColorTools.getUpDownColor(m_MinData.m_nCur > 0 ? m_MinData.m_nCur - m_MinData.m_nPreCls : 0, 0);
			
			str = longToString(m_MinData.m_nOutside);
			quoteOfPrice[2] = str;
			colorQOP[2] = 0xffff0000;

			// Reads the last point after CalcScales has filled zero prices, so a trailing gap
			// shows the carried price.
			str = MathTools.GetRisePer(m_MinData.m_points[m_MinData.m_points.length - 1].m_nPrice, m_MinData.m_nPreCls);
			quoteOfPrice[3] = str;
			colorQOP[3] = ColorTools.getUpDownColor(m_MinData.m_points[m_MinData.m_points.length - 1].m_nPrice, m_MinData.m_nPreCls);
			
			str = longToString(m_MinData.m_nCur_vol);
			quoteOfPrice[4] = str;
			colorQOP[4] = 0xfffffe;

			str = longToString(m_MinData.m_nInside);
			quoteOfPrice[5] = str;
			colorQOP[5] = 0x339900;
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Moves the crosshair one point right, stopping at the last point, shows it, and stores the
	 * index in AppInfo.mColIndex so a later SetData restores it.
	 */
	private void addPosPlumb()
	{
		m_nPosPlumb = m_nPosPlumb + 1;

		if (m_nPosPlumb > m_MinData.m_points.length - 1)
		{
			m_nPosPlumb = m_MinData.m_points.length - 1;
		}
		AppInfo.mColIndex = m_nPosPlumb;
		ifShowPlumb = true;
		setPriceTitle(m_nPosPlumb);

	}

	/**
	 * Moves the crosshair one point left, clamped to the range 0 to the last point. The upper
	 * clamp also corrects a position left beyond newly shortened data.
	 */
	private void subPosPlumb()
	{
		m_nPosPlumb = m_nPosPlumb - 1;

		if (m_nPosPlumb < 0)
		{
			m_nPosPlumb = 0;
		}
		if (m_nPosPlumb > m_MinData.m_points.length - 1)
		{
			m_nPosPlumb = m_MinData.m_points.length - 1;
		}
		AppInfo.mColIndex = m_nPosPlumb;
		ifShowPlumb = true;
		setPriceTitle(m_nPosPlumb);

	}

	/**
	 * Pages down one row until the last page starts. The limit is dRow - m_pageSize for the ifDP
	 * codes and sumRow - m_pageSize otherwise.
	 */
	private void addQPIndex()
	{
		if (ifDP)
		{
			if (m_StartIndex < dRow - m_pageSize)
			{
				m_StartIndex = m_StartIndex + 1;
				creatPImage();
			}
		}
		else
		{
			if (m_StartIndex < (sumRow - m_pageSize))
			{
				m_StartIndex = m_StartIndex + 1;
				creatPImage();
			}
		}

	}

	/**
	 * Pages up one row, never past row 0.
	 */
	private void subQPIndex()
	{
		if (m_StartIndex > 0)
		{
			m_StartIndex = m_StartIndex - 1;
			creatPImage();
		}
	}

	public String getCode()
	{
		return m_MinData.m_CodeInfo.m_sCode;
	}

	public String getName()
	{
		return m_MinData.m_CodeInfo.m_sName;
	}

	public MinData getMinData()
	{
		return m_MinData;
	}

	@Override
	public void paint(Graphics g)
	{
		// The clip extends 5 pixels below m_rect.
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight + 5);
		if (m_MinData == null)
		{
			DrawTools.FillRect(g, m_rect, 0xff000000);

			DrawTools.DrawRect(g, m_rectPrice, 0xffff0000);
			DrawTools.DrawRect(g, m_rectVolume, 0xffff0000);
		}
		else
		{
			try
			{
				// Grids are drawn first so the lines cover them. The quote panel is drawn last
				// because it fills its area black before writing text.
				drawRect(g);
				drawMinChart(g);
				drawPlumb(g);
				drawTitle(g);
				drawTime(g);
				drawScalesOfPrice(g);
				guiInfo.paint(g);
				drawQuotePirce(g);

				// The full-repaint flag is cleared only after the whole chart has drawn without an
				// exception.
				AppInfo.needFullRepaint = false;
			}
			catch (Throwable ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Takes MAX_NUM and the session schedule from the first entry in AppInfo.marketTimeVec whose
	 * marketId matches. When none matches, it falls back to AppInfo.MaxMinCount and the fixed
	 * default times.
	 */
	public void setMax_Num(byte marketid)
	{
		int len = AppInfo.marketTimeVec.size();
		if (len > 0)
		{
			for (int i = 0; i < len; i++)
			{
				MarketTime mt = (MarketTime) AppInfo.marketTimeVec.elementAt(i);
				if (marketid == mt.marketId)
				{
					MAX_NUM = mt.maxMinCount;
					pItem = mt;
					return;
				}
			}
		}
		pItem = null;
		MAX_NUM = AppInfo.MaxMinCount;
	}

	@Override
	public boolean onKeyDown(short key)
	{
		// Without data, every key except 7 is consumed and ignored; key 7 falls through and
		// returns false.
		if (m_MinData == null && key != 7) return true;
		if (key == 1)
		{ //前翻

			subQPIndex();
			return true;
		}
		else if (key == 2)
		{//后翻

			addQPIndex();
			return true;
		}
		else if (key == 3)
		{
			// Moves once at once, then starts a thread that repeats the move while the key is
			// held. In this class the repeat ends through stop() or through a new key 3 or 4
			// press.
			if (kdt != null) kdt.stop();
			subPosPlumb();
			new Thread(kdt = new KeyDownThread(1)).start();

			return true;
		}
		else if (key == 4)
		{
			if (kdt != null) kdt.stop();
			addPosPlumb();
			new Thread(kdt = new KeyDownThread(2)).start();
			return true;
		}
		else if (key == 9)
		{
			// Toggles AppInfo.minkScale, which drawScalesOfPrice checks before drawing the
			// left-hand scales.
			if (AppInfo.minkScale == 1)
			{
				AppInfo.minkScale = 0;
			}
			else
			{
				AppInfo.minkScale = 1;
			}
			return true;
		}
		else if (key == 5)
		{
			// Hands the crosshair index to guiInfo and returns false, so the key is not consumed.
			guiInfo.getSelect((short) m_nPosPlumb, (short) 0);
			return false;
		}
		return false;
	}

	@Override
	public boolean onKeyUp(short key)
	{
		return false;
	}

	/**
	 * A tap in the price chart moves the crosshair to the point under the pen. A tap on either
	 * arrow pages.
	 */
	@Override
	public boolean onPenDown(short x, short y)
	{
		if (m_MinData == null) return true;
		if (isInRect(x, y))
		{
			if (Rect.isInRect(m_rectPrice, x, y))
			{
				if (Rect.isInRect(this.m_rectMinInfo, x, y))
				{
					guiInfo.onPenDown(x, y);
				}

				// Uses the same iPos and x rule as creatImage so the chosen index matches the
				// drawn point.
				int nLen = m_MinData.m_points.length;
				int iPos = 0;
				if (nLen > MAX_NUM) iPos = nLen - MAX_NUM;
				int width = m_rectPrice.m_nWidth - 2;
				int left = m_rectPrice.m_nLeft + 1;
				// If no point lies at or right of the pen, the index goes to the last point, but
				// the crosshair is not switched on and the title is not refreshed.
				m_nPosPlumb = nLen - 1;
				AppInfo.mColIndex = m_nPosPlumb;
				for (int i = iPos; i < nLen - 1; i++)
				{
					int x0 = left + (int) MathTools.getScalePos(i - iPos, MAX_NUM, width);
					// The first point whose x is at or past the tap is chosen.
					if (x0 < x)
					{
						continue;
					}
					m_nPosPlumb = i;
					AppInfo.mColIndex = m_nPosPlumb;
					ifShowPlumb = true;
					setPriceTitle(m_nPosPlumb);
					break;
				}
				
				return true;
			}
			else if (Rect.isInRect(this.arrowUp, x, y))
			{

				subQPIndex();
				return true;
			}
			else if (Rect.isInRect(this.arrowDown, x, y))
			{

				addQPIndex();
				return true;
			}

		}
		return false;
	}

	@Override
	public boolean onPenMove(short x, short y)
	{
		return false;
	}

	@Override
	public boolean onPenUp(short x, short y)
	{
		return false;
	}

	/**
	 * Ends the key repeat for whichever instance started it, because kdt is static.
	 */
	public static void stop()
	{
		if (kdt != null) kdt.stop();
	}

	/**
	 * Ticks every 100 ms while the key is held and repaints the canvas on each tick. It moves the
	 * crosshair in direction 1 (left) or 2 (right) from the second tick on, so the repeat begins
	 * about 200 ms after the press.
	 */
	public class KeyDownThread implements Runnable
	{
		int		direct;
		/**
		 * volatile, so a stop() call made from the UI thread is seen by the loop.
		 */
		volatile boolean	isKeyDown;
		int		keyDownTime;

		public KeyDownThread(int direct)
		{
			this.direct = direct;
			isKeyDown = true;
			keyDownTime = 0;
		}

		@Override
		public void run()
		{
			while (isKeyDown)
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				keyDownTime++;
				if (direct == 2 && keyDownTime > 1)
				{
					// isKeyDown is checked again after the sleep, so a stop during the sleep
					// prevents one more move.
					if (isKeyDown) addPosPlumb();
				}
				else if (direct == 1 && keyDownTime > 1)
				{
					if (isKeyDown) subPosPlumb();
				}
				AppInfo.mCanvas.repaints();
			}
		}

		public void stop()
		{
			isKeyDown = false;
		}
	}
}
