package standin;

import java.util.List;

/**
 * The stand-in's table pages (tableinfo?type=LIST&page=P&sort=C&order=O, on either table host):
 * the securities of one list of data/stocks.txt at this moment's prices, PAGE rows a page, in the
 * text that dataStructure.ExpListData reads (stubs/README.md).
 */
class Tables {
	static final int PAGE = 5;
	static final String[] HEADS = { "名称", "最新", "涨跌", "涨幅", "最高", "最低", "昨收" };
	/** The Lists.Row key of each column. */
	static final int[] KEYS = { 0, 1, 2, 3, 7, 8, 9 };

	static Server.Reply answer(Server.Request r) throws Exception {
		String type = r.param("type");
		int page = num(r.param("page"), 1), sort = num(r.param("sort"), -1), order = num(r.param("order"), 0);
		List<Lists.Row> rows = Lists.rows(type, sort < 0 || sort >= KEYS.length ? -1 : KEYS[sort], order);
		int pages = Math.max(1, (rows.size() + PAGE - 1) / PAGE);
		page = Math.max(1, Math.min(page, pages));
		String url = "http://" + r.host + r.path + "?type=" + type + "&sort=" + sort + "&order=" + order + "&page=";
		StringBuilder t = new StringBuilder();
		t.append(pages).append('|').append(page).append('|').append(page > 1 ? url + (page - 1) : "").append('|')
				.append(page < pages ? url + (page + 1) : "").append('\n');
		t.append(String.join("|", HEADS)).append('\n');
		for (Lists.Row w : rows.subList((page - 1) * PAGE, Math.min(rows.size(), page * PAGE))) {
			Stock s = w.s;
			t.append(s.code).append('|').append(w.cur > s.preClose ? "+" : w.cur < s.preClose ? "-" : "=");
			t.append('|').append(s.name).append('|').append(p(w.cur, s)).append('|').append(p(w.cur - s.preClose, s));
			t.append('|').append(String.format("%.2f%%", (w.cur - s.preClose) * 100.0 / s.preClose));
			t.append('|').append(p(s.high, s)).append('|').append(p(s.low, s)).append('|').append(p(s.preClose, s));
			t.append('\n');
		}
		return new Server.Reply(200, "text/plain; charset=utf-8", t.toString());
	}

	static String p(int v, Stock s) {
		return String.format("%." + s.decimals + "f", v / 10000.0);
	}

	static int num(String s, int d) {
		return s == null || s.isEmpty() ? d : Integer.parseInt(s);
	}
}
