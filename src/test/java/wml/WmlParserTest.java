package wml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class WmlParserTest {
	/**
	 * Declaration, DOCTYPE and comments are skipped; attributes and text have their entities
	 * decoded; an empty element gives a start and an end tag; the text between two tags is one
	 * event.
	 */
	@Test
	public void events() throws Exception {
		String doc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">"
				+ "<wml><!-- a <comment> --><card id=\"c1\" title='A &amp; B'>"
				+ "<p>1 &lt; 2 &gt; 0 &quot;&apos;&#20013;&#x6587;<br/>行情</p></card></wml>";
		WmlParser p = new WmlParser(16);
		p.setInput(new ByteArrayInputStream(doc.getBytes("UTF-8")), "UTF-8");
		StringBuffer b = new StringBuffer();
		for (int e = p.getEventType(); e != WmlParser.END_DOCUMENT; e = p.next()) {
			if (e == WmlParser.START_TAG) {
				b.append("<" + p.getName());
				for (int i = 0; i < p.getAttributeCount(); i++)
					b.append(" " + p.getAttributeName(i) + "=" + p.getAttributeValue(i));
				b.append(">");
			} else if (e == WmlParser.END_TAG) {
				b.append("</" + p.getName() + ">");
			} else if (e == WmlParser.TEXT) {
				b.append("[" + p.getText() + "]");
			} else {
				b.append("START;");
			}
		}
		assertEquals("START;[\n]<wml><card id=c1 title=A & B><p>[1 < 2 > 0 \"'中文]<br></br>[行情]</p></card></wml>",
				b.toString());
	}
}
