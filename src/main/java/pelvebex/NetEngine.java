/*
 * Keeps one current NetEngineItem and the HttpTools worker thread serving it. setNetEngineItem
 * cancels the old worker, pauses briefly, then starts a new thread for the new item with nAutoTime
 * taken from WAIT_TIME. The shared instance is read from AppInfo.ne.
 */
package pelvebex;

import app.AppInfo;

public class NetEngine {

	static public NetEngine getInstance() {
		return AppInfo.ne;
	}

	private HttpTools http;

	/**
	 * Seconds between auto-refresh rounds, copied into each newly set item.
	 */
	private int WAIT_TIME = 4;

	private boolean WAPGATEWAY = false;

	private byte[] m_bytBuf;

	private boolean m_booStop;

	public NetEngineItem ITEM = null;

	public NetEngine() {
		m_booStop = false;
	}

	public void stop() {
		m_booStop = true;
	}

	public void run() {
	}

	private void getData(NetEngineItem item) {
		try {
			m_bytBuf = null;
			if (item != null) {
				http = new HttpTools(this, item, WAPGATEWAY);
			}
		} catch (Exception exp) {
		}
	}

	public void setAutoDataTime(int time) {
		WAIT_TIME = time;
	}

	private void waiting(NetEngineItem item) {
		try {
			long endTime = WAIT_TIME * 1000;
			long sumTime = 0;
			while (item == ITEM && sumTime < endTime) {
				sumTime += 50;
				if (item != ITEM) {
					return;
				}
				Thread.sleep(50);
			}
		} catch (Exception exp) {
		}
	}

	/**
	 * Cancelling only sets flags; the 200 ms pause gives the old thread a chance to see bIsCancel.
	 * Passing null stops the current worker without starting another.
	 */
	public void setNetEngineItem(NetEngineItem item) {
		if (http != null) {
			ITEM.setAutoRefresh(false);
			http.bIsCancel = true;
			Thread.yield();
			try {
				Thread.sleep(200);
			} catch (Throwable t) {
			}
		}
		ITEM = item;
		if (ITEM != null) {
			ITEM.nAutoTime = WAIT_TIME;
			http = new HttpTools(this, ITEM, WAPGATEWAY);
			new Thread(http).start();
		} else {
			http = null;
		}
	}

	/**
	 * Has effect only while a worker exists.
	 */
	public void setAutoRefreshTime(int t) {
		if (ITEM != null && http != null) {
			http.setAutoRefresh(t);
		}
	}

	public void setWapGateway(boolean b) {
		WAPGATEWAY = b;
	}
}
