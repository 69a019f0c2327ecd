package wml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Pull parser for WML and XML documents, in the XmlPull style: after setInput the event is
 * START_DOCUMENT, and next() steps through START_TAG, TEXT and END_TAG to END_DOCUMENT. The XML
 * declaration, processing instructions, comments and the DOCTYPE are skipped. An empty element
 * gives START_TAG then END_TAG. The text between two tags comes as one TEXT event, with the
 * entities &amp; &lt; &gt; &quot; &apos; and &#NN; decoded.
 */
public class WmlParser {
	public static final int START_DOCUMENT = 0;
	public static final int END_DOCUMENT = 1;
	public static final int START_TAG = 2;
	public static final int END_TAG = 3;
	public static final int TEXT = 4;

	private int size;
	private String doc;
	private int pos;
	private int type;
	private String name;
	private String text;
	/** Attribute names and values, in turn. */
	private Vector attrs = new Vector();
	/** The START_TAG just given was an empty element: its END_TAG comes next. */
	private boolean empty;

	public WmlParser(int size) {
		this.size = size;
	}

	public void setInput(InputStream in, String encoding) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream(size > 0 ? size : 1024);
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			b.write(buf, 0, n);
		}
		doc = new String(b.toByteArray(), encoding == null ? "UTF-8" : encoding);
		pos = 0;
		type = START_DOCUMENT;
		name = null;
		text = null;
		empty = false;
		attrs.removeAllElements();
	}

	public int getEventType() throws Exception {
		return type;
	}

	public int next() throws Exception {
		text = null;
		attrs.removeAllElements();
		if (empty) {
			empty = false;
			return type = END_TAG;
		}
		name = null;
		int len = doc.length();
		while (pos < len) {
			if (doc.charAt(pos) != '<') {
				int end = doc.indexOf('<', pos);
				if (end < 0) {
					end = len;
				}
				text = decode(doc.substring(pos, end));
				pos = end;
				return type = TEXT;
			}
			if (doc.startsWith("<!--", pos)) {
				pos = skip("-->", pos + 4);
			} else if (doc.startsWith("<?", pos)) {
				pos = skip("?>", pos + 2);
			} else if (doc.startsWith("<!", pos)) {
				pos = skip(">", pos + 2);
			} else if (doc.startsWith("</", pos)) {
				int end = skip(">", pos + 2);
				name = doc.substring(pos + 2, end - 1).trim();
				pos = end;
				return type = END_TAG;
			} else {
				pos++;
				name = word();
				while (pos < len) {
					char c = doc.charAt(pos);
					if (c == '>') {
						pos++;
						break;
					} else if (c == '/') {
						empty = true;
						pos++;
					} else if (c <= ' ') {
						pos++;
					} else {
						String attr = word();
						int eq = doc.indexOf('=', pos);
						int q = eq + 1;
						while (doc.charAt(q) <= ' ') {
							q++;
						}
						char quote = doc.charAt(q);
						int end = doc.indexOf(quote, q + 1);
						attrs.addElement(attr);
						attrs.addElement(decode(doc.substring(q + 1, end)));
						pos = end + 1;
					}
				}
				return type = START_TAG;
			}
		}
		return type = END_DOCUMENT;
	}

	/** The position after the next end mark from i, or the end of the document. */
	private int skip(String mark, int i) {
		int end = doc.indexOf(mark, i);
		return end < 0 ? doc.length() : end + mark.length();
	}

	/** A tag or attribute name from pos. */
	private String word() {
		int start = pos;
		while (pos < doc.length()) {
			char c = doc.charAt(pos);
			if (c <= ' ' || c == '>' || c == '/' || c == '=') {
				break;
			}
			pos++;
		}
		return doc.substring(start, pos);
	}

	private static String decode(String s) {
		int amp = s.indexOf('&');
		if (amp < 0) {
			return s;
		}
		StringBuffer b = new StringBuffer();
		int from = 0;
		while (amp >= 0) {
			int semi = s.indexOf(';', amp);
			if (semi < 0) {
				break;
			}
			String e = s.substring(amp + 1, semi);
			String r = null;
			if (e.equals("amp")) {
				r = "&";
			} else if (e.equals("lt")) {
				r = "<";
			} else if (e.equals("gt")) {
				r = ">";
			} else if (e.equals("quot")) {
				r = "\"";
			} else if (e.equals("apos")) {
				r = "'";
			} else if (e.startsWith("#")) {
				try {
					r = String.valueOf((char) (e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16)
							: Integer.parseInt(e.substring(1))));
				} catch (NumberFormatException ex) {
				}
			}
			if (r != null) {
				b.append(s.substring(from, amp)).append(r);
				from = semi + 1;
			}
			amp = s.indexOf('&', amp + 1);
		}
		return b.append(s.substring(from)).toString();
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public int getAttributeCount() {
		return attrs.size() / 2;
	}

	public String getAttributeName(int index) {
		return (String) attrs.elementAt(index * 2);
	}

	public String getAttributeValue(int index) {
		return (String) attrs.elementAt(index * 2 + 1);
	}
}
