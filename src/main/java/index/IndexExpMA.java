package index;

import dataStructure.KData;

/**
 * Moving averages and helpers shared by the index panels. Each fills out[0..n-1] from in[0..n-1].
 */
public class IndexExpMA {
	/**
	 * The exponential average of the closes, with smoothing M over N periods.
	 */
	public void calc(KData data, int[] out, int n, int N, int M) {
		int[] in = new int[n];
		for (int i = 0; i < n; i++) {
			in[i] = data.m_KPoints[i].m_nCur;
		}
		calc(in, out, n, N, M);
	}

	/**
	 * Exponential average: out[0] = in[0], then out[i] = (M*in[i] + (N+1-M)*out[i-1]) / (N+1), so
	 * M 2 gives the usual EMA(N).
	 */
	public void calc(int[] in, int[] out, int n, int N, int M) {
		if (n <= 0) {
			return;
		}
		long prev = in[0];
		out[0] = in[0];
		for (int i = 1; i < n; i++) {
			prev = (M * (long) in[i] + (N + 1 - M) * prev) / (N + 1);
			out[i] = (int) prev;
		}
	}

	/**
	 * The plain average of the last period values (type 1, the one the panels use).
	 */
	public void ccMovingAverage(int[] in, int[] out, int n, int period, int type) {
		ccMathMA(in, out, n, period);
	}

	/**
	 * The standard deviation of in over the last period values: the square root of their mean
	 * square, in being the deviations from the average.
	 */
	public void ccSSD(int[] in, int[] out, int n, int period) {
		long sum = 0;
		for (int i = 0; i < n; i++) {
			sum += (long) in[i] * in[i];
			if (i >= period) {
				sum -= (long) in[i - period] * in[i - period];
			}
			out[i] = (int) sqrt(sum / Math.min(i + 1, period));
		}
	}

	/**
	 * The plain average of the last period values; the first bars average what there is.
	 */
	public void ccMathMA(int[] in, int[] out, int n, int period) {
		long sum = 0;
		for (int i = 0; i < n; i++) {
			sum += in[i];
			if (i >= period) {
				sum -= in[i - period];
			}
			out[i] = (int) (sum / Math.min(i + 1, period));
		}
	}

	/**
	 * a of b in percent, or dflt when b is 0.
	 */
	public int ccSafeDividePercent(int a, int b, int dflt) {
		return b == 0 ? dflt : (int) ((long) a * 100 / b);
	}

	private static long sqrt(long v) {
		if (v <= 0) {
			return 0;
		}
		long x = v;
		long y = (x + 1) / 2;
		while (y < x) {
			x = y;
			y = (x + v / x) / 2;
		}
		return x;
	}
}
