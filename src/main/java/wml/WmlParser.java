package wml;

import java.io.InputStream;

/**
 * Pull parser for WML and XML documents.
 */
public class WmlParser {
	// GAP
	public static final int START_DOCUMENT = 0;
	public static final int END_DOCUMENT = 1;
	public static final int START_TAG = 2;
	public static final int END_TAG = 3;
	public static final int TEXT = 4;

	public WmlParser(int size) {
	}

	public void setInput(InputStream in, String encoding) throws Exception {
	}

	public int getEventType() throws Exception {
		return END_DOCUMENT;
	}

	public int next() throws Exception {
		return END_DOCUMENT;
	}

	public String getName() {
		return null;
	}

	public String getText() {
		return null;
	}

	public int getAttributeCount() {
		return 0;
	}

	public String getAttributeName(int index) {
		return null;
	}

	public String getAttributeValue(int index) {
		return null;
	}
}
