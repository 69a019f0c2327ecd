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
		book.match(acc);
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
		case 4106: // cancellable orders
		case 4107: // cancel
		case 4108: // look-up before an order
		case 4110: // order
			orders(op, acc, r, a, page);
			break;
		case 4103: // password
		case 4104: // personal details
		case 4105:
		case 4111: // banks
		case 4112: // transfer
		case 4113: // transfers
		case 4114: // funds
		case 4115: // fund order
		case 4116: // fund shares
		case 4117: // fund orders
			own(op, acc, r, a, page);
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

	static final String[] MONEY = { "人民币", "美元", "港币" };
	static final String[] FUND_KINDS = { "认购", "申购", "赎回" };

	/** The account's password and details, its bank transfers and its open-end funds. */
	static void own(int op, TradeBook.Account acc, Server.Request r, Answer a, int page) {
		TradeBook.Bank bank = null;
		for (TradeBook.Bank b : acc.banks)
			if (b.id.equals(r.param("bankid")))
				bank = b;
		TradeBook.Fund fund = book.funds.get(r.param("code"));
		List<Object[]> all = new ArrayList<Object[]>();
		switch (op) {
		case 4103:
			String np = r.param("newpwd");
			if (np == null || np.length() < 6)
				a.fail("1004", "新密码不能少于6位");
			else
				acc.pwd = np;
			break;
		case 4104:
			a.row("姓名", "联系电话", "手机号码", "联系地址", "邮政编码", "电子邮件");
			a.row(acc.name, acc.phone, acc.mobile, acc.addr, acc.zip, acc.email);
			break;
		case 4105:
			if (r.param("name") == null || r.param("name").trim().length() == 0) {
				a.fail("1005", "姓名不能为空");
				break;
			}
			acc.name = r.param("name");
			acc.phone = r.param("phone");
			acc.mobile = r.param("mobile");
			acc.addr = r.param("addr");
			acc.zip = r.param("zip");
			acc.email = r.param("email");
			break;
		case 4111:
			a.row("银行名称", "银行代码", "银行账号", "货币代码", "密码方式");
			for (TradeBook.Bank b : acc.banks)
				a.row(b.name, b.id, b.no, b.money, b.state);
			break;
		case 4112:
			transfer(acc, bank, r, a);
			break;
		case 4113:
			a.row("转账日期", "转账时间", "业务名称", "转账金额", "币种", "银行名称", "流水号");
			for (int i = bank == null ? -1 : bank.transfers.size() - 1; i >= 0; i--)
				all.add(bank.transfers.get(i));
			a.page(all, page);
			break;
		case 4114:
			a.row("基金代码", "基金名称", "基金净值", "基金状态", "持有份额");
			for (TradeBook.Fund f : book.funds.values())
				a.row(f.code, f.name, nav(f.nav), f.state, TradeBook.yuan(acc.funds.getOrDefault(f.code, 0L)));
			break;
		case 4115:
			fundOrder(acc, fund, r, a);
			break;
		case 4116:
			a.row("基金代码", "基金名称", "基金份额", "基金净值", "参考市值");
			for (java.util.Map.Entry<String, Long> e : acc.funds.entrySet()) {
				TradeBook.Fund f = book.funds.get(e.getKey());
				a.row(f.code, f.name, TradeBook.yuan(e.getValue()), nav(f.nav), TradeBook.yuan(e.getValue() * f.nav / 10000));
			}
			break;
		case 4117:
			a.row("委托日期", "委托时间", "业务名称", "基金代码", "基金名称", "委托金额", "委托份额", "成交净值", "委托状态", "委托序号");
			for (int i = acc.fundOrders.size() - 1; i >= 0; i--)
				a.row(acc.fundOrders.get(i));
			break;
		}
	}

	/** dir 1 moves money from the bank in, 0 out to it; the password state says which passwords count. */
	static void transfer(TradeBook.Account acc, TradeBook.Bank bank, Server.Request r, Answer a) {
		boolean in = "1".equals(r.param("dir"));
		long sum = amount(r.param("sum"));
		if (bank == null)
			a.fail("2001", "没有此银行账户");
		else if (sum <= 0)
			a.fail("2002", "转账金额无效");
		else if (in && (bank.state.equals("2") || bank.state.equals("3")) && !bank.pwd.equals(r.param("bankpwd")))
			a.fail("2003", "银行密码错误");
		else if (!in && (bank.state.equals("1") || bank.state.equals("3")) && !acc.pwd.equals(r.param("fundpwd")))
			a.fail("2004", "资金密码错误");
		else if (in ? bank.balance < sum : acc.cash < sum)
			a.fail("2005", in ? "银行余额不足" : "可用资金不足");
		else {
			String what = in ? "银行转证券" : "证券转银行";
			long signed = in ? sum : -sum;
			bank.balance -= signed;
			acc.cash += signed;
			book.flow(acc, what, signed);
			bank.transfers.add(new Object[] { TradeBook.day(0), TradeBook.now(), what, TradeBook.yuan(sum),
					MONEY[Integer.parseInt(bank.money)], bank.name, ++book.serial });
			a.msg = what + "成功，流水号 " + book.serial;
		}
	}

	/** kind 0 认购 and 1 申购 spend an amount of cash at the NAV, 2 赎回 sells shares back at it. */
	static void fundOrder(TradeBook.Account acc, TradeBook.Fund fund, Server.Request r, Answer a) {
		int kind = "1".equals(r.param("kind")) ? 1 : "2".equals(r.param("kind")) ? 2 : 0;
		long v = amount(r.param("amount"));
		long held = fund == null ? 0 : acc.funds.getOrDefault(fund.code, 0L);
		if (fund == null)
			a.fail("3001", "没有此基金");
		else if (v <= 0)
			a.fail("3002", kind == 2 ? "赎回份额无效" : "委托金额无效");
		else if (kind == 0 && !fund.state.equals("认购"))
			a.fail("3003", "该基金不在认购期");
		else if (kind > 0 && !fund.state.equals("开放"))
			a.fail("3004", "该基金尚未开放申购赎回");
		else if (kind < 2 && acc.cash < v)
			a.fail("3005", "可用资金不足");
		else if (kind == 2 && held < v)
			a.fail("3006", "可赎回份额不足");
		else {
			long shares = kind < 2 ? v * 10000 / fund.nav : v;
			long cash = kind < 2 ? -v : v * fund.nav / 10000;
			acc.funds.put(fund.code, held + (kind < 2 ? shares : -shares));
			acc.cash += cash;
			book.flow(acc, "基金" + FUND_KINDS[kind], cash);
			acc.fundOrders.add(new Object[] { TradeBook.day(0), TradeBook.now(), FUND_KINDS[kind], fund.code, fund.name,
					TradeBook.yuan(-cash), TradeBook.yuan(shares), nav(fund.nav), "已确认", ++book.serial });
			a.msg = "基金" + FUND_KINDS[kind] + "委托已受理，委托序号 " + book.serial;
		}
	}

	/** Money or shares in hundredths; -1 when the text is no number. */
	static long amount(String s) {
		try {
			return TradeBook.fen(s);
		} catch (Exception e) {
			return -1;
		}
	}

	static String nav(long nav) {
		return String.format("%.4f", nav / 10000.0);
	}

	static final String[] SIDES = { "0", "1", "2", "S0", "S1", "S2", "S3", "S4", "S5" };
	static final String[] SIDE_NAMES = { "买入", "卖出", "行权", "定价买入", "定价卖出", "意向买入", "意向卖出", "成交确认买入", "成交确认卖出" };

	/** The open orders, a cancel (of one order, or of all without orderno), the look-up and an order. */
	static void orders(int op, TradeBook.Account acc, Server.Request r, Answer a, int page) throws Exception {
		String code = r.param("code"), no = r.param("orderno");
		String[] w = book.warrants.get(code);
		Stock s = Stock.find(w == null ? code : w[0], 0);
		String market = s == null || s.type == 1 ? "" : TradeBook.market(s.code);
		switch (op) {
		case 4106:
			List<Object[]> all = new ArrayList<Object[]>();
			a.row("证券名称", "证券代码", "买卖标志", "委托价格", "委托数量", "成交数量", "委托时间", "委托序号", "市场名称", "股东代码");
			for (TradeBook.Order o : acc.orders)
				if (!o.cancelled && o.filled < o.qty)
					all.add(0, new Object[] { o.name, o.code, o.side, TradeBook.price(o.price), o.qty, o.filled, o.time,
							o.no, o.market, acc.holders.getOrDefault(o.market, "") });
			a.page(all, page);
			break;
		case 4107:
			boolean one = no != null && no.length() > 0;
			int n = 0;
			for (TradeBook.Order o : acc.orders) {
				boolean open = !o.cancelled && o.filled < o.qty;
				if (one && o.no.equals(no) && !open) {
					a.fail("1006", o.cancelled ? "该委托已撤单" : "该委托已成交，不能撤单");
					return;
				}
				if (open && (!one || o.no.equals(no))) {
					book.cancel(acc, o);
					n++;
				}
			}
			if (n == 0)
				a.fail("1005", one ? "委托不存在" : "没有可撤的委托");
			else
				a.msg = one ? "撤单成功，委托序号 " + no : "已撤单 " + n + " 笔委托";
			break;
		case 4108:
			if (id(market) == 0) {
				a.fail("1004", "证券代码不存在");
				break;
			}
			long price = w == null ? TradeBook.current(s.code) : Long.parseLong(w[2]);
			a.row("股票名称", "证券代码", "当前价", "可用股数", "可买股数", "市场代码", "市场类别");
			a.row(s.name, code, TradeBook.price(price), TradeBook.free(acc, s.code), acc.cash * 10 / price / 100 * 100,
					id(market), market);
			break;
		case 4110:
			order(acc, r, a, w, s, market);
			break;
		}
	}

	/**
	 * An order (side 0 buy, 1 sell, S0-S5 share-quotation transfer) freezes what it needs and
	 * is filled at once when it crosses the current price (成交确认 always, 意向 never); an exercise
	 * (side 2, an exercise code) pays the exercise price for the underlying shares at once.
	 */
	static void order(TradeBook.Account acc, Server.Request r, Answer a, String[] w, Stock s, String market)
			throws Exception {
		int side = java.util.Arrays.asList(SIDES).indexOf(r.param("side"));
		String name = side < 0 ? "" : SIDE_NAMES[side];
		long qty = number(r.param("qty"), 1);
		long price = side == 2 && w != null ? Long.parseLong(w[2])
				: "1".equals(r.param("pricetype")) && id(market) > 0 ? TradeBook.current(s.code) : number(r.param("price"), 1000);
		long free = s == null ? 0 : TradeBook.free(acc, s.code);
		if (side < 0)
			a.fail("1007", "买卖方向错误");
		else if (id(market) == 0 || (side == 2) != (w != null))
			a.fail("1004", side == 2 ? "行权代码不存在" : "证券代码不存在");
		else if (!r.param("holder").equals(acc.holders.get(market)))
			a.fail("1008", "股东代码与证券市场不符");
		else if (qty <= 0)
			a.fail("1009", "委托数量错误");
		else if (price <= 0)
			a.fail("1010", "委托价格错误");
		else if (side >= 7 && (r.param("seat").length() == 0 || r.param("appoint").length() == 0))
			a.fail("1011", "请输入对方席位和约定号");
		else if (!name.endsWith("买入") && free < qty)
			a.fail("1012", (side == 2 ? "可用权证不足，可用 " : "可用股份不足，可卖 ") + free + " 股");
		else if (!name.endsWith("卖出") && acc.cash < qty * price / 10)
			a.fail("1013", "可用资金不足");
		else {
			TradeBook.Order o = book.order(acc, s.code, name, qty, price);
			if (side == 2) {
				TradeBook.Holding h = acc.stocks.get(s.code);
				h.frozen -= qty;
				book.take(acc, h, qty);
				acc.cash -= qty * price / 10;
				book.add(acc, w[1], qty, price);
				o.filled = qty;
				book.deal(acc, o, qty, o.date, o.time);
			} else if (side >= 7) {
				book.fill(acc, o, qty);
			} else {
				book.match(acc);
			}
			a.msg = "委托已提交，委托序号 " + o.no + (o.filled == o.qty ? "，已成交" : "");
		}
	}

	/** A decimal as a whole number of 1/unit, 0 when it is no number. */
	static long number(String s, int unit) {
		try {
			return Math.round(Double.parseDouble(s) * unit);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The market's number in the login's account types (沪A 1, 深A 2, ... 三板A 12), 0 for none. */
	static int id(String market) {
		for (java.util.Map.Entry<Integer, String> e : TradeBook.MARKETS.entrySet())
			if (e.getValue().equals(market))
				return e.getKey();
		return 0;
	}
}
