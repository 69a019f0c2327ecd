package dataStructure;

/**
 * 表格页数据 (whole ExpList reply body)
 */
public class ExpListData {
	// GAP
	public void unpack(byte[] buf) {
	}
}
