package index;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import dataStructure.KData;
import dataStructure.KPoint;

/** Each calculation of IndexExpMA on a small series, worked out by hand. */
public class IndexExpMATest {
	IndexExpMA ma = new IndexExpMA();

	/** EMA with smoothing M over N: (M*x + (N+1-M)*y) / (N+1), from the closes or a series. */
	@Test
	public void exponentialAverage() {
		int[] out = new int[3];
		ma.calc(new int[] { 100, 130, 70 }, out, 3, 2, 2);
		// 100; (2*130 + 100)/3 = 120; (2*70 + 120)/3 = 86
		assertArrayEquals(new int[] { 100, 120, 86 }, out);
		ma.calc(new int[] { 60, 0, 90 }, out, 3, 5, 1);
		// 60; (0 + 5*60)/6 = 50; (90 + 5*50)/6 = 56
		assertArrayEquals(new int[] { 60, 50, 56 }, out);
		KData k = new KData();
		k.m_KPoints = new KPoint[3];
		int[] close = { 100, 130, 70 };
		for (int i = 0; i < 3; i++) {
			k.m_KPoints[i] = new KPoint();
			k.m_KPoints[i].m_nCur = close[i];
		}
		ma.calc(k, out, 3, 2, 2);
		assertArrayEquals(new int[] { 100, 120, 86 }, out);
	}

	/** Plain averages over the last period values; the first bars average what there is. */
	@Test
	public void movingAverages() {
		int[] out = new int[4];
		ma.ccMathMA(new int[] { 4, 8, 6, 10 }, out, 4, 3);
		assertArrayEquals(new int[] { 4, 6, 6, 8 }, out);
		ma.ccMovingAverage(new int[] { 4, 8, 6, 10 }, out, 4, 2, 1);
		assertArrayEquals(new int[] { 4, 6, 7, 8 }, out);
	}

	/** Standard deviation of deviations over the window: sqrt(36), sqrt(50), sqrt(64), sqrt(50). */
	@Test
	public void standardDeviation() {
		int[] out = new int[4];
		ma.ccSSD(new int[] { 6, -8, 8, 6 }, out, 4, 2);
		assertArrayEquals(new int[] { 6, 7, 8, 7 }, out);
	}

	@Test
	public void safeDividePercent() {
		assertEquals(25, ma.ccSafeDividePercent(1, 4, 50));
		assertEquals(50, ma.ccSafeDividePercent(1, 0, 50));
	}
}
