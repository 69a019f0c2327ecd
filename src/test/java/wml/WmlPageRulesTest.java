package wml;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** The WML rules the pages rest on: what a card turns into before it is laid out. */
public class WmlPageRulesTest {
	/** Runs as text: "|" a line break, "/" a paragraph edge, "[href:" ... "]" a link. */
	static String runs(String deck, String card) throws Exception {
		Vector v = GuiWapPage.parse(deck.getBytes("UTF-8"), card);
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < v.size(); i++) {
			Object o = v.elementAt(i);
			if (o instanceof String)
				b.append(o);
			else if (o instanceof Integer)
				b.append(((Integer) o).intValue() == 1 ? "|" : "/");
			else if (o == null)
				b.append("]");
			else
				b.append("[").append(((String[]) o)[0]).append(":");
		}
		return b.toString();
	}

	@Test
	public void brBreaksAndNestedTextStaysInItsLink() throws Exception {
		assertEquals("/a|b[n.wml:go now]!/",
				runs("<wml><card><p>a<br/>b<a href=\"n.wml\">go <b>now</b></a>!</p></card></wml>", null));
	}

	@Test
	public void anchorTakesItsAddressFromGo() throws Exception {
		assertEquals("/[#list:返回]/", runs("<wml><card><p><anchor>返回<go href=\"#list\"/></anchor></p></card></wml>", null));
	}

	@Test
	public void onlyTheNamedCardOrElseTheFirstIsShown() throws Exception {
		String deck = "<wml><card id=\"a\"><p>one</p></card><card id=\"b\"><p>two</p></card></wml>";
		assertEquals("/one/", runs(deck, null));
		assertEquals("/two/", runs(deck, "b"));
	}
}
