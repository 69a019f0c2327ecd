/*
 * Describes one request: its URL, optional POST body, auto-refresh flag and time-window rule. It
 * forwards the results that HttpTools produces to the ReceiveData it was given. Each construction
 * resets the shared progress and cancel flags in AppInfo and shows the progress indicator.
 * receiveData drops results once AppInfo.ifNetCancel is set.
 */
package pelvebex;

import app.AppInfo;

public class NetEngineItem implements ReceiveData {

	private String m_strUrl;
	private byte[] m_bytSendData;
	private boolean m_booAutoRefresh;

	public NetEngineItem(ReceiveData base, String url, boolean auto) {
		Init(base, url, null, auto);
	}

	public NetEngineItem(ReceiveData base, String url, byte[] bData, boolean auto) {
		Init(base, url, bData, auto);
	}
	
	// 自动刷新是否受时间段限制
	boolean isAutoTimeSection = true;	// true 只在指定时间段内刷新
										// false 不限制时间段
	
	public NetEngineItem(ReceiveData base, String url, byte[] bData, boolean auto ,boolean isAutoTimeSection) {
		Init(base, url, bData, auto);
		this.isAutoTimeSection = isAutoTimeSection;
	}
	
	/**
	 * Writes the shared AppInfo progress and cancel state, so creating any item clears an earlier
	 * network cancel.
	 */
	private void Init(ReceiveData base, String url, byte[] bData, boolean auto) {
		AppInfo.progressW = 0;
		AppInfo.ifShowPGS = true;
		AppInfo.ifNetCancel = false;
		m_receiveData = base;
		m_strUrl = url;
		m_booAutoRefresh = auto;
		m_bytSendData = bData;
	}

	public String getUrl() {
		return m_strUrl;
	}

	public byte[] getSendData() {
		return m_bytSendData;
	}

	public boolean isAutoRefresh() {
		return m_booAutoRefresh;
	}

	public void setAutoRefresh(boolean b) {
		m_booAutoRefresh = b;

	}

	private ReceiveData m_receiveData;

	public ReceiveData getReceiveDataObject() {
		return m_receiveData;
	}

	/**
	 * Null throws; HttpTools checks for null before calling, so in its flow a null reaches timeOut
	 * instead.
	 */
	public void receiveData(byte[] bData) {
		if (bData == null) {
			throw new RuntimeException("receive data is null");
		}
		if (!AppInfo.ifNetCancel) {
			if (m_receiveData != null) {
				m_receiveData.receiveData(bData);
			}
		}
	}

	public void timeOut() {
		if (m_receiveData != null) {
			m_receiveData.timeOut();
		}
	}

	/**
	 * Unlike timeOut, cancel and error call the receiver without a null check, so they need a
	 * non-null base.
	 */
	public void cancel() {
		m_receiveData.cancel();
	}
	
	public void error() {
		m_receiveData.error();
	}
	/**
	 * Seconds between auto-refresh requests, set by NetEngine and HttpTools.
	 */
	int nAutoTime;
}
