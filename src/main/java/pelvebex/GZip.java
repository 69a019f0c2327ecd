package pelvebex;

public class GZip {
	// GAP
	public byte[] unGZip(byte[] data) {
		return data;
	}
}
