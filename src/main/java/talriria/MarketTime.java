package talriria;

import tools.Util;

/**
 * Trading hours of one market, from a <Market> element of the control reply. Times are HHMM.
 */
public class MarketTime {
	public int marketId;
	public int firstOpen;
	public int firstClose;
	public int midScale;
	public int secondOpen;
	public int secondClose;
	/**
	 * Minute slots of a day: each session from its open to its close minute, both included.
	 */
	public int maxMinCount;

	public MarketTime(int marketId, int firstOpen, int firstClose, int midScale, int secondOpen, int secondClose) {
		this.marketId = marketId;
		this.firstOpen = firstOpen;
		this.firstClose = firstClose;
		this.midScale = midScale;
		this.secondOpen = secondOpen;
		this.secondClose = secondClose;
		maxMinCount = Util.calcTimeDiffer(firstOpen, firstClose) + Util.calcTimeDiffer(secondOpen, secondClose) + 2;
	}
}
