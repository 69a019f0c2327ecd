/*
 * Draws a candlestick chart of a window of KData bars with one indicator panel below it. setData
 * sizes the window to the bars that fit and calls calc, which finds the window's price range and
 * feeds the chosen panel; paint then reads that state. The cursor m_nPos and the window start
 * m_nStartPos move together in movePos, which keeps the cursor inside the window. The key, pen and
 * repeat-thread paths all change this state through synchronized methods, so paint does not run
 * while they update it.
 */
package chart;

import app.AppInfo;

import dataStructure.KData;

import gui.Gui;
import gui.Rect;

import index.BOLL;
import index.DMA;
import index.DMI;
import index.KDJ;
import index.MACD;
import index.RSI;
import index.VOLUME;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tools.ColorTools;
import tools.DrawTools;
import tools.FontTools;
import tools.MathTools;

/**
 * K线图 with its index panels: the bars of the visible window above, the panel that
 * AppInfo.kIndex chooses below. Left and right move the cursor and scroll the window, up and down
 * choose the panel, a tap moves the cursor or, on the panel, chooses the next one.
 */
public class KChart extends Gui {
	/**
	 * Panel names indexed by AppInfo.kIndex; the order must match the cases in calc and getIndex,
	 * and the length sets the wrap in setIndex.
	 */
	public static final String[] INDEX = { "VOLUME", "MACD", "KDJ", "RSI", "BOLL", "DMA", "DMI" };

	/**
	 * Static, so one repeat thread is shared by every KChart; onKeyDown stops the previous one
	 * before it starts the next.
	 */
	static KeyDownThread kdt;

	public int offsetY = 0;

	private KData m_KData;
	private String m_sPeriod = "";
	/**
	 * Index of the first bar shown; bars m_nStartPos to m_nStartPos + m_nLineNum - 1 are drawn.
	 */
	private int m_nStartPos;
	private int m_nLineNum;
	/**
	 * Candle body width in pixels; each bar takes one more pixel as a gap.
	 */
	private int m_nLineWidth = 5;
	// 光标所在的K线
	private int m_nPos;
	/**
	 * Set by the first cursor move and cleared when new data arrives, so the vertical cursor line
	 * appears only after the user moves it.
	 */
	private boolean ifShowPlumb;
	/**
	 * Highest high and lowest low of the visible window, set by calc and used by getY.
	 */
	private int max, min;

	private Rect m_rectTitle, m_rectPrice, m_rectIndexTitle, m_rectIndex, m_rectIndexScales;
	private VOLUME volume;
	private MACD macd;
	private KDJ kdj;
	private RSI rsi;
	private BOLL boll;
	private DMA dma;
	private DMI dmi;

	public KChart(int x, int y, int w, int h) {
		super(x, y, w, h);
		// The title and panel-title rows take th each; the price area gets three fifths of the
		// rest and the panel what is left. For h = 200 and a font height of 12, th = 14 and ph =
		// (200 - 28) * 3 / 5 = 103.
		int th = AppInfo.fontHeight + 2;
		int ph = (h - (th << 1)) * 3 / 5;
		m_rectTitle = new Rect(x, y, w, th);
		m_rectPrice = new Rect(x, m_rectTitle.m_nBottom, w, ph);
		m_rectIndexTitle = new Rect(x, m_rectPrice.m_nBottom, w, th);
		m_rectIndex = new Rect(x, m_rectIndexTitle.m_nBottom, w, m_rect.m_nBottom - m_rectIndexTitle.m_nBottom);
		// The scales column is as wide as the text 8888.88 and is handed to the chosen panel by
		// calc.
		m_rectIndexScales = new Rect(x, m_rectIndex.m_nTop, FontTools.getFontWidth("8888.88"), m_rectIndex.m_nHeight);
		volume = new VOLUME(m_rectIndex);
		macd = new MACD(m_rectIndex);
		kdj = new KDJ(m_rectIndex);
		rsi = new RSI(m_rectIndex);
		boll = new BOLL(m_rectIndex);
		dma = new DMA(m_rectIndex);
		dmi = new DMI(m_rectIndex);
	}

	public static void stop() {
		if (kdt != null)
			kdt.stop();
	}

	/**
	 * New bars of the period named by period. Bars of the same count as before (a refresh) keep
	 * the window and cursor; others show the newest bars.
	 */
	public synchronized void setData(KData data, String period) {
		// keep needs an existing bar array of the same length and the same period; a null old or
		// new array counts as new data.
		boolean keep = m_KData != null && data != null && m_KData.m_KPoints != null && data.m_KPoints != null
				&& m_KData.m_KPoints.length == data.m_KPoints.length && period.equals(m_sPeriod);
		m_KData = data;
		m_sPeriod = period;
		int n = getDataCount();
		// Bars that fit the width, at most all of them: a 242-pixel width gives (242 - 2) / 6 =
		// 40.
		m_nLineNum = Math.min(n, (m_rect.m_nWidth - 2) / (m_nLineWidth + 1));
		if (!keep) {
			// New data shows the last m_nLineNum bars with the cursor on the newest.
			m_nStartPos = n - m_nLineNum;
			m_nPos = n - 1;
			ifShowPlumb = false;
		}
		calc();
	}

	public synchronized void clean() {
		m_KData = null;
		m_nLineNum = 0;
	}

	public KData getKData() {
		return m_KData;
	}

	public int getStartPos() {
		return m_nStartPos;
	}

	public int getLineNum() {
		return m_nLineNum;
	}

	public int getLineWidth() {
		return m_nLineWidth;
	}

	public int getDataCount() {
		return m_KData == null || m_KData.m_KPoints == null ? 0 : m_KData.m_KPoints.length;
	}

	// 可见窗口的价格范围及指标
	private void calc() {
		// With no bars, calc leaves max, min and the panels as they were.
		if (m_nLineNum <= 0)
			return;
		// Seeded from the first visible bar, so the loop needs no sentinel values.
		max = m_KData.m_KPoints[m_nStartPos].m_nHigh;
		min = m_KData.m_KPoints[m_nStartPos].m_nLow;
		for (int i = m_nStartPos; i < m_nStartPos + m_nLineNum; i++) {
			max = Math.max(max, m_KData.m_KPoints[i].m_nHigh);
			min = Math.min(min, m_KData.m_KPoints[i].m_nLow);
		}
		switch (AppInfo.kIndex) {
		case 1:
			macd.setData(this);
			macd.setRect(m_rectIndexScales);
			break;
		case 2:
			kdj.setData(this);
			kdj.setRect(m_rectIndexScales);
			break;
		case 3:
			rsi.setData(this);
			rsi.setRect(m_rectIndexScales);
			break;
		case 4:
			boll.setData(this);
			boll.setRect(m_rectIndexScales);
			break;
		case 5:
			dma.setData(this);
			dma.setRect(m_rectIndexScales);
			break;
		case 6:
			dmi.setData(this);
			dmi.setRect(m_rectIndexScales);
			break;
		default:
			volume.setData(this);
			volume.setRect(m_rectIndexScales);
		}
	}

	private Gui getIndex() {
		switch (AppInfo.kIndex) {
		case 1:
			return macd;
		case 2:
			return kdj;
		case 3:
			return rsi;
		case 4:
			return boll;
		case 5:
			return dma;
		case 6:
			return dmi;
		default:
			return volume;
		}
	}

	/**
	 * The title of the panel: its name, and for VOLUME and MACD the values at the cursor.
	 */
	public String getTitleInfo() {
		String s = INDEX[AppInfo.kIndex];
		if (AppInfo.kIndex == 0)
			s += " " + volume.getTitleInfo(m_nPos);
		else if (AppInfo.kIndex == 1)
			s += " " + macd.getTitleInfo(m_nPos);
		return s;
	}

	public synchronized void setIndex(int step) {
		// Wraps both ways; adding INDEX.length keeps the sum nonnegative, so step -1 from 0 gives
		// (0 - 1 + 7) % 7 = 6.
		AppInfo.kIndex = (byte) ((AppInfo.kIndex + step + INDEX.length) % INDEX.length);
		// calc feeds only the chosen panel, so it must run after every change of kIndex.
		calc();
	}

	private synchronized void movePos(int step) {
		if (m_nLineNum <= 0)
			return;
		ifShowPlumb = true;
		// Clamps the cursor to the data, then slides the window only as far as needed to contain
		// it. With start 10, 40 lines and the cursor at 49, step 1 gives cursor 50 and start 11.
		m_nPos = Math.max(0, Math.min(getDataCount() - 1, m_nPos + step));
		if (m_nPos < m_nStartPos)
			m_nStartPos = m_nPos;
		else if (m_nPos >= m_nStartPos + m_nLineNum)
			m_nStartPos = m_nPos - m_nLineNum + 1;
		calc();
	}

	private int getY(int price) {
		// The distance below max is scaled into the price area's height less three, so higher
		// prices sit higher.
		return m_rectPrice.m_nTop + 1 + (int) MathTools.getScalePos(max - price, max - min, m_rectPrice.m_nHeight - 3);
	}

	public synchronized void paint(Graphics g) {
		// Clip to the chart, and fill and frame it even when there is no data.
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		DrawTools.FillRect(g, m_rect, 0xff000000);
		DrawTools.DrawRect(g, m_rectPrice, 0xffff0000);
		DrawTools.DrawRect(g, m_rectIndex, 0xffff0000);
		if (m_nLineNum <= 0)
			return;
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// Decimal places for the labels: the stock's own, or 2 without a code block.
		int dec = m_KData.m_CodeInfo == null ? 2 : m_KData.m_CodeInfo.m_bDecimal;
		int ww = m_nLineWidth + 1;
		for (int i = m_nStartPos; i < m_nStartPos + m_nLineNum; i++) {
			// With the default width, bar i sits 1 + (i - m_nStartPos) * 6 pixels from the price
			// area's left edge.
			int x = m_rectPrice.m_nLeft + 1 + (i - m_nStartPos) * ww;
			int open = m_KData.m_KPoints[i].m_nOpen;
			int close = m_KData.m_KPoints[i].m_nCur;
			int color = close >= open ? ColorTools.getUpColor() : ColorTools.getDownColor();
			int y0 = getY(Math.max(open, close));
			int y1 = getY(Math.min(open, close));
			// The wick runs from high to low through the body's centre column.
			DrawTools.DrawLine(g, x + m_nLineWidth / 2, getY(m_KData.m_KPoints[i].m_nHigh), x + m_nLineWidth / 2,
					getY(m_KData.m_KPoints[i].m_nLow), color);
			// At least one pixel tall, so a bar whose open equals its close still shows a line.
			Rect r = new Rect(x, y0, m_nLineWidth, Math.max(1, y1 - y0 + 1));
			// 阳线空心, 阴线实心
			if (close >= open) {
				DrawTools.FillRect(g, r, 0xff000000);
				DrawTools.DrawRect(g, r, color);
			} else {
				DrawTools.FillRect(g, r, color);
			}
		}
		if (AppInfo.minkScale == 0) {
			DrawTools.DrawStringNumber(g, MathTools.longToString(max, dec), m_rectPrice.m_nLeft + 2, m_rectPrice.m_nTop + 2, 0xffff0000);
			DrawTools.DrawStringNumber(g, MathTools.longToString(min, dec), m_rectPrice.m_nLeft + 2, m_rectPrice.m_nBottom
					- DrawTools.getNumberHeight() - 2, 0x339900);
		}
		if (ifShowPlumb) {
			// The same x formula as the bars, centred on the cursor bar and drawn through both the
			// price area and the panel.
			int x = m_rectPrice.m_nLeft + 1 + (m_nPos - m_nStartPos) * ww + m_nLineWidth / 2;
			DrawTools.DrawLine(g, x, m_rectPrice.m_nTop + 1, x, m_rectPrice.m_nBottom - 1, 0xfffffe);
			DrawTools.DrawLine(g, x, m_rectIndex.m_nTop + 1, x, m_rectIndex.m_nBottom - 1, 0xfffffe);
		}
		// Previous close for the title colour; the first bar compares with itself.
		int pre = m_KData.m_KPoints[m_nPos > 0 ? m_nPos - 1 : 0].m_nCur;
		int cur = m_KData.m_KPoints[m_nPos].m_nCur;
		DrawTools.DrawString(g, m_sPeriod + " 高" + MathTools.longToString(m_KData.m_KPoints[m_nPos].m_nHigh, dec) + " 低"
				+ MathTools.longToString(m_KData.m_KPoints[m_nPos].m_nLow, dec) + " 收" + MathTools.longToString(cur, dec), m_rectTitle.m_nLeft + 1,
				m_rectTitle.m_nTop + 1, ColorTools.getUpDownColor(cur, pre));
		DrawTools.DrawString(g, getTitleInfo(), m_rectIndexTitle.m_nLeft + 1, m_rectIndexTitle.m_nTop + 1, 0xffffff00);
		// getIndex must pick the panel calc fed; both are keyed on AppInfo.kIndex.
		getIndex().paint(g);
		g.setFont(FontTools.getFont());
	}

	public boolean onKeyDown(short key) {
		// Keys 3 and 4 move the cursor left and right, one step now and then by the thread while
		// the key is held; keys 1 and 2 change the panel.
		if (key == 3 || key == 4) {
			if (kdt != null)
				kdt.stop();
			movePos(key == 3 ? -1 : 1);
			new Thread(kdt = new KeyDownThread(key == 3 ? -1 : 1)).start();
			return true;
		} else if (key == 1 || key == 2) {
			setIndex(key == 1 ? -1 : 1);
			return true;
		}
		return false;
	}

	/**
	 * A tap on the bars moves the cursor there, one on the panel chooses the next panel. A tap on
	 * the title is left to the caller.
	 */
	public boolean onPenDown(short x, short y) {
		if (m_nLineNum <= 0)
			return false;
		if (Rect.isInRect(m_rectPrice, x, y)) {
			// Column under the tap; taps past the last bar clamp to it. The step lands the cursor
			// there: start 10, cursor 20 and a tap in column 5 give step 5 + 10 - 20 = -5 and
			// cursor 15.
			int i = (x - m_rectPrice.m_nLeft - 1) / (m_nLineWidth + 1);
			movePos(Math.min(i, m_nLineNum - 1) + m_nStartPos - m_nPos);
			return true;
		} else if (Rect.isInRect(m_rectIndexTitle, x, y) || Rect.isInRect(m_rectIndex, x, y)) {
			setIndex(1);
			return true;
		}
		return false;
	}

	/**
	 * Auto-repeat for a held cursor key, until stop() (on key release), as in MinChart.
	 */
	class KeyDownThread implements Runnable {
		int step;
		/**
		 * volatile, so a stop() from the key thread is seen by the loop.
		 */
		volatile boolean isKeyDown = true;

		KeyDownThread(int step) {
			this.step = step;
		}

		/**
		 * Ticks every 100 ms; repeating starts on the second tick, about 200 ms after the press,
		 * and stop() ends the loop at the next tick.
		 */
		public void run() {
			int keyDownTime = 0;
			while (isKeyDown) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				keyDownTime++;
				// isKeyDown is checked again after the sleep, so a stop during the sleep skips the
				// move.
				if (isKeyDown && keyDownTime > 1) {
					movePos(step);
					// This runs off the UI thread, so it asks the canvas to repaint after each
					// step.
					AppInfo.mCanvas.repaints();
				}
			}
		}

		void stop() {
			isKeyDown = false;
		}
	}
}
