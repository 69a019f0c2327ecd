package trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.Emu;
import app.RegisterTest;

public class TradeWarrantQuoteTest {
	/** From the quote-transfer list: down to item i, its order form, the code and price and quantity. */
	static TradeBuySellView quote(int i, String price) {
		for (int k = 0; k < i; k++)
			RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(-6);
		TradeBuySellView v = TradeBuyTest.shown(TradeBuySellView.class);
		TradeBuyTest.form(v, "430002", price, "100");
		return v;
	}

	/**
	 * 权证行权 of an exercise code: its look-up offers the exercise price and the warrants free;
	 * confirmed, it is done. Then 股份报价转让: a 定价 buy that crosses is filled, a 意向 buy only
	 * stands, a 成交确认 sell needs the seat and agreement number and is then filled at once.
	 */
	@Test
	public void warrantAndQuoteTransfer() throws Exception {
		TradeView tv = TradeRun.menu();
		TradeRun.pick(tv, 9);
		TradeWarrantView w = TradeBuyTest.shown(TradeWarrantView.class);
		RegisterTest.key(Canvas.FIRE);
		for (char c : "582026".toCharArray())
			RegisterTest.key(c);
		assertTrue(Emu.until(() -> w.getPrice().equals("8.00"), 10000));
		// a current price sent without a decimal point is filled in as it is
		TradeResultBodyPackBase b = new TradeResultBodyPackBase();
		b.m_sResultCode = "0000";
		b.m_sData = new String[][] { { "股票名称", "当前价", "可用股数", "市场代码", "市场类别" }, { "浦江CWB1", "8", "5000", "1", "沪A" } };
		tv.receiveData(new TradeHead(), b);
		assertEquals("8", w.getPrice());
		RegisterTest.key(Canvas.FIRE);
		assertEquals("证券名称：浦江CWB1", w.getStockName());
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.DOWN);
		TradeBuyTest.entry("1000");
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		RegisterTest.message(" 行权提交成功 \r 委托已提交，委托序号 1023，已成交\r", 10000);

		RegisterTest.key(-7);
		TradeRun.pick(tv, 12);
		TradeBuySellView v = quote(0, "4");
		assertEquals(3, v.curViewSide());
		assertEquals("三板A C100000001", v.getMarketType());
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		RegisterTest.message("委托已提交，委托序号 1025，已成交", 10000);

		RegisterTest.key(-7);
		quote(2, "4");
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		RegisterTest.message("委托已提交，委托序号 1027", 10000);

		RegisterTest.key(-7);
		v = quote(3, "3");
		assertEquals(4, v.curViewSide());
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		RegisterTest.message("请输入对方席位和约定号", 10000);
		RegisterTest.key(Canvas.DOWN);
		TradeBuyTest.entry("12345");
		RegisterTest.key(Canvas.DOWN);
		TradeBuyTest.entry("888");
		RegisterTest.key(-6);
		RegisterTest.key(-6);
		RegisterTest.message("委托已提交，委托序号 1028，已成交", 10000);

		RegisterTest.key(-7);
		RegisterTest.key(-7);
		TradeRun.pick(tv, 0);
		assertEquals(1, TradeBuyTest.shown(TradeBuySellView.class).curViewSide());
	}
}
