package dataStructure;

/**
 * 多股行情数据 (reply types 43, 47, 50, 52, 53, 56)
 */
public class F6Data {
	// GAP
	public void setPackType(int type) {
	}

	public void unpack(byte[] buf, int start) {
	}
}
