/*
 * Drives the bank-transfer screen by key presses: into the securities account, refused without and
 * with a wrong bank password, then accepted; back to the bank with the fund password; and the
 * transfer query listing both.
 */
package trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import gui.Gui;
import view.GeneralView;

public class TradeBankTest {
	/**
	 * Returns the first visible view of class c in the show area, or null while none is shown.
	 */
	static <T> T shown(Class<T> c) {
		for (Gui g : AppInfo.mView.gView.show.getContents())
			if (c.isInstance(g) && g.isShow())
				return c.cast(g);
		return null;
	}

	/** Replaces the focused entry's text through the input pad. */
	static void retype(int old, String s) {
		// old is the length of the text already there: one LEFT per character before the new text
		// is typed.
		RegisterTest.key(Canvas.FIRE);
		for (int i = 0; i < old; i++)
			RegisterTest.key(Canvas.LEFT);
		for (int i = 0; i < s.length(); i++)
			RegisterTest.key(s.charAt(i));
		RegisterTest.key(Canvas.FIRE);
	}

	static void closeMessage(GeneralView g) {
		assertTrue(Emu.until(() -> g.msgBox.isShow(), 10000));
		RegisterTest.key(Canvas.FIRE);
	}

	/**
	 * 银行转证券 asks for the bank password the bank's 密码方式 wants, refuses a wrong one and moves
	 * the money with the right one; 证券转银行 takes the fund password. 转账查询 lists both.
	 */
	@Test
	public void transfersBothWays() throws Exception {
		TradeRun.home();
		TradeView tv = TradeRun.enter();
		GeneralView g = AppInfo.mView.gView;
		// show2Bank opens 银证转账 once the login is done
		tv.show2Bank();
		TradeRun.login(tv, "10001", "135790");
		assertTrue(Emu.until(() -> shown(Trade2BankView.class) != null, 10000));
		Trade2BankView v = shown(Trade2BankView.class);
		assertEquals("工商银行", v.getBankName());
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.DOWN);
		TradeRun.type("1000");
		// Submitted with no password yet, which brings the prompt for the bank password.
		RegisterTest.key(-6);
		RegisterTest.message("请输入银行密码", 2000);
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.DOWN);
		TradeRun.type("123456");
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		RegisterTest.message("银行密码错误", 10000);
		// Replaces the six wrong digits with the right bank password.
		retype(6, "111111");
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		closeMessage(g);

		for (int i = 0; i < 4; i++)
			RegisterTest.key(Canvas.UP);
		// From the top row, RIGHT moves to the second direction, 证券转银行.
		RegisterTest.key(Canvas.RIGHT);
		assertEquals(1, v.getListIndex());
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.DOWN);
		TradeRun.type("300");
		RegisterTest.key(Canvas.DOWN);
		TradeRun.type("135790");
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		closeMessage(g);

		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.FIRE);
		Field f = Trade2BankView.class.getDeclaredField("list");
		f.setAccessible(true);
		listctrl.GuiListCtrl l = ((QueryResultListCtrl) f.get(v)).gListCtl;
		assertTrue(Emu.until(() -> v.curIndex == 1 && l.getColumnIndex("业务名称") >= 0, 10000));
		int what = l.getColumnIndex("业务名称"), sum = l.getColumnIndex("转账金额");
		// Newest first: the 300 transfer heads the list, and a null third row shows there are only
		// two.
		assertEquals("证券转银行 300.00", l.getColumnText(0, what) + " " + l.getColumnText(0, sum));
		assertEquals("银行转证券 1000.00", l.getColumnText(1, what) + " " + l.getColumnText(1, sum));
		assertEquals(null, l.getColumnText(2, what));
	}
}
