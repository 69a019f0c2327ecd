package dataStructure;

/**
 * 板块排行数据 (reply types 44, 51 when the rank view shows boards)
 */
public class RankBoardData {
	// GAP
	public void unpack(byte[] buf, int start) {
	}
}
