package tools;

/**
 * Fixed point arithmetic on long values, with 16 fraction bits. mul and div split their operands
 * so that the callers' ranges (totals near 1e12, volumes near 1e11, prices x10000) do not
 * overflow.
 */
public class MathFP {
	private static final int F = 16;
	private static final long ONE = 1L << F;
	private static final long MASK = ONE - 1;

	public static long toFP(long n) {
		return n << F;
	}

	/**
	 * The integer part, cut toward zero.
	 */
	public static long toLong(long fp) {
		return fp < 0 ? -(-fp >> F) : fp >> F;
	}

	public static long sub(long a, long b) {
		return a - b;
	}

	public static long mul(long a, long b) {
		boolean neg = a < 0;
		if (neg) {
			a = -a;
		}
		long r = (a >> F) * b + (((a & MASK) * b) >> F);
		return neg ? -r : r;
	}

	public static long div(long a, long b) {
		if (b == 0) {
			return 0;
		}
		boolean neg = (a < 0) != (b < 0);
		if (a < 0) {
			a = -a;
		}
		if (b < 0) {
			b = -b;
		}
		long q = a / b;
		long r = a % b;
		// The remainder is below b, so it is shifted in steps that keep it within a long.
		long f = 0;
		for (int i = 0; i < F; i++) {
			r <<= 1;
			f <<= 1;
			if (r >= b) {
				r -= b;
				f |= 1;
			}
		}
		long v = (q << F) + f;
		return neg ? -v : v;
	}

	/**
	 * The value rounded to the given number of decimals, e.g. 12.34 with 2 gives "12.34".
	 */
	public static String toString(long fp, int decimals) {
		long a = fp < 0 ? -fp : fp;
		long scale = 1;
		for (int i = 0; i < decimals; i++) {
			scale *= 10;
		}
		long ip = a >> F;
		long frac = ((a & MASK) * scale + (ONE >> 1)) >> F;
		if (frac >= scale) {
			ip++;
			frac -= scale;
		}
		return fixed(fp < 0 ? -(ip * scale + frac) : ip * scale + frac, decimals);
	}

	/**
	 * Prints v, a number scaled by 10^decimals, with its decimal point.
	 */
	static String fixed(long v, int decimals) {
		String sign = v < 0 ? "-" : "";
		String s = String.valueOf(v < 0 ? -v : v);
		if (decimals <= 0) {
			return sign + s;
		}
		while (s.length() <= decimals) {
			s = "0" + s;
		}
		return sign + s.substring(0, s.length() - decimals) + "." + s.substring(s.length() - decimals);
	}
}
