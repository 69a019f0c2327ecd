package tools;

import app.AppInfo;

/**
 * Colours of rises and falls: red up and green down, or the other way round when
 * AppInfo.styleColor is 1.
 */
public class ColorTools {
	private static final int RED = 0xff0000;
	private static final int GREEN = 0x339900;
	private static final int EVEN = 0xfffffe;

	/**
	 * The colour of value against ref, by the user's colour style.
	 */
	public static int getUpDownColor(int value, int ref) {
		return value > ref ? getUpColor() : value < ref ? getDownColor() : EVEN;
	}

	/**
	 * The colour of value against ref for index values: red above, green below, whatever the
	 * colour style.
	 */
	public static int getUpDownColor2(int value, int ref) {
		return value > ref ? RED : value < ref ? GREEN : EVEN;
	}

	public static int getUpColor() {
		return AppInfo.styleColor == 1 ? GREEN : RED;
	}

	public static int getDownColor() {
		return AppInfo.styleColor == 1 ? RED : GREEN;
	}
}
