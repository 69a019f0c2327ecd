package trade;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.RegisterTest;

public class TradeSellTest {
	/**
	 * 卖出委托 of more shares than are free: the server's refusal is shown and the form kept; then
	 * what is held, at a price the market pays, is filled. A buy the cash can't cover is refused.
	 */
	@Test
	public void sellAndRefusals() throws Exception {
		TradeView tv = TradeRun.menu();
		TradeRun.pick(tv, 1);
		TradeBuySellView v = TradeBuyTest.shown(TradeBuySellView.class);
		TradeBuyTest.form(v, "600036", null, "1000");
		assertEquals("500", v.getTraderInfo().get("可用股数"));
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		RegisterTest.message("可用股份不足，可卖 500 股", 10000);
		assertEquals("600036", v.getStockID());

		RegisterTest.key(Canvas.UP);
		TradeBuyTest.entry("30");
		RegisterTest.key(Canvas.DOWN);
		TradeBuyTest.entry("500");
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		RegisterTest.message("委托已提交，委托序号 1023，已成交", 10000);

		RegisterTest.key(-7);
		TradeRun.pick(tv, 0);
		v = TradeBuyTest.shown(TradeBuySellView.class);
		TradeBuyTest.form(v, "600519", "1700", "200");
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		RegisterTest.message("可用资金不足", 10000);
	}
}
