package tools;

public class XML {
	/**
	 * Returns the text between the first "<tag>" and the "</tag>" after it, or null when either
	 * is missing.
	 */
	public static String getLeaf(String doc, String tag) {
		String sTag = "<" + tag + ">";
		int start = doc.indexOf(sTag);
		if (start < 0) {
			return null;
		}
		start += sTag.length();
		int end = doc.indexOf("</" + tag + ">", start);
		if (end < 0) {
			return null;
		}
		return doc.substring(start, end);
	}
}
