package standin;

/**
 * The stand-in's F10 server (every path with /f10/): the info-mine XML of a stock (xml_xxld,
 * read by infonet.GetMinInfo) and its F10 WML page (wml), both for the field "code" and computed
 * from stocks.txt.
 */
class Mine {
	static Server.Reply answer(Server.Request r) throws Exception {
		String code = r.param("code");
		Stock s = code == null ? null : Stock.find(code, 0);
		if (r.path.contains("xxld")) {
			StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xxld>");
			if (s != null) {
				int[] t = Charts.sessions(s.market);
				int open = Charts.minute(t[0]) + 5 + Charts.noise(s, 1) / 10;
				int deal = open + 40 + Charts.noise(s, 2) / 5;
				item(b, open, "开盘提示", s.name + "(" + s.code + ")今日开盘" + price(s, s.open) + "，昨收" + price(s, s.preClose) + "。");
				item(b, deal, "成交提示", s.name + "(" + s.code + ")今日最高" + price(s, s.high) + "，最低" + price(s, s.low) + "，成交"
						+ s.volume + "手。");
			}
			return new Server.Reply(200, "text/xml; charset=utf-8", b.append("</xxld>").toString());
		}
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<wml><card id=\"f10\" title=\"F10\">");
		if (s == null)
			b.append("<p>无此股票代码</p>");
		else
			b.append("<p>" + s.name + "(" + s.code + ") 个股资料</p><p>市场：" + (s.market == 1 ? "上海" : s.market == 2 ? "深圳" : s.market == 6 ? "香港" : "其他")
					+ "</p><p>昨收：" + price(s, s.preClose) + "</p><p>今开：" + price(s, s.open) + "</p><p>最高：" + price(s, s.high) + "</p><p>最低："
					+ price(s, s.low) + "</p><p>成交量：" + s.volume + "手</p><p>成交额：" + s.amount + "元</p>");
		return new Server.Reply(200, "text/vnd.wap.wml; charset=utf-8", b.append("</card></wml>").toString());
	}

	/** An item at the given minute of the day. */
	static void item(StringBuilder b, int minute, String title, String content) {
		b.append("<item><time>" + String.format("%02d:%02d", minute / 60, minute % 60) + "</time><title>" + title + "</title><content>"
				+ content + "</content></item>");
	}

	static String price(Stock s, int p) {
		return String.format("%." + s.decimals + "f", p / 10000.0);
	}
}
