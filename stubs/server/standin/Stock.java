package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** One security of stubs/data/stocks.txt (all() reads them all); prices as ints x10000, as the app keeps them. */
public class Stock {
	public String code, name, pinyin, lists;
	public int market, type, decimals, preClose, open, high, low, cur;
	public long volume, amount;

	public static List<Stock> all() throws Exception {
		List<Stock> out = new ArrayList<Stock>();
		for (String line : Files.readAllLines(new File(Server.data, "stocks.txt").toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().length() == 0)
				continue;
			String[] f = line.split("\\|", -1);
			Stock s = new Stock();
			s.code = f[0];
			s.market = Integer.parseInt(f[1]);
			s.type = Integer.parseInt(f[2]);
			s.decimals = Integer.parseInt(f[3]);
			s.name = f[4];
			s.pinyin = f[5];
			s.preClose = price(f[6]);
			s.open = price(f[7]);
			s.high = price(f[8]);
			s.low = price(f[9]);
			s.cur = price(f[10]);
			s.volume = Long.parseLong(f[11]);
			s.amount = Long.parseLong(f[12]);
			s.lists = f[13];
			out.add(s);
		}
		return out;
	}

	/** The security with this code (and market, when market is not 0), or null. */
	public static Stock find(String code, int market) throws Exception {
		for (Stock s : all())
			if (s.code.equalsIgnoreCase(code) && (market == 0 || s.market == market))
				return s;
		return null;
	}

	static int price(String s) {
		return (int) Math.round(Double.parseDouble(s) * 10000);
	}
}
