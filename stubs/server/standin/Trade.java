/*
 * Stand-in for the broker's trade server (the real one cannot be had here): it answers the form
 * requests of trade.TradeOper (op = the operation code) from the book of TradeBook, which it reads
 * from stubs/data/trade.txt once and then keeps in memory. The request and answer formats are in
 * stubs/README.md ("Trade wire format"). One case per operation code; the ones on a logged-in
 * account are in account().
 */
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class Trade {
	static final int PAGE = 10;
	static TradeBook book;

	/** One answer: result code, NextPages, session, message and a table whose row 0 holds the names. */
	static class Answer {
		String code = "0000", next = "0", sid = "", msg = "";
		List<String[]> rows = new ArrayList<String[]>();

		void fail(String code, String msg) {
			this.code = code;
			this.msg = msg;
		}

		void row(Object... cells) {
			String[] r = new String[cells.length];
			for (int i = 0; i < r.length; i++)
				r[i] = String.valueOf(cells[i]).replace('\t', ' ').replace('\n', ' ');
			rows.add(r);
		}

		/** Page p (from 1) of the rows, ten to a page, after the head row; NextPages tells if more follow. */
		void page(List<Object[]> all, int p) {
			int from = Math.max(0, (p - 1) * PAGE);
			for (int i = from; i < all.size() && i < from + PAGE; i++)
				row(all.get(i));
			next = all.size() > from + PAGE ? "1" : "0";
		}

		String text() {
			StringBuilder b = new StringBuilder(code).append('\n').append(next).append('\n').append(sid).append('\n')
					.append(msg.replace('\n', '\r'));
			for (String[] r : rows)
				b.append('\n').append(String.join("\t", r));
			return b.toString();
		}
	}

	static synchronized Server.Reply answer(Server.Request r) throws Exception {
		if (book == null)
			book = TradeBook.load(new File(Server.data, "trade.txt"));
		Answer a = new Answer();
		int op = Integer.parseInt(r.param("op"));
		switch (op) {
		case 4097: // login
		case 4131: // login after the "order allowed?" confirmation
			login(r, a, op == 4131);
			break;
		case 4132: // auth code
			String code = String.valueOf(1000 + book.random.nextInt(9000));
			book.codes.add(code);
			a.row("验证码");
			a.row(code);
			break;
		default:
			TradeBook.Account acc = book.sessions.get(r.param("sid"));
			String pwd = r.param("pwd");
			if (acc == null)
				a.fail("1009", "请重新登录交易系统");
			else if (pwd != null && !pwd.equals(acc.pwd))
				a.fail("1002", "交易密码错误");
			else
				account(op, acc, r, a);
		}
		return new Server.Reply(200, "text/plain; charset=UTF-8", a.text());
	}

	static void login(Server.Request r, Answer a, boolean allowed) {
		TradeBook.Account acc = book.find(Integer.parseInt(r.param("type")), r.param("user"));
		if (acc == null || !acc.pwd.equals(r.param("pwd"))) {
			a.fail("1001", "账号或交易密码错误，请重新输入");
			return;
		}
		if (!allowed && "2".equals(r.param("logintype")) && !book.codes.remove(r.param("authcode"))) {
			a.fail("1003", "验证码错误，请重新获取");
			return;
		}
		if (acc.flags.contains("5015")) {
			if (!allowed) {
				a.fail("5015", "您的账户尚未开通手机委托，确认开通并登录吗？");
				return;
			}
			acc.flags = acc.flags.replace("5015", "");
		}
		a.sid = book.open(acc);
		List<String> head = new ArrayList<String>(), row = new ArrayList<String>();
		String[][] cols = { { "客户号", acc.custNo }, { "营业部内码", acc.branch }, { "资金账号", acc.no },
				{ "户名", acc.name }, { "功能入口", "" } };
		for (String[] c : cols) {
			head.add(c[0]);
			row.add(c[1]);
		}
		head.addAll(acc.holders.keySet());
		row.addAll(acc.holders.values());
		a.row(head.toArray());
		a.row(row.toArray());
	}

	/** The operations on the account of a session. */
	static void account(int op, TradeBook.Account acc, Server.Request r, Answer a) throws Exception {
		String start = r.param("start"), end = r.param("end");
		int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
		List<Object[]> all = new ArrayList<Object[]>();
		switch (op) {
		case 4098: // orders
			a.row("证券名称", "证券代码", "买卖标志", "委托价格", "委托数量", "成交数量", "委托状态", "委托日期", "委托时间", "委托序号", "市场名称",
					"股东代码");
			for (TradeBook.Order o : acc.orders)
				if (within(o.date, start, end))
					all.add(0, new Object[] { o.name, o.code, o.side, TradeBook.price(o.price), o.qty, o.filled,
							o.status(), o.date, o.time, o.no, o.market, acc.holders.getOrDefault(o.market, "") });
			a.page(all, page);
			break;
		case 4099: // deals
			a.row("证券名称", "证券代码", "买卖标志", "成交价格", "成交数量", "成交金额", "成交日期", "成交时间", "成交编号", "委托序号", "市场名称");
			for (TradeBook.Deal d : acc.deals)
				if (within(d.date, start, end))
					all.add(0, new Object[] { d.name, d.code, d.side, TradeBook.price(d.price), d.qty,
							TradeBook.yuan(d.qty * d.price / 10), d.date, d.time, d.no, d.order, d.market });
			a.page(all, page);
			break;
		case 4100: { // cash
			long value = 0;
			for (TradeBook.Holding h : acc.stocks.values())
				value += h.qty * TradeBook.current(h.code) / 10;
			a.row("币种", "资金余额", "可用资金", "冻结资金", "股票市值", "总资产");
			a.row("人民币", TradeBook.yuan(acc.cash + acc.frozen), TradeBook.yuan(acc.cash), TradeBook.yuan(acc.frozen),
					TradeBook.yuan(value), TradeBook.yuan(acc.cash + acc.frozen + value));
			break;
		}
		case 4101: // cash flow
			a.row("业务摘要", "发生金额", "资金余额", "证券名称", "证券代码", "日期", "时间");
			for (TradeBook.Flow f : acc.flows)
				if (within(f.date, start, end))
					all.add(0, new Object[] { f.what, TradeBook.yuan(f.amount), TradeBook.yuan(f.balance),
							f.name == null ? "" : f.name, f.code == null ? "" : f.code, f.date, f.time });
			a.page(all, page);
			break;
		case 4102: // allotment numbers
			a.row("证券名称", "证券代码", "起始配号", "配号数量", "配号日期");
			for (String[] n : acc.allocs)
				if (within(n[0], start, end))
					all.add(0, new Object[] { n[2], n[1], n[3], n[4], n[0] });
			a.page(all, page);
			break;
		case 4128: // holdings
			a.row("证券名称", "证券代码", "市场名称", "股票余额", "可用股数", "成本价", "当前价", "最新市值", "浮动盈亏", "股东代码");
			for (TradeBook.Holding h : acc.stocks.values()) {
				long cur = TradeBook.current(h.code);
				all.add(new Object[] { h.name, h.code, h.market, h.qty, h.qty - h.frozen, TradeBook.price(h.cost),
						TradeBook.price(cur), TradeBook.yuan(h.qty * cur / 10), TradeBook.yuan(h.qty * (cur - h.cost) / 10),
						acc.holders.getOrDefault(h.market, "") });
			}
			a.page(all, page);
			break;
		default:
			a.fail("9999", "暂不支持此项业务");
		}
	}

	/** Whether a yyyyMMdd date lies in the range; a bound that is missing does not limit it. */
	static boolean within(String date, String start, String end) {
		return (start == null || start.length() == 0 || date.compareTo(start) >= 0)
				&& (end == null || end.length() == 0 || date.compareTo(end) <= 0);
	}
}
