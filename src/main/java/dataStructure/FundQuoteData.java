package dataStructure;

/**
 * 基金实时数据 (reply type 57)
 */
public class FundQuoteData {
	// GAP
	public void unpack(byte[] buf, int start) {
	}
}
