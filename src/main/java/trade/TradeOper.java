/*
 * Builds one URL-encoded form body per trade operation and gives it to a single shared NetEngine.
 * The inner Answer adapter parses the reply with read and passes the outcome to the listener that
 * came with that request. Every Ask method goes through send, which first records the operation
 * code and the request time. The session field links read and send: read overwrites it from a
 * non-empty third answer line, and each later send includes it as sid. As a result, a login
 * answer's session is carried by every request that follows.
 */
package trade;

import app.AppInfo;

import pelvebex.NetEngine;
import pelvebex.NetEngineItem;
import pelvebex.ReceiveData;

import tools.StringTools;
import tools.URLEncoder;

/**
 * 交易请求：每个 AskXxx 把操作码、会话号、营业部和它的参数以表单 POST 到 AppInfo.m_sTradeUrl，
 * 应答交给最后一个参数的 receiveData，getCurTradeOperType 返回当前请求的操作码。
 * 应答是 UTF-8 文本，以 "\n" 分行：结果代码、NextPages、会话号、结果信息，其后是表格，
 * 第 0 行为列名，单元格以 TAB 分隔。登录应答给出的会话号留给以后的每个请求。
 */
public class TradeOper {
	/**
	 * Each code is written into the body as decimal text by "op=" + op; for example, OP_LOGIN
	 * 0x1001 goes out as op=4097.
	 */
	private static final int OP_LOGIN				= 0x1001;
	private static final int OP_TRUST				= 0x1002;
	private static final int OP_TURNOVER			= 0x1003;
	private static final int OP_FUND				= 0x1004;
	private static final int OP_FUND_FLOWING		= 0x1005;
	private static final int OP_ALLOCATION			= 0x1006;
	private static final int OP_CHANGE_PASS			= 0x1007;
	private static final int OP_USER_INFO			= 0x1008;
	private static final int OP_CHANGE_USER_INFO	= 0x1009;
	private static final int OP_TRUST_CANCEL_QUERY	= 0x100A;
	private static final int OP_TRUST_CANCEL		= 0x100B;
	private static final int OP_SAL_NUM				= 0x100C;
	private static final int OP_BUY_SAL				= 0x100E;
	private static final int OP_BANK				= 0x100F;
	private static final int OP_BANK2BANK			= 0x1010;
	private static final int OP_BANK_FLOWING		= 0x1011;
	private static final int OP_FUND_INFO			= 0x1012;
	private static final int OP_FUND_TRADE			= 0x1013;
	private static final int OP_FUND_SHARE			= 0x1014;
	private static final int OP_FUND_TRUST			= 0x1015;
	private static final int OP_HAVE_STOCK			= 0x1020;
	private static final int OP_AREA_ID				= 0x1021;
	private static final int OP_DIVISION_ID			= 0x1022;
	private static final int OP_ORDER_ALLOW			= 0x1023;
	private static final int OP_AUTH_CODE			= 0x1024;

	/**
	 * Set by send before each request goes out, so it names the latest request sent. It is 0 until
	 * the first one.
	 */
	private int curTradeOperType = 0;
	/**
	 * Empty until an answer carries a session. It is sent as sid with every request, including a
	 * login.
	 */
	private String session = "";
	/**
	 * One engine serves every request this object makes; each send gives it a new item.
	 */
	private NetEngine ne = new NetEngine();

	public TradeOper() {
	}

	public int getCurTradeOperType() {
		return curTradeOperType;
	}

	/**
	 * A request still in flight ends with one cancel() to its listener.
	 */
	public void cancelNet() {
		// Neither curTradeOperType nor session is reset here, so the next request still carries
		// the current session.
		ne.setNetEngineItem(null);
	}

	/**
	 * The leading "&" lets fields be chained after "op=...". Only the value is URL-encoded, and
	 * null becomes empty: f("code", null) gives "&code=".
	 */
	private static String f(String name, String value) {
		return "&" + name + "=" + (value == null ? "" : URLEncoder.encode(value));
	}

	private void send(int op, String form, TradeOperCallBackListener l) {
		// Recorded before the body is built, so getCurTradeOperType reports this request from here
		// on.
		curTradeOperType = op;
		// Stamps the shared last-trade-activity time on every request, whatever the operation.
		AppInfo.m_TradeUnuseTime = System.currentTimeMillis();
		// The common fields always come first, then the operation's own fields. For example,
		// AskAreaID sends just op=4129 with sid, client and shop.
		String body = "op=" + op + f("sid", session) + f("client", AppInfo.m_sClientId) + f("shop", AppInfo.m_sShopName)
				+ form;
		// The gateway flag is read again on each send, so a change to AppInfo.m_bGprsMode applies
		// from the next request.
		ne.setWapGateway(AppInfo.m_bGprsMode == 1);
		// Wrapping l in a fresh Answer ties this request's outcome to the listener passed with it.
		ne.setNetEngineItem(new NetEngineItem(new Answer(l), AppInfo.m_sTradeUrl, body.getBytes(), false, false));
	}

	/**
	 * Splits an answer into its head and body and keeps the session it names; false when the
	 * text has fewer than the four head lines.
	 */
	boolean read(String text, TradeHead head, TradeResultBodyPackBase body) {
		// Head lines in order: result code, NextPages, session, message. For example,
		// "0000\n0\nS1\nOK\nA\tB\n1\t2" gives a 2-row table.
		String[] lines = StringTools.split(text, "\n");
		// Three lines or fewer, or no split result, fails before body or head is touched.
		if (lines == null || lines.length < 4) {
			return false;
		}
		body.m_sResultCode = lines[0];
		head.NextPages = lines[1];
		// An empty session line keeps the previous value, so a reply without one does not clear
		// the sid of later requests.
		if (lines[2].length() > 0) {
			session = lines[2];
		}
		body.m_sResultMsg = lines[3];
		// With exactly four lines, m_sData stays null rather than becoming an empty array.
		if (lines.length > 4) {
			body.m_sData = new String[lines.length - 4][];
			for (int i = 4; i < lines.length; i++) {
				// Row 0 holds the column names; each later line is one record split on TAB.
				body.m_sData[i - 4] = StringTools.split(lines[i], "\t");
			}
		}
		return true;
	}

	/**
	 * One Answer per request. It maps the engine's four outcomes onto the listener's three, and
	 * both parse failures and engine errors arrive as timeOut.
	 */
	private class Answer implements ReceiveData {
		private TradeOperCallBackListener l;

		Answer(TradeOperCallBackListener l) {
			this.l = l;
		}

		public void receiveData(byte[] bData) {
			TradeHead head = new TradeHead();
			TradeResultBodyPackBase body = new TradeResultBodyPackBase();
			boolean ok;
			try {
				// A decoding exception is caught and treated like a short answer.
				ok = read(new String(bData, "UTF-8"), head, body);
			} catch (Exception e) {
				ok = false;
			}
			if (ok) {
				l.receiveData(head, body);
			} else {
				// An answer that cannot be read is reported as a time-out, so the listener never
				// receives a half-filled head or body.
				l.timeOut();
			}
		}

		public void timeOut() {
			l.timeOut();
		}

		public void cancel() {
			l.cancel();
		}

		public void error() {
			// The listener interface has no error callback, so an engine error is reported as a
			// time-out.
			l.timeOut();
		}
	}

	/**
	 * The session is not set here; read picks it up from this request's answer.
	 */
	public void AskLogin(int userType, String userName, String passWord, String loginType, String authCode,
			int version, TradeOperCallBackListener l) {
		send(OP_LOGIN, f("type", "" + userType) + f("user", userName) + f("pwd", passWord) + f("logintype", loginType)
				+ f("authcode", authCode) + f("version", "" + version), l);
	}

	public void AskAuthCode(String p1, String p2, String p3, TradeOperCallBackListener l) {
		send(OP_AUTH_CODE, f("p1", p1) + f("p2", p2) + f("p3", p3), l);
	}

	public void AskAreaID(TradeOperCallBackListener l) {
		send(OP_AREA_ID, "", l);
	}

	public void AskDivisionID(String areaID, TradeOperCallBackListener l) {
		send(OP_DIVISION_ID, f("area", areaID), l);
	}

	/**
	 * Sends the same three credential fields as most queries, with nothing else.
	 */
	public void AskOrderAllow(int userType, String userName, String passWord, TradeOperCallBackListener l) {
		send(OP_ORDER_ALLOW, f("type", "" + userType) + f("user", userName) + f("pwd", passWord), l);
	}

	/**
	 * Price, quantity, side and price type go out as given text; size is sent under the name qty.
	 */
	public void AskBuySal(int marketTypeID, String holderID, String passWord, String code, String side,
			String size, String price, String priceTypeID, String seat, String appointNo,
			TradeOperCallBackListener l) {
		send(OP_BUY_SAL, f("market", "" + marketTypeID) + f("holder", holderID) + f("pwd", passWord)
				+ f("code", code) + f("side", side) + f("qty", size) + f("price", price) + f("pricetype", priceTypeID)
				+ f("seat", seat) + f("appoint", appointNo), l);
	}

	public void AskSalNum(int userType, String userName, String passWord, String code, TradeOperCallBackListener l) {
		send(OP_SAL_NUM, f("type", "" + userType) + f("user", userName) + f("pwd", passWord) + f("code", code), l);
	}

	public void AskChangePass(int userType, String userName, String oldPass, String newPass,
			TradeOperCallBackListener l) {
		send(OP_CHANGE_PASS, f("type", "" + userType) + f("user", userName) + f("pwd", oldPass) + f("newpwd", newPass), l);
	}

	/**
	 * The page number goes as decimal text. Whether another page follows comes back in
	 * head.NextPages.
	 */
	public void AskTrust(int userType, String userName, String passWord, String start, String end, int page,
			TradeOperCallBackListener l) {
		send(OP_TRUST, f("type", "" + userType) + f("user", userName) + f("pwd", passWord) + f("start", start) + f("end", end)
				+ f("page", "" + page), l);
	}

	public void AskTurnover(int userType, String userName, String passWord, String start, String end, int page,
			TradeOperCallBackListener l) {
		send(OP_TURNOVER, f("type", "" + userType) + f("user", userName) + f("pwd", passWord) + f("start", start) + f("end", end)
				+ f("page", "" + page), l);
	}

	public void AskFundFlowing(int userType, String userName, String passWord, String start, String end, int page,
			TradeOperCallBackListener l) {
		send(OP_FUND_FLOWING, f("type", "" + userType) + f("user", userName) + f("pwd", passWord) + f("start", start) + f("end", end)
				+ f("page", "" + page), l);
	}

	public void AskAllocation(int userType, String userName, String passWord, String start, String end, int page,
			TradeOperCallBackListener l) {
		send(OP_ALLOCATION, f("type", "" + userType) + f("user", userName) + f("pwd", passWord) + f("start", start) + f("end", end)
				+ f("page", "" + page), l);
	}

	public void AskTrustCancelQuery(int userType, String userName, String passWord, int page,
			TradeOperCallBackListener l) {
		send(OP_TRUST_CANCEL_QUERY, f("type", "" + userType) + f("user", userName) + f("pwd", passWord) + f("page", "" + page), l);
	}

	/**
	 * The order to cancel is identified by orderno. Leaving that field out turns this into
	 * AskTrustCancelAll.
	 */
	public void AskTrustCancel(int marketID, String holderID, String passWord, String orderNo,
			TradeOperCallBackListener l) {
		send(OP_TRUST_CANCEL, f("market", "" + marketID) + f("holder", holderID) + f("pwd", passWord)
				+ f("orderno", orderNo), l);
	}

	/**
	 * The same operation as AskTrustCancel without an order number: every open order of the account.
	 */
	public void AskTrustCancelAll(int marketID, String holderID, String passWord, TradeOperCallBackListener l) {
		send(OP_TRUST_CANCEL, f("market", "" + marketID) + f("holder", holderID) + f("pwd", passWord), l);
	}

	public void AskFund(int userType, String userName, String passWord, TradeOperCallBackListener l) {
		send(OP_FUND, f("type", "" + userType) + f("user", userName) + f("pwd", passWord), l);
	}

	/**
	 * code and market narrow the holdings query and are sent as given; null sends them empty.
	 */
	public void AskHaveStock(int userType, String userName, String passWord, String code, String market, int page,
			TradeOperCallBackListener l) {
		send(OP_HAVE_STOCK, f("type", "" + userType) + f("user", userName) + f("pwd", passWord) + f("code", code) + f("market", market)
				+ f("page", "" + page), l);
	}

	public void AskBank(int userType, String userName, String passWord, TradeOperCallBackListener l) {
		send(OP_BANK, f("type", "" + userType) + f("user", userName) + f("pwd", passWord), l);
	}

	/**
	 * Carries two passwords, fundpwd and bankpwd. direction and moneyType are ints sent as decimal
	 * text.
	 */
	public void AskBank2Bank(int userType, String userName, String fundPassWord, String bankID, String bankCode,
			int direction, String bankPassWord, String sum, int moneyType, TradeOperCallBackListener l) {
		send(OP_BANK2BANK, f("type", "" + userType) + f("user", userName) + f("fundpwd", fundPassWord) + f("bankid", bankID)
				+ f("bankcode", bankCode) + f("dir", "" + direction) + f("bankpwd", bankPassWord) + f("sum", sum)
				+ f("money", "" + moneyType), l);
	}

	/**
	 * Here moneyType is already text, unlike the int in AskBank2Bank, and is sent unchanged under
	 * the same field name money.
	 */
	public void AskBankFlowing(int userType, String userName, String passWord, String bankID, String bankCode,
			String moneyType, int page, TradeOperCallBackListener l) {
		send(OP_BANK_FLOWING, f("type", "" + userType) + f("user", userName) + f("pwd", passWord) + f("bankid", bankID) + f("bankcode", bankCode)
				+ f("money", moneyType) + f("page", "" + page), l);
	}

	/**
	 * Every detail field is sent each time; a null one goes out empty rather than being left out.
	 */
	public void AskChangeUserInfo(int userType, String userName, String passWord, String name, String phone,
			String mobile, String address, String zip, String email, TradeOperCallBackListener l) {
		send(OP_CHANGE_USER_INFO, f("type", "" + userType) + f("user", userName) + f("pwd", passWord) + f("name", name) + f("phone", phone)
				+ f("mobile", mobile) + f("addr", address) + f("zip", zip) + f("email", email), l);
	}

	public void AskUserInfo(int userType, String userName, String passWord, TradeOperCallBackListener l) {
		send(OP_USER_INFO, f("type", "" + userType) + f("user", userName) + f("pwd", passWord), l);
	}

	/**
	 * The open-end funds, each with the shares the account holds.
	 */
	public void AskFundInfo(int userType, String userName, String passWord, TradeOperCallBackListener l) {
		send(OP_FUND_INFO, f("type", "" + userType) + f("user", userName) + f("pwd", passWord), l);
	}

	/**
	 * kind 0 认购 and 1 申购 an amount of money, 2 赎回 a number of shares.
	 */
	public void AskFundTrade(int userType, String userName, String passWord, String code, int kind, String amount,
			TradeOperCallBackListener l) {
		// amount is read as money or as shares depending on kind; both go as plain text.
		send(OP_FUND_TRADE, f("type", "" + userType) + f("user", userName) + f("pwd", passWord) + f("code", code)
				+ f("kind", "" + kind) + f("amount", amount), l);
	}

	public void AskFundShare(int userType, String userName, String passWord, TradeOperCallBackListener l) {
		send(OP_FUND_SHARE, f("type", "" + userType) + f("user", userName) + f("pwd", passWord), l);
	}

	public void AskFundTrust(int userType, String userName, String passWord, TradeOperCallBackListener l) {
		send(OP_FUND_TRUST, f("type", "" + userType) + f("user", userName) + f("pwd", passWord), l);
	}
}
