package trade;

/**
 * 交易请求：每个 AskXxx 发出一个请求，应答交给最后一个参数的 receiveData，
 * getCurTradeOperType 返回当前请求的操作码
 */
public class TradeOper {
	// GAP
	private static final int OP_LOGIN				= 0x1001;
	private static final int OP_TRUST				= 0x1002;
	private static final int OP_TURNOVER			= 0x1003;
	private static final int OP_FUND				= 0x1004;
	private static final int OP_FUND_FLOWING		= 0x1005;
	private static final int OP_ALLOCATION			= 0x1006;
	private static final int OP_CHANGE_PASS			= 0x1007;
	private static final int OP_CHANGE_USER_INFO	= 0x1009;
	private static final int OP_TRUST_CANCEL_QUERY	= 0x100A;
	private static final int OP_TRUST_CANCEL		= 0x100B;
	private static final int OP_SAL_NUM				= 0x100C;
	private static final int OP_BUY_SAL				= 0x100E;
	private static final int OP_BANK				= 0x100F;
	private static final int OP_BANK2BANK			= 0x1010;
	private static final int OP_BANK_FLOWING		= 0x1011;
	private static final int OP_HAVE_STOCK			= 0x1020;
	private static final int OP_AREA_ID				= 0x1021;
	private static final int OP_DIVISION_ID			= 0x1022;
	private static final int OP_ORDER_ALLOW			= 0x1023;
	private static final int OP_AUTH_CODE			= 0x1024;

	private int curTradeOperType = 0;

	public TradeOper() {
	}

	public int getCurTradeOperType() {
		return curTradeOperType;
	}

	public void cancelNet() {
	}

	public void AskLogin(int userType, String userName, String passWord, String loginType, String authCode,
			int version, TradeOperCallBackListener l) {
		curTradeOperType = OP_LOGIN;
	}

	public void AskAuthCode(String p1, String p2, String p3, TradeOperCallBackListener l) {
		curTradeOperType = OP_AUTH_CODE;
	}

	public void AskAreaID(TradeOperCallBackListener l) {
		curTradeOperType = OP_AREA_ID;
	}

	public void AskDivisionID(String areaID, TradeOperCallBackListener l) {
		curTradeOperType = OP_DIVISION_ID;
	}

	public void AskOrderAllow(int userType, String userName, String passWord, TradeOperCallBackListener l) {
		curTradeOperType = OP_ORDER_ALLOW;
	}

	public void AskBuySal(int marketTypeID, String holderID, String passWord, String code, String side,
			String size, String price, String priceTypeID, String seat, String appointNo,
			TradeOperCallBackListener l) {
		curTradeOperType = OP_BUY_SAL;
	}

	public void AskSalNum(int userType, String userName, String passWord, String code, TradeOperCallBackListener l) {
		curTradeOperType = OP_SAL_NUM;
	}

	public void AskChangePass(int userType, String userName, String oldPass, String newPass,
			TradeOperCallBackListener l) {
		curTradeOperType = OP_CHANGE_PASS;
	}

	public void AskTrust(int userType, String userName, String passWord, String start, String end, int page,
			TradeOperCallBackListener l) {
		curTradeOperType = OP_TRUST;
	}

	public void AskTurnover(int userType, String userName, String passWord, String start, String end, int page,
			TradeOperCallBackListener l) {
		curTradeOperType = OP_TURNOVER;
	}

	public void AskFundFlowing(int userType, String userName, String passWord, String start, String end, int page,
			TradeOperCallBackListener l) {
		curTradeOperType = OP_FUND_FLOWING;
	}

	public void AskAllocation(int userType, String userName, String passWord, String start, String end, int page,
			TradeOperCallBackListener l) {
		curTradeOperType = OP_ALLOCATION;
	}

	public void AskTrustCancelQuery(int userType, String userName, String passWord, int page,
			TradeOperCallBackListener l) {
		curTradeOperType = OP_TRUST_CANCEL_QUERY;
	}

	public void AskTrustCancel(int marketID, String holderID, String passWord, String orderNo,
			TradeOperCallBackListener l) {
		curTradeOperType = OP_TRUST_CANCEL;
	}

	public void AskTrustCancelAll(int marketID, String holderID, String passWord, TradeOperCallBackListener l) {
		curTradeOperType = OP_TRUST_CANCEL;
	}

	public void AskFund(int userType, String userName, String passWord, TradeOperCallBackListener l) {
		curTradeOperType = OP_FUND;
	}

	public void AskHaveStock(int userType, String userName, String passWord, String code, String market, int page,
			TradeOperCallBackListener l) {
		curTradeOperType = OP_HAVE_STOCK;
	}

	public void AskBank(int userType, String userName, String passWord, TradeOperCallBackListener l) {
		curTradeOperType = OP_BANK;
	}

	public void AskBank2Bank(int userType, String userName, String fundPassWord, String bankID, String bankCode,
			int direction, String bankPassWord, String sum, int moneyType, TradeOperCallBackListener l) {
		curTradeOperType = OP_BANK2BANK;
	}

	public void AskBankFlowing(int userType, String userName, String passWord, String bankID, String bankCode,
			String moneyType, int page, TradeOperCallBackListener l) {
		curTradeOperType = OP_BANK_FLOWING;
	}

	public void AskChangeUserInfo(int userType, String userName, String passWord, String name, String phone,
			String mobile, String address, String zip, String email, TradeOperCallBackListener l) {
		curTradeOperType = OP_CHANGE_USER_INFO;
	}
}
