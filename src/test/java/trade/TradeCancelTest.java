package trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import view.GeneralView;

public class TradeCancelTest {
	static String order(TradeTrustCancelView v, int row) {
		return v.getSubItemText(row, v.getColumnIndex("委托序号"));
	}

	/**
	 * 委托撤单 lists today's two open orders, newest first; one cancelled after confirmation, the
	 * list reloads with the other, which 全部撤单 takes too. An order already filled can't be
	 * cancelled, and the cash the cancelled buy froze is free again.
	 */
	@Test
	public void cancelOneAndAll() throws Exception {
		TradeView tv = TradeRun.menu();
		GeneralView g = AppInfo.mView.gView;
		TradeRun.pick(tv, 2);
		TradeTrustCancelView v = TradeBuyTest.shown(TradeTrustCancelView.class);
		assertEquals("1022", order(v, 0));
		assertEquals("1021", order(v, 1));

		RegisterTest.key(Canvas.FIRE);
		assertTrue(g.gOrderBox.getData().contains("委托编号: 1022"));
		RegisterTest.key(-6);
		RegisterTest.message("撤单成功，委托序号 1022", 10000);
		assertTrue(Emu.until(() -> "1021".equals(order(v, 0)) && order(v, 1) == null, 10000));

		RegisterTest.key(-6);
		assertTrue(g.popMenu.isShow());
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.FIRE);
		assertEquals("是否全部撤单", g.gOrderBox.getData());
		RegisterTest.key(-6);
		RegisterTest.message("已撤单 1 笔委托", 10000);
		assertTrue(Emu.until(() -> v.getSelectIndex() == -1, 10000));

		tv.tradeOper.AskTrustCancel(1, "A100000001", "135790", "1001", tv);
		RegisterTest.message("该委托已成交，不能撤单", 10000);

		RegisterTest.key(-7);
		TradeRun.pick(tv, 5);
		assertEquals("200000.00", TradeBuyTest.shown(TradeFundStockView.class).cell("可用资金"));
	}
}
