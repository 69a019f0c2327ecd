package tools;

public class MathTools {
	/**
	 * a scaled from the range b to the range c, i.e. a*c/b; 0 when b is 0.
	 */
	public static long getScalePos(long a, long b, long c) {
		if (b == 0) {
			return 0;
		}
		return a * c / b;
	}

	/**
	 * The height of a volume bar: vol of max scaled to h; 0 when max is 0.
	 */
	public static long getScalePos2(long vol, long max, int h) {
		return getScalePos(vol, max, h);
	}

	/**
	 * The change of price against preClose in percent with two decimals and its sign, e.g.
	 * "+1.76%"; "0.00%" without a previous close.
	 */
	public static String GetRisePer(int price, int preClose) {
		if (preClose == 0) {
			return "0.00%";
		}
		long d = ((long) price - preClose) * 10000;
		long v = (Math.abs(d) + Math.abs(preClose) / 2) / Math.abs(preClose);
		if (d < 0) {
			v = -v;
		}
		return (v > 0 ? "+" : "") + MathFP.fixed(v, 2) + "%";
	}

	/**
	 * A price x10000 with the given number of decimals (0 to 4), rounded, e.g. 102000 and 2 give
	 * "10.20".
	 */
	public static String longToString(long price, int decimals) {
		long div = 1;
		for (int i = decimals; i < 4; i++) {
			div *= 10;
		}
		long v = (Math.abs(price) + div / 2) / div;
		return MathFP.fixed(price < 0 ? -v : v, decimals);
	}
}
