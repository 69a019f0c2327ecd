package tools;

public class ColorTools {
	// GAP
	public static int getUpDownColor(int value, int ref) {
		return 0;
	}

	public static int getUpDownColor2(int value, int ref) {
		return 0;
	}

	public static int getUpColor() {
		return 0;
	}

	public static int getDownColor() {
		return 0;
	}
}
