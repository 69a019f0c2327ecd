/*
 * Logs into the app once, then drives the main view with key codes and checks the fund centre
 * tile: its NAV list, one fund's history, the fund info page, and buying a fund through the
 * trading login. The static fields m and g are set once by login and shared by every test. The
 * helpers send keys to the main view, find the topmost shown widget and read private fields by
 * reflection. Emu.until polls a condition up to a timeout, so each step waits for data loaded in
 * the background before it asserts anything.
 */
package fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import dataStructure.FundQuoteData;
import gui.Gui;
import gui.GuiImageGrid;
import trade.TradeView;
import view.GeneralView;
import view.MainView;
import view.RegView;
import wml.GuiWapPage;

/** 基金 (tile 6) logged in against the stand-in: the NAV list, a history, fund info, buying. */
public class FundCentreTest {
	/**
	 * Set only by login, which runs once before any test, so every test drives the same logged-in
	 * view.
	 */
	static MainView m;
	static GeneralView g;

	@BeforeClass
	public static void login() throws Exception {
		RegisterTest.launch();
		RegView.SaveRegPhone("13800138000");
		RegView.SaveRegCertificate("5F3A9C0E7B21D464");
		RegisterTest.key(Canvas.FIRE);
		// If ifLoginSuccess is not set within 20 seconds, the class setup fails and no test runs.
		assertTrue(Emu.until(() -> AppInfo.ifLoginSuccess, 20000));
		m = AppInfo.mView;
		g = m.gView;
	}

	static void key(int k) {
		m.onKeyDown((short) k);
	}

	static Gui shown() {
		// The topmost widget is the last entry in g.show's contents; null when nothing is shown.
		Gui[] c = g.show.getContents();
		return c.length == 0 ? null : c[c.length - 1];
	}

	static Object get(Object o, String name) {
		// Looks in the runtime class first, then in each superclass, so fields declared in a
		// parent class are found too; an access error is rethrown unchecked.
		for (Class c = o.getClass();; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
	}

	/** The tile, then the menu's entry at index i. */
	static void menu(int i) {
		m.callSelf();
		m.SelectMainMenu(6);
		// Key 6 opens the menu, each key 2 moves down one entry and 5 picks it, so menu(2) presses
		// down twice and picks the third entry.
		key(6);
		for (int j = 0; j < i; j++)
			key(2);
		key(5);
	}

	@Test
	public void navListAndOneFundsHistory() {
		m.callSelf();
		m.SelectMainMenu(6);
		// Waits until the list has filled with its six funds before reading any cells.
		assertTrue(Emu.until(() -> ((FundChart) shown()).m_ListCtrl.getItemCount() == 6, 10000));
		FundChart c = (FundChart) shown();
		assertEquals("远航成长混合", c.m_ListCtrl.getColumnText(0, 0));
		assertEquals("1.8520", c.m_ListCtrl.getColumnText(0, 1));
		assertEquals("2.2020", c.m_ListCtrl.getColumnText(0, 2));
		// Row 1, column 3 holds that fund's change as a signed percentage string.
		assertEquals("-0.20%", c.m_ListCtrl.getColumnText(1, 3));
		key(2);
		key(2);
		key(2);
		// Three downs from row 0 and then 5 open the history of the fund at row 3; the getSelect
		// check after going back confirms that row.
		key(5);
		// The history view switches marketID to "10" and loads 22 records.
		assertTrue(Emu.until(() -> c.marketID.equals("10") && c.data != null && c.data.m_Len == 22, 10000));
		FundQuoteData d = c.data;
		assertEquals("519004", d.m_sCode[21]);
		assertEquals(24315, d.m_nNav[21]);
		assertEquals(30315, d.m_nTotalNav[21]);
		// Each record's previous NAV is the NAV of the record before it, checked here on the last
		// pair.
		assertEquals(d.m_nNav[20], d.m_nPreNav[21]);
		// Dates rise strictly, so the newest record is at index 21, where the cursor starts.
		for (int i = 1; i < 22; i++)
			assertTrue(d.m_nDate[i - 1] < d.m_nDate[i]);
		assertEquals(21, c.cursor);
		// Key 3 moves the cursor back one record, from 21 to 20.
		key(3);
		assertEquals(20, c.cursor);
		key(7);
		// Key 7 goes back to the list, which is reloaded with six rows and keeps row 3 selected.
		assertTrue(Emu.until(() -> c.data != null && c.data.m_Len == 6 && c.m_ListCtrl.getItemCount() == 6, 10000));
		assertEquals(3, c.getSelect());
		key(7);
		assertTrue(shown() instanceof GuiImageGrid);
	}

	/** 理财中心 in the menu starts the fund centre again, at its list. */
	@Test
	public void fundCentreEntry() {
		// The first menu entry restarts the fund centre at its list.
		menu(0);
		assertTrue(Emu.until(() -> ((FundChart) shown()).m_ListCtrl.getItemCount() == 6, 10000));
		key(5);
		assertTrue(Emu.until(() -> ((FundChart) shown()).marketID.equals("10"), 10000));
		key(6);
		// From the history view, the menu is opened and the eighth entry (index 7) is picked. The
		// list comes back, so marketID is no longer "10".
		for (int j = 0; j < 7; j++)
			key(2);
		key(5);
		assertTrue(Emu.until(() -> !((FundChart) shown()).marketID.equals("10")
				&& ((FundChart) shown()).m_ListCtrl.getItemCount() == 6, 10000));
	}

	@Test
	public void fundInfoPage() {
		menu(2);
		GuiWapPage p = (GuiWapPage) shown();
		// The page loads the URL in AppInfo.m_sFundInfo. The test waits until more than two lines
		// of it have arrived.
		assertEquals(AppInfo.m_sFundInfo, get(p, "url"));
		assertTrue(Emu.until(() -> ((java.util.Vector) get(p, "lines")).size() > 2, 10000));
		key(7);
		assertTrue(shown() instanceof FundChart);
	}

	@Test
	public void buyAFundIntoTrading() throws Exception {
		menu(3);
		TradeView tv = m.tView;
		// A non-empty authCode shows that the trading login form is ready.
		assertTrue(Emu.until(() -> !get(tv, "authCode").equals(""), 10000));
		// left at the login, it leaves no jump to the fund form for the next login (委)
		RegisterTest.key(-7);
		assertEquals(Boolean.FALSE, get(tv, "showWithoutCtrl"));
		Field code = TradeView.class.getDeclaredField("authCode");
		code.setAccessible(true);
		// authCode is cleared so that the wait below can only pass on the code set by the second
		// login form.
		code.set(tv, "");
		menu(3);
		assertTrue(Emu.until(() -> !get(tv, "authCode").equals(""), 10000));
		for (int i = 0; i < 6; i++)
			RegisterTest.key(Canvas.UP);
		RegisterTest.key(Canvas.DOWN);
		type("10001");
		RegisterTest.key(Canvas.DOWN);
		type("135790");
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.DOWN);
		// The code typed is the one the view itself holds, read back by reflection.
		type((String) get(tv, "authCode"));
		// Soft key -6 submits the form. Logging in opens the fund form, at main list index 11 and
		// fund list index 1.
		RegisterTest.key(-6);
		assertTrue(Emu.until(() -> tv.hasLogin, 10000));
		trade.Fund.FundView f = (trade.Fund.FundView) get(tv, "fundView");
		assertTrue(Emu.until(() -> f.isShow(), 10000));
		assertEquals(11, tv.mainListIndex);
		assertEquals(1, f.mainListIndex);
	}

	static void type(String s) {
		// FIRE starts editing, each character is sent as its own key code, and a second FIRE ends
		// editing.
		RegisterTest.key(Canvas.FIRE);
		for (int i = 0; i < s.length(); i++)
			RegisterTest.key(s.charAt(i));
		RegisterTest.key(Canvas.FIRE);
	}
}
