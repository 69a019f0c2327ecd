package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in trade server's book (see Trade): the accounts of stubs/data/trade.txt with their
 * shareholder codes, cash, holdings, orders, deals, cash flows and allotment numbers, read once
 * and then kept in memory only, so runs never change the file. Money is kept in fen (0.01 yuan),
 * prices in li (0.001 yuan). Deals and cash flows of the orders in the file are derived from
 * them on load; later operations append to the same lists.
 */
class TradeBook {
	static class Account {
		String no, pwd, name, custNo, branch, flags;
		/** Cash free to use and cash frozen by open orders, in fen. */
		long cash, frozen;
		/** Market name (沪A, 深A, ...) to shareholder code. */
		Map<String, String> holders = new LinkedHashMap<String, String>();
		Map<String, Holding> stocks = new LinkedHashMap<String, Holding>();
		List<Order> orders = new ArrayList<Order>();
		List<Deal> deals = new ArrayList<Deal>();
		List<Flow> flows = new ArrayList<Flow>();
		/** Allotment numbers: date, code, name, first number, count. */
		List<String[]> allocs = new ArrayList<String[]>();
		String phone = "", mobile = "", addr = "", zip = "", email = "";
		List<Bank> banks = new ArrayList<Bank>();
		/** Fund code to shares held, in 0.01 shares; fund orders as their rows of 4117, oldest first. */
		Map<String, Long> funds = new LinkedHashMap<String, Long>();
		List<Object[]> fundOrders = new ArrayList<Object[]>();
	}

	/** A bank account linked to a cash account: which passwords a transfer needs, and its balance in fen. */
	static class Bank {
		String id, name, no, money, state, pwd;
		long balance;
		/** Transfers as their rows of 4113, oldest first. */
		List<Object[]> transfers = new ArrayList<Object[]>();
	}

	/** An open-end fund: 认购 (in its offering) or 开放, its NAV in 0.0001 yuan. */
	static class Fund {
		String code, name, state;
		long nav;
	}

	static class Holding {
		String code, market, name;
		/** Shares held, of them frozen by open sell orders; cost per share in li. */
		long qty, frozen, cost;
	}

	static class Order {
		String no, date, time, code, market, name, side;
		long qty, price, filled;
		boolean cancelled;

		String status() {
			if (cancelled)
				return filled > 0 ? "部撤" : "已撤";
			return filled == qty ? "已成" : filled > 0 ? "部成" : "已报";
		}
	}

	static class Deal {
		String no, order, date, time, code, market, name, side;
		long qty, price;
	}

	static class Flow {
		String date, time, what, code, name;
		/** Signed amount and the cash after it, in fen. */
		long amount, balance;
	}

	/** The account types of TradeLoginView: 0 is the cash account, the others a market. */
	static final Map<Integer, String> MARKETS = new HashMap<Integer, String>();
	static {
		MARKETS.put(1, "沪A");
		MARKETS.put(2, "深A");
		MARKETS.put(3, "沪B");
		MARKETS.put(4, "深B");
		MARKETS.put(12, "三板A");
		MARKETS.put(13, "三板美元");
	}

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	final Map<String, Fund> funds = new LinkedHashMap<String, Fund>();
	final Map<String, Account> sessions = new HashMap<String, Account>();
	/** Auth codes issued and not yet used. */
	final Set<String> codes = new HashSet<String>();
	final SecureRandom random = new SecureRandom();
	/** The last order or deal number given out. */
	int serial = 1000;
	/** Exercise code to { warrant code, underlying code, exercise price in li }. */
	final Map<String, String[]> warrants = new HashMap<String, String[]>();

	/**
	 * Reads the book. Lines: account|no|password|name|customer no|branch|cash|flags,
	 * holder|no|market|code, stock|no|code|qty|cost, order|no|day|time|code|side|qty|price|filled,
	 * alloc|no|day|code|name|first|count, info|no|phone|mobile|address|zip|email,
	 * bank|no|bank id|bank name|bank account|currency|password state|bank password|bank balance,
	 * fund|code|name|nav (a fund in its offering), fundshare|no|code|shares,
	 * warrant|exercise code|warrant code|underlying code|exercise price; day is an offset from
	 * today (0 today, -1 yesterday).
	 */
	static TradeBook load(File f) throws Exception {
		TradeBook b = new TradeBook();
		// The open funds are the fund centre's (data/funds.txt: code|name|paid|NAVs, the last the latest)
		for (String line : Files.readAllLines(new File(f.getParentFile(), "funds.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] p = line.split("\\|");
			if (!line.startsWith("#") && p.length > 3)
				b.fund(p[0], p[1], p[3].substring(p[3].lastIndexOf(',') + 1), "开放");
		}
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().length() == 0)
				continue;
			String[] p = line.split("\\|", -1);
			Account a = b.accounts.get(p[1]);
			if (p[0].equals("account")) {
				a = new Account();
				a.no = p[1];
				a.pwd = p[2];
				a.name = p[3];
				a.custNo = p[4];
				a.branch = p[5];
				a.cash = fen(p[6]);
				a.flags = p[7];
				b.accounts.put(a.no, a);
			} else if (p[0].equals("holder")) {
				a.holders.put(p[2], p[3]);
			} else if (p[0].equals("stock")) {
				Holding h = new Holding();
				h.code = p[2];
				h.market = market(p[2]);
				h.name = name(p[2]);
				h.qty = Long.parseLong(p[3]);
				h.cost = li(p[4]);
				a.stocks.put(h.code, h);
			} else if (p[0].equals("order")) {
				Order o = new Order();
				o.no = String.valueOf(++b.serial);
				o.date = day(Integer.parseInt(p[2]));
				o.time = p[3];
				o.code = p[4];
				o.market = market(p[4]);
				o.name = name(p[4]);
				o.side = p[5];
				o.qty = Long.parseLong(p[6]);
				o.price = li(p[7]);
				o.filled = Long.parseLong(p[8]);
				o.cancelled = o.filled < o.qty && Integer.parseInt(p[2]) < 0;
				a.orders.add(o);
				if (o.filled > 0)
					b.deal(a, o, o.filled, o.date, o.time);
				if (!o.cancelled)
					b.freeze(a, o, o.qty - o.filled);
			} else if (p[0].equals("warrant")) {
				b.warrants.put(p[1], new String[] { p[2], p[3], String.valueOf(li(p[4])) });
			} else if (p[0].equals("alloc")) {
				a.allocs.add(new String[] { day(Integer.parseInt(p[2])), p[3], p[4], p[5], p[6] });
			} else if (p[0].equals("info")) {
				a.phone = p[2];
				a.mobile = p[3];
				a.addr = p[4];
				a.zip = p[5];
				a.email = p[6];
			} else if (p[0].equals("bank")) {
				Bank k = new Bank();
				k.id = p[2];
				k.name = p[3];
				k.no = p[4];
				k.money = p[5];
				k.state = p[6];
				k.pwd = p[7];
				k.balance = fen(p[8]);
				a.banks.add(k);
			} else if (p[0].equals("fund")) {
				b.fund(p[1], p[2], p[3], "认购");
			} else if (p[0].equals("fundshare")) {
				a.funds.put(p[2], fen(p[3]));
			}
		}
		// The file gives today's cash: the balances of the derived flows run back from it.
		for (Account a : b.accounts.values()) {
			long balance = a.cash + a.frozen;
			for (int i = a.flows.size() - 1; i >= 0; i--) {
				a.flows.get(i).balance = balance;
				balance -= a.flows.get(i).amount;
			}
		}
		return b;
	}

	/** Freezes what qty shares of an open order need: the cash of a buy, the shares of a sell. */
	void freeze(Account a, Order o, long qty) {
		if (o.side.endsWith("买入")) {
			a.cash -= qty * o.price / 10;
			a.frozen += qty * o.price / 10;
		} else if (a.stocks.containsKey(o.code)) {
			a.stocks.get(o.code).frozen += qty;
		}
	}

	/**
	 * Records a deal of qty shares of order o and its cash flow. The caller settles cash and
	 * holdings first: the flow's balance is the account's cash then.
	 */
	Deal deal(Account a, Order o, long qty, String date, String time) {
		Deal d = new Deal();
		d.no = String.valueOf(++serial);
		d.order = o.no;
		d.date = date;
		d.time = time;
		d.code = o.code;
		d.market = o.market;
		d.name = o.name;
		d.side = o.side;
		d.qty = qty;
		d.price = o.price;
		a.deals.add(d);
		Flow f = new Flow();
		f.date = date;
		f.time = time;
		f.what = "证券" + o.side;
		f.code = o.code;
		f.name = o.name;
		f.amount = (o.side.endsWith("卖出") ? 1 : -1) * qty * o.price / 10;
		f.balance = a.cash + a.frozen;
		a.flows.add(f);
		return d;
	}

	void fund(String code, String name, String nav, String state) {
		Fund u = new Fund();
		u.code = code;
		u.name = name;
		u.nav = Math.round(Double.parseDouble(nav) * 10000);
		u.state = state;
		funds.put(code, u);
	}

	/** Records a cash flow of amount fen that the caller has already settled. */
	void flow(Account a, String what, long amount) {
		Flow f = new Flow();
		f.date = day(0);
		f.time = now();
		f.what = what;
		f.amount = amount;
		f.balance = a.cash + a.frozen;
		a.flows.add(f);
	}

	/** A new order of today, numbered, with what it needs frozen. */
	Order order(Account a, String code, String side, long qty, long price) throws Exception {
		Order o = new Order();
		o.no = String.valueOf(++serial);
		o.date = day(0);
		o.time = now();
		o.code = code;
		o.market = market(code);
		o.name = name(code);
		o.side = side;
		o.qty = qty;
		o.price = price;
		a.orders.add(o);
		freeze(a, o, qty);
		return o;
	}

	/**
	 * Settles qty shares of order o at its price: a buy pays from the frozen cash and adds the
	 * shares at their average cost, a sell gives up its frozen shares for cash.
	 */
	void fill(Account a, Order o, long qty) throws Exception {
		long sum = qty * o.price / 10;
		if (o.side.endsWith("买入")) {
			a.frozen -= sum;
			add(a, o.code, qty, o.price);
		} else {
			Holding h = a.stocks.get(o.code);
			h.frozen -= qty;
			take(a, h, qty);
			a.cash += sum;
		}
		o.filled += qty;
		deal(a, o, qty, o.date, now());
	}

	/** Fills the open orders of today whose price crosses the current one; 意向 orders only advertise. */
	void match(Account a) throws Exception {
		for (Order o : a.orders) {
			if (o.cancelled || o.filled >= o.qty || !o.date.equals(day(0)) || o.side.startsWith("意向"))
				continue;
			long cur = current(o.code);
			if (cur > 0 && (o.side.endsWith("买入") ? o.price >= cur : o.price <= cur))
				fill(a, o, o.qty - o.filled);
		}
	}

	/** Cancels what is left of an open order and releases what it froze. */
	void cancel(Account a, Order o) {
		long left = o.qty - o.filled;
		if (o.side.endsWith("买入")) {
			a.frozen -= left * o.price / 10;
			a.cash += left * o.price / 10;
		} else if (a.stocks.containsKey(o.code)) {
			a.stocks.get(o.code).frozen -= left;
		}
		o.cancelled = true;
	}

	/** Adds qty shares bought at price (li) to a holding, at their average cost. */
	void add(Account a, String code, long qty, long price) throws Exception {
		Holding h = a.stocks.get(code);
		if (h == null) {
			h = new Holding();
			h.code = code;
			h.market = market(code);
			h.name = name(code);
			a.stocks.put(code, h);
		}
		h.cost = (h.qty * h.cost + qty * price) / (h.qty + qty);
		h.qty += qty;
	}

	/** Takes qty shares off a holding, which goes when none are left. */
	void take(Account a, Holding h, long qty) {
		h.qty -= qty;
		if (h.qty == 0)
			a.stocks.remove(h.code);
	}

	/** The shares of a holding free to sell: held less frozen, 0 when not held. */
	static long free(Account a, String code) {
		Holding h = a.stocks.get(code);
		return h == null ? 0 : h.qty - h.frozen;
	}

	/** The account a login names: the cash account for type 0, else the one with that shareholder code. */
	Account find(int type, String user) {
		for (Account a : accounts.values())
			if (type == 0 ? a.no.equals(user) : user != null && user.equals(a.holders.get(MARKETS.get(type))))
				return a;
		return null;
	}

	String open(Account a) {
		String sid = Long.toHexString(random.nextLong());
		sessions.put(sid, a);
		return sid;
	}

	/** The market name (沪A, 深A, 沪B, 深B, 三板A) of a security of stocks.txt. */
	static String market(String code) throws Exception {
		Stock s = Stock.find(code, 0);
		if (s == null)
			return "";
		if (s.market == 8)
			return "三板A";
		boolean b = s.lists.contains("SHB") || s.lists.contains("SZB");
		return (s.market == 1 ? "沪" : "深") + (b ? "B" : "A");
	}

	static String name(String code) throws Exception {
		Stock s = Stock.find(code, 0);
		return s == null ? code : s.name;
	}

	/** The current price of a security, in li: the quote stand-in's moving price. */
	static long current(String code) throws Exception {
		Stock s = Stock.find(code, 0);
		return s == null ? 0 : Watch.cur(s, System.currentTimeMillis() / Quotes.PUSH_MS) / 10;
	}

	static String day(int offset) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	static String now() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}

	static long fen(String yuan) {
		return Math.round(Double.parseDouble(yuan) * 100);
	}

	static long li(String yuan) {
		return Math.round(Double.parseDouble(yuan) * 1000);
	}

	static String yuan(long fen) {
		return String.format("%.2f", fen / 100.0);
	}

	/** A price: two decimals, or three when it needs them. */
	static String price(long li) {
		return li % 10 == 0 ? String.format("%.2f", li / 1000.0) : String.format("%.3f", li / 1000.0);
	}
}
