package dataStructure;

/**
 * 排行榜数据 (reply types 44, 51)
 */
public class RankData {
	// GAP
	public void unpack(byte[] buf, int start) {
	}
}
