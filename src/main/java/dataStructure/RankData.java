package dataStructure;

/**
 * 排行榜数据 (reply type 44): the ranked stocks, best first, in the rows of F6Data.
 */
public class RankData {
	public F6Data rows = new F6Data();

	public void unpack(byte[] buf, int start) {
		rows.unpack(buf, start);
	}
}
