package index;

import dataStructure.KData;

/**
 * Moving averages and helpers shared by the index panels.
 */
public class IndexExpMA {
	// GAP
	public void calc(KData data, int[] out, int n, int N, int M) {
	}

	public void calc(int[] in, int[] out, int n, int N, int M) {
	}

	public void ccMovingAverage(int[] in, int[] out, int n, int period, int type) {
	}

	public void ccSSD(int[] in, int[] out, int n, int period) {
	}

	public void ccMathMA(int[] in, int[] out, int n, int period) {
	}

	public int ccSafeDividePercent(int a, int b, int dflt) {
		return 0;
	}
}
