package tools;

public class MathTools {
	// GAP
	public static long getScalePos(long a, long b, long c) {
		return 0;
	}

	public static long getScalePos2(long vol, long max, int h) {
		return 0;
	}

	public static String GetRisePer(int price, int preClose) {
		return "";
	}

	public static String longToString(long price, int decimals) {
		return "";
	}
}
