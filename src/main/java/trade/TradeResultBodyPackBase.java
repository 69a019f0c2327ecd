package trade;

/**
 * 交易应答包体
 */
public class TradeResultBodyPackBase {
	/**
	 * 结果代码，"0000" 表示成功
	 */
	public String m_sResultCode;
	/**
	 * 结果信息
	 */
	public String m_sResultMsg;
	/**
	 * 结果表格：第 0 行为列名，其后每行为一条记录
	 */
	public String[][] m_sData;
}
