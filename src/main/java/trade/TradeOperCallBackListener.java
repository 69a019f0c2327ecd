/*
 * Answer routes every engine outcome to one of these; parse failures and engine errors arrive as
 * timeOut.
 */
package trade;

/**
 * 交易请求的应答回调：TradeOper 收到应答、请求被取消或超时时通知发起请求的视图
 */
public interface TradeOperCallBackListener {
	public void receiveData(TradeHead tradeHead, TradeResultBodyPackBase tradeResultBodyPackBase);

	public void cancel();

	public void timeOut();
}
