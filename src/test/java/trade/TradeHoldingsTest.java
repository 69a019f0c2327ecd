/*
 * Checks the cash and holdings screen: the available cash, a switch to the stock tab through the
 * menu, and a stock row's menu opening its minute chart.
 */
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

public class TradeHoldingsTest {
	/**
	 * The visible TradeFundStockView in the show area, or null until it appears.
	 */
	static TradeFundStockView view(GeneralView g) {
		Gui[] shown = g.show.getContents();
		for (int i = 0; i < shown.length; i++)
			if (shown[i] instanceof TradeFundStockView && shown[i].isShow())
				return (TradeFundStockView) shown[i];
		return null;
	}

	/**
	 * 资金查询 shows the cash (less what today's open buy freezes); the menu switches to the
	 * 股票查询 tab, whose first row's menu opens that stock's minute chart.
	 */
	@Test
	public void cashAndHoldings() throws Exception {
		TradeView tv = TradeRun.menu();
		GeneralView g = AppInfo.mView.gView;
		TradeRun.pick(tv, 5);
		assertTrue(Emu.until(() -> view(g) != null, 10000));
		TradeFundStockView v = view(g);
		assertEquals("资金查询", v.curLable());
		assertEquals("188400.00", v.cell("可用资金"));

		RegisterTest.key(-6);
		assertTrue(g.popMenu.isShow());
		assertEquals("取消", g.tBar.getRight(0));
		// FIRE takes the first menu entry, switching to the 股票查询 tab; the wait lasts until its
		// market name reads 沪A.
		RegisterTest.key(Canvas.FIRE);
		assertTrue(Emu.until(() -> "沪A".equals(v.getMarketName()), 10000));
		assertEquals("股票查询", v.curLable());
		assertEquals("600000", v.getStockID());

		RegisterTest.key(Canvas.FIRE);
		assertTrue(g.popMenu.isShow());
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.DOWN);
		// The third entry of the row's menu, index 2, opens the minute chart, seen as the idView
		// node.
		RegisterTest.key(Canvas.FIRE);
		assertEquals(2, v.getSelectListIndex());
		assertTrue(Emu.until(() -> g.hasNode(AppInfo.idView), 5000));
	}
}
