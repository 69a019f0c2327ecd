package dataStructure;

/**
 * Code, name and kind of one stock, as the quote replies carry it.
 */
public class CodeInfo {
	public String m_sCode;
	public String m_sName;
	public byte m_bMarket;
	public byte m_bType;
	public byte m_bDecimal;
}
