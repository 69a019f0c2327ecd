package trade;

/**
 * 交易应答头部
 */
public class TradeHead {
	/**
	 * "1" 表示还有下一页，其他值表示已是最后一页
	 */
	public String NextPages = "0";
}
