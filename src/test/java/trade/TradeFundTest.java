/*
 * Walks the open-ended fund screen by key presses: a subscription, a purchase and a redemption,
 * each confirmed by the server's answer, then the holdings and order queries that list them. The
 * helpers read FundView's private fields by reflection, tell which part has focus, place one order
 * and join a row's columns.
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
import listctrl.GuiListCtrl;
import trade.Fund.FundView;
import view.GeneralView;

public class TradeFundTest {
	/**
	 * Wraps reflection errors in an unchecked exception so the helper can be called inside the
	 * lambdas passed to Emu.until.
	 */
	static Object field(FundView f, String name) {
		try {
			Field x = FundView.class.getDeclaredField(name);
			x.setAccessible(true);
			return x.get(f);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static boolean on(FundView f, String part) {
		// Compares by identity: the view is on a part when cur holds that very object.
		return f.isShow() && field(f, "cur") == field(f, part);
	}

	/** On the form that shows: the amount, 确定, the box's 确定; the answer that comes back. */
	static void order(GeneralView g, FundView f, String amount, String answer) throws Exception {
		assertTrue(Emu.until(() -> on(f, "gFp"), 10000));
		RegisterTest.key(Canvas.DOWN);
		TradeRun.type(amount);
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		// Waits for a box whose text starts with the expected answer; FIRE then closes it so the
		// next step starts on the form.
		assertTrue(Emu.until(() -> g.msgBox.isShow() && g.msgBox.getData().startsWith(answer), 10000));
		RegisterTest.key(Canvas.FIRE);
	}

	static String row(FundView f, int row, String... columns) {
		GuiListCtrl l = ((QueryResultListCtrl) field(f, "list")).gListCtl;
		String s = "";
		for (String c : columns)
			s += " " + l.getColumnText(row, l.getColumnIndex(c));
		return s.trim();
	}

	/**
	 * 开放式基金: 认购 a fund in its offering and 申购 an open one (天利货币, NAV 1.0000) from the fund
	 * menu, 赎回 opened as the fund centre opens it; 基金份额查询 and 基金委托查询 show each.
	 */
	@Test
	public void subscribePurchaseRedeem() throws Exception {
		TradeView tv = TradeRun.menu();
		GeneralView g = AppInfo.mView.gView;
		TradeRun.pick(tv, 11);
		FundView f = (FundView) g.show.getContents()[0];
		RegisterTest.key(-6);
		order(g, f, "2000", "基金认购委托已受理");
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(-6);
		assertTrue(Emu.until(() -> on(f, "gFp"), 10000));
		RegisterTest.key(Canvas.LEFT);
		order(g, f, "2000", "基金申购委托已受理");

		// Opens redemption through the app view's entry rather than the fund menu.
		AppInfo.mView.fundSell();
		order(g, f, "500", "基金赎回委托已受理");
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(-6);
		assertTrue(Emu.until(() -> on(f, "list"), 10000));
		assertEquals("519001 4500.00", row(f, 0, "基金代码", "基金份额"));
		assertEquals("519007 2000.00", row(f, 1, "基金代码", "基金份额"));
		assertEquals("519006 2000.00", row(f, 2, "基金代码", "基金份额"));

		RegisterTest.key(-7);
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(-6);
		assertTrue(Emu.until(() -> on(f, "list") && row(f, 0, "业务名称").equals("赎回"), 10000));
		// At NAV 1.0000 the 2000.00 purchase buys 2000.00 shares; newest first, so the redemption
		// leads and the subscription comes last.
		assertEquals("申购 519006 2000.00 2000.00", row(f, 1, "业务名称", "基金代码", "委托金额", "委托份额"));
		assertEquals("认购 519007 2000.00", row(f, 2, "业务名称", "基金代码", "委托金额"));
	}
}
