package trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import gui.Gui;
import view.GeneralView;

public class TradeBuyTest {
	/** The shown view of the show area of that class. */
	static <T> T shown(Class<T> c) {
		assertTrue(c.getName(), Emu.until(() -> find(c) != null, 10000));
		return find(c);
	}

	static <T> T find(Class<T> c) {
		Gui[] all = AppInfo.mView.gView.show.getContents();
		for (int i = 0; i < all.length; i++)
			if (c.isInstance(all[i]) && all[i].isShow())
				return c.cast(all[i]);
		return null;
	}

	/** Replaces the text of the focused entry through the input pad. */
	static void entry(String s) {
		RegisterTest.key(Canvas.FIRE);
		for (int i = 0; i < 8; i++)
			RegisterTest.key(Canvas.LEFT);
		for (int i = 0; i < s.length(); i++)
			RegisterTest.key(s.charAt(i));
		RegisterTest.key(Canvas.FIRE);
	}

	/** On a fresh order form: the code, looked up, then the price (null keeps the offered one) and quantity. */
	static void form(TradeBuySellView v, String code, String price, String qty) {
		RegisterTest.key(Canvas.FIRE);
		for (int i = 0; i < code.length(); i++)
			RegisterTest.key(code.charAt(i));
		assertTrue(Emu.until(() -> v.getTraderInfo().get("股票名称") != null, 10000));
		RegisterTest.key(Canvas.FIRE);
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.DOWN);
		if (price != null)
			entry(price);
		RegisterTest.key(Canvas.DOWN);
		entry(qty);
	}

	/**
	 * 买入委托: the code's look-up names the stock and offers its price; the order, confirmed,
	 * crosses the current price and is filled: it heads 委托查询 and its cost leaves the cash.
	 */
	@Test
	public void buy() throws Exception {
		TradeView tv = TradeRun.menu();
		GeneralView g = AppInfo.mView.gView;
		TradeRun.pick(tv, 0);
		TradeBuySellView v = shown(TradeBuySellView.class);
		form(v, "600036", "34", "100");
		assertEquals("招远银行", v.getTraderInfo().get("股票名称"));
		assertEquals("沪A A100000001", v.getMarketType());
		RegisterTest.key(-6);
		assertTrue(g.gOrderBox.isShow());
		assertTrue(g.gOrderBox.getData(), g.gOrderBox.getData().contains("证券名称： 招远银行\r委托价格： 34\r委托数量： 100"));
		RegisterTest.key(-6);
		RegisterTest.message("委托已提交，委托序号 1023，已成交", 10000);
		assertEquals("", v.getStockID());

		RegisterTest.key(-7);
		TradeRun.pick(tv, 3);
		RegisterTest.key(-6);
		assertTrue(Emu.until(() -> tv.qResultList != null && tv.qResultList.isShow(), 10000));
		assertEquals("1023", TradeQueryTest.first(tv));
		assertEquals("已成", tv.qResultList.gListCtl.getColumnText(0, tv.qResultList.gListCtl.getColumnIndex("委托状态")));
		RegisterTest.key(-7);
		RegisterTest.key(-7);
		TradeRun.pick(tv, 5);
		assertEquals("185000.00", shown(TradeFundStockView.class).cell("可用资金"));
	}
}
