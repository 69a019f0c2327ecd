package dataStructure;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Code, name and kind of one stock, as the quote replies carry it.
 */
public class CodeInfo {
	public String m_sCode;
	public String m_sName;
	public byte m_bMarket;
	public byte m_bType;
	public byte m_bDecimal;

	/**
	 * Reads the code block of a reply body: str code, str name, byte market, type and decimals.
	 */
	public static CodeInfo read(DataInputStream in) throws IOException {
		CodeInfo c = new CodeInfo();
		c.m_sCode = readStr(in);
		c.m_sName = readStr(in);
		c.m_bMarket = in.readByte();
		c.m_bType = in.readByte();
		c.m_bDecimal = in.readByte();
		return c;
	}

	/**
	 * A body string: a 1-byte length, then that many UTF-8 bytes.
	 */
	public static String readStr(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readUnsignedByte()];
		in.readFully(b);
		return new String(b, "UTF-8");
	}
}
