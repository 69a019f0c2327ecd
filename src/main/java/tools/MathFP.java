package tools;

/**
 * Fixed point arithmetic on long values.
 */
public class MathFP {
	// GAP
	public static long toFP(long n) {
		return 0;
	}

	public static long toLong(long fp) {
		return 0;
	}

	public static long sub(long a, long b) {
		return 0;
	}

	public static long mul(long a, long b) {
		return 0;
	}

	public static long div(long a, long b) {
		return 0;
	}

	public static String toString(long fp, int decimals) {
		return "";
	}
}
