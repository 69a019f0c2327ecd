package dataStructure;

/**
 * 分析图明细数据 (reply type 42)
 */
public class DetailedData {
	// GAP
	public void setPackType(int type) {
	}

	public void unpack(byte[] buf, int start) {
	}
}
