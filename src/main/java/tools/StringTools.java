package tools;

import java.util.Vector;

public class StringTools {
	/**
	 * Cuts s at every sep. Empty fields are kept, so fields stay at fixed positions.
	 */
	public static Vector cutString(String s, String sep) {
		Vector v = new Vector();
		int start = 0;
		int pos;
		while ((pos = s.indexOf(sep, start)) >= 0) {
			v.addElement(s.substring(start, pos));
			start = pos + sep.length();
		}
		v.addElement(s.substring(start));
		return v;
	}

	/**
	 * Like cutString, as an array. null gives null and "" gives an empty array.
	 */
	public static String[] split(String s, String sep) {
		if (s == null) {
			return null;
		}
		if (s.length() == 0) {
			return new String[0];
		}
		Vector v = cutString(s, sep);
		String[] ret = new String[v.size()];
		v.copyInto(ret);
		return ret;
	}

	/**
	 * Splits s into rows on rowSep and each row into cells on colSep, e.g. "a|1,b|2" with "," and
	 * "|" gives {{"a","1"},{"b","2"}}.
	 */
	public static String[][] split(String s, String rowSep, String colSep) {
		String[] rows = split(s, rowSep);
		if (rows == null) {
			return null;
		}
		String[][] ret = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			ret[i] = split(rows[i], colSep);
		}
		return ret;
	}

	/**
	 * Returns the 1-based position of the n-th occurrence of sub in s (so the occurrence starts
	 * at index pos - 1), or 0 when there are fewer than n.
	 */
	public static int findPos(String s, String sub, int n) {
		int pos = -1;
		for (int i = 0; i < n; i++) {
			pos = s.indexOf(sub, pos + 1);
			if (pos < 0) {
				return 0;
			}
		}
		return pos + 1;
	}
}
