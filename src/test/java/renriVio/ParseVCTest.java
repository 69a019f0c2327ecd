/*
 * Feeds one control XML document to ParseVC.parserStruct and checks where each tag ends up. The
 * values land in AppInfo's static fields, sometimes renamed or with a suffix added. Market
 * elements become MarketTime entries. The stored RMS record is split on "|||" into 43 fixed
 * positions.
 */
package renriVio;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import talriria.MarketTime;
import tools.Rms;
import tools.StringTools;

public class ParseVCTest {
	/**
	 * The control document's tags land in the fields ParseVC maps them to (some under other names),
	 * Market elements become trading hours, and the stored record keeps the fixed positions that
	 * MainView reads back.
	 */
	@Test
	public void controlDocumentIntoAppInfoAndRecord() throws Exception {
		Emu.start("app.Stock");
		String doc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- control -->\n<control>\n<Update>2</Update>\n"
				+ "<Quote>甲|http://127.0.0.1:7/v2cnservice,乙|http://localhost:7/v2cnservice</Quote>\n"
				+ "<Trade>http://h/trade</Trade><JDBShortKey>http://h/help.wml</JDBShortKey>"
				+ "<ShortKey>http://h/shortkey.wml</ShortKey><Wap2Site>http://h/site</Wap2Site>"
				+ "<TableInfo2>http://h/t2?</TableInfo2><Info2>http://h/v?type=list&amp;menu=1</Info2>"
				+ "<JDBActivate>http://h/activateReg.do</JDBActivate><OpenNav>http://h/opennav.do</OpenNav>"
				+ "<Empty></Empty><AuthFalg>0</AuthFalg><ConnectionType>wap</ConnectionType>"
				+ "<SyncTime>20110331093000</SyncTime><TradeLoginType>3</TradeLoginType>\n"
				+ "<Market id=\"6\" firstopen=\"1000\" firstclose=\"1230\" midscale=\"1230\" secondopen=\"1430\" secondclose=\"1800\"/>\n"
				+ "</control>";
		// Clearing marketTimeVec ensures that element 0 comes from this document.
		AppInfo.marketTimeVec.removeAllElements();
		ParseVC vc = new ParseVC(null, null);
		// The expected netStation is the Quote entry whose host matches this curUrl, the second
		// one.
		vc.curUrl = "http://localhost";
		vc.parserStruct(doc.getBytes("UTF-8"));

		assertEquals("2", AppInfo.appUpdate);
		assertEquals("乙", AppInfo.QuoteUrls[1][0]);
		assertEquals("http://localhost:7/v2cnservice", AppInfo.netStation);
		// hashQuoteUrls maps each quote URL back to its name.
		assertEquals("甲", AppInfo.hashQuoteUrls.get("http://127.0.0.1:7/v2cnservice"));
		// The trade URL gains a trailing slash, and the activation and open-NAV URLs gain a "?".
		// TableInfo2 already ends in "?" and is kept as is.
		assertEquals("http://h/trade/", AppInfo.m_sTradeUrl);
		assertEquals("http://h/help.wml", AppInfo.m_sHelpUrl);
		assertEquals("http://h/shortkey.wml", AppInfo.m_sShortKey);
		assertEquals("http://h/site", AppInfo.m_sWapSite);
		assertEquals("http://h/t2?", AppInfo.m_sProduction);
		// The &amp; entity in the XML becomes a plain &.
		assertEquals("http://h/v?type=list&menu=1", AppInfo.m_sZXSpecial);
		assertEquals("http://h/activateReg.do?", AppInfo.m_sReg);
		assertEquals("http://h/opennav.do?", AppInfo.m_sOpenNav);
		assertEquals("0", AppInfo.authFlag);
		// A ConnectionType of wap gives m_bGprsMode 1.
		assertEquals(1, AppInfo.m_bGprsMode);
		// SyncTime 20110331093000 yields the year from its first four digits and the day from
		// digits seven and eight.
		assertEquals("2011", AppInfo.m_curYear);
		assertEquals("31", AppInfo.m_curDay);
		MarketTime mt = (MarketTime) AppInfo.marketTimeVec.elementAt(0);
		assertEquals(6, mt.marketId);
		assertEquals(1230, mt.midScale);
		// 1000 to 1230 is 150 minutes and 1430 to 1800 is 210 minutes. Adding 2 gives 362, the
		// value also copied into AppInfo.MaxMinCount.
		assertEquals(150 + 210 + 2, mt.maxMinCount);
		assertEquals(362, AppInfo.MaxMinCount);

		Vector v = Rms.getInstance().getItemAllVector(Rms.RMS_CONTRL);
		Vector f = StringTools.cutString(new String((byte[]) v.elementAt(0), "UTF-8"), "|||");
		// Position 0 holds the update flag, 4 the quote URL, 12 help, 21 the WAP site, 24
		// activation, 34 TableInfo2, 39 authFlag and 42 the trade login type.
		assertEquals(43, f.size());
		assertEquals("2", f.elementAt(0));
		assertEquals(AppInfo.m_sQuoteUrl, f.elementAt(4));
		assertEquals("http://h/help.wml", f.elementAt(12));
		assertEquals("http://h/site", f.elementAt(21));
		assertEquals("http://h/activateReg.do?", f.elementAt(24));
		assertEquals("http://h/t2?", f.elementAt(34));
		assertEquals("0", f.elementAt(39));
		assertEquals("3", f.elementAt(42));
	}
}
