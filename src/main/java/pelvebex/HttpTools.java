/*
 * Runs one network request per round on its own thread for a NetEngineItem and passes the result
 * back to that item. Each round takes the item's URL and optional body, sends a GET or POST, reads
 * the response, unzips it with GZip and hands the bytes to receiveData; otherwise it calls timeOut
 * or cancel on the item. The loop in run repeats while the item's auto-refresh flag stays set,
 * sleeping nAutoTime seconds between rounds. The public bIsCancel flag, set from another thread,
 * is checked between steps so a cancelled request stops and reports cancel. The static
 * isWapGateway flag sends requests through a fixed proxy with an x-online-host header.
 */
package pelvebex;

import app.AppInfo;
import app.Stock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpTools implements Runnable {

	/**
	 * Five minutes in milliseconds; a round holds off while the last user operation is older than
	 * this.
	 */
	private final int DELAYTIME = 5 * 60 * 1000;

	private NetEngineItem m_neiItem;

	/**
	 * False on the first round so it is sent at once; set true after a full auto-refresh sleep so
	 * that later rounds are gated by isAutoUpdateTime.
	 */
	private boolean isAutoRefleshRequest = false;

	private String sUrl;

	private String sUrlBack;

	public boolean bIsCancel;

	private byte MODE_GET = 0;

	private byte MODE_POST = 1;

	private byte MODE = MODE_GET;

	/**
	 * POST body for the round: either the item's data or the query text split off the URL.
	 */
	private byte[] bSend = null;

	/**
	 * Unzipped body of the current round; the finally block in run clears it so the next round
	 * starts with none.
	 */
	public byte[] bRequest = null;

	/**
	 * Status of the last response, -1 until one is read; it is kept across rounds for
	 * getResponseCode.
	 */
	private int ResponseCode = -1;

	private boolean isWapFee;

	/**
	 * Static, so one setting covers every instance; the engine's constructor argument sets it.
	 */
	public static boolean isWapGateway = false;

	/**
	 * Only this constructor writes the static isWapGateway; the other constructors leave it
	 * unchanged.
	 */
	public HttpTools(NetEngine engine, NetEngineItem item, boolean isWapGateway) {
		HttpTools.isWapGateway = isWapGateway;
		Init(item, "", false);
	}

	public HttpTools(NetEngineItem item, String sBack, boolean isWapGateway) {
		Init(item, sBack, false);
	}

	public HttpTools(NetEngineItem item, String sBack, boolean isWapGateway,
			boolean wapFee) {
		Init(item, sBack, wapFee);
	}

	public HttpTools(NetEngineItem item, boolean isWapGateway, boolean wapFee) {
		Init(item, "", wapFee);
	}

	/**
	 * Resets bIsCancel so a new instance starts uncancelled.
	 */
	private void Init(NetEngineItem item, String sBack, boolean wapFee) {
		bIsCancel = false;
		m_neiItem = item;
		sUrl = m_neiItem.getUrl();
		sUrlBack = sBack;
		isWapFee = wapFee;
	}

	HttpConnection conn = null;

	GZip gZip;

	public void run() {
		do {
			// The first round always runs; auto-refresh rounds run only when isAutoUpdateTime
			// allows, otherwise the else branch waits a minute and the loop tests again.
			if (!isAutoRefleshRequest || isAutoUpdateTime()) {
				bSend = m_neiItem.getSendData();
				// Each round starts from the item's own URL and data.
				sUrl = m_neiItem.getUrl();
				// POST when the item carries a body, GET otherwise; a query string may still
				// switch it to POST below.
				MODE = MODE_GET;
				if (bSend != null) {
					MODE = MODE_POST;
				}

				// 长时间无操作时不发请求，等到再有操作
				while (System.currentTimeMillis() - AppInfo.lastOperTime > DELAYTIME
						&& !bIsCancel && !Stock.quit) {
					// Polling once a second means the request goes out within about a second of
					// renewed user activity; cancel or Stock.quit also end the wait.
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				}
				// Cleared here; only a completed auto-refresh sleep at the end of the round sets
				// it again.
				isAutoRefleshRequest = false;
				try {
					// 非电信运营商通过WAP网关代理访问
					if (isWapGateway && !AppInfo.curOperator.equals(AppInfo.OPERATOR_CT)) {
						String url = "http://10.0.0.172:80/";
						int nPos = sUrl.indexOf("/", 7);
						if (nPos != -1) {
							url += sUrl.substring(nPos + 1);
						}
						String host = nPos != -1 ? sUrl.substring(7, nPos) : sUrl.substring(7);
						System.gc();
						// A GET URL with a query becomes a POST whose body is the text after '?'.
						if (MODE != MODE_POST) {
							int i = sUrl.indexOf("?");
							if (i > 0) {
								MODE = MODE_POST;
								bSend = sUrl.substring(i + 1, sUrl.length()).getBytes();
							}
						}
						conn = (HttpConnection) Connector.open(url);
						conn.setRequestProperty("x-online-host", host);
					} else {
						System.gc();
						if (MODE != MODE_POST) {
							int i = sUrl.indexOf("?");
							if (i > 0) {
								MODE = MODE_POST;
								bSend = sUrl.substring(i + 1, sUrl.length()).getBytes();
								// The URL keeps its trailing '?' but loses the query, so /q?x=1
								// becomes /q? with body x=1.
								sUrl = sUrl.substring(0, i + 1);
							}
						}
						conn = (HttpConnection) Connector.open(sUrl);
					}

					// Cancel may have been set while the connection was opening; the thread
					// reports cancel and ends without looping.
					if (bIsCancel) {
						if (conn != null) {
							conn.close();
						}
						if (m_neiItem != null) {
							m_neiItem.cancel();
						}
						return;
					}

					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Accept-Charset",
							"utf-8;iso-8859-1;");
					conn
							.setRequestProperty("Accept",
									"application/octet-stream,*/*");
					conn
							.setRequestProperty("User-Agent",
									"Profile/MIDP-2.0 Configuration/CLDC-1.1");
					// Gzip is accepted because a 200 body is passed through GZip.unGZip below.
					conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
					if (MODE == MODE_POST) {
						conn.setRequestMethod(HttpConnection.POST);
						conn.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded");
						if (MODE != MODE_POST) {
							bSend = sUrl.getBytes();
						}
						// The length is the byte count of bSend, not its character count.
						conn.setRequestProperty("Content-Length", ""
								+ bSend.length);

						OutputStream outStream = conn.openOutputStream();
						// The stream is closed only when IOTools.write reports success.
						if (IOTools.write(outStream, bSend)) {
							try {
								outStream.close();
							} catch (Exception e) {

							}
						}
					} else {
						conn.setRequestMethod(HttpConnection.GET);
					}
					ResponseCode = conn.getResponseCode();
					if (ResponseCode == HttpConnection.HTTP_OK) {
						InputStream inStream = null;
						ByteArrayOutputStream bOut;
						try {
							if (bIsCancel) {
								if (m_neiItem != null) {
									m_neiItem.cancel();
								}
								return;
							}
							// With no header, length stays 0, the buffer grows and reading runs to
							// end of stream. A non-numeric header throws into the catch below,
							// which leaves bRequest null so the item gets timeOut.
							String sLen = conn.getHeaderField("Content-Length");
							int length = 0;
							if (sLen != null) {
								length = Integer.valueOf(sLen).intValue();
							}
							inStream = conn.openInputStream();
							byte[] data = new byte[256];
							if (length > 0) {
								bOut = new ByteArrayOutputStream(length);
							} else {
								bOut = new ByteArrayOutputStream();
							}
							byte[] bGet;
							try {
								int nLen = 0;
								int nPos = 0;
								// Reads in 256-byte chunks and checks cancel after each one. With
								// length 600 and full reads, nPos goes 256, 512, then 600, and the
								// loop breaks.
								while ((nLen = inStream.read(data)) != -1) {
									bOut.write(data, 0, nLen);
									nPos = nPos + nLen;
									if (bIsCancel) {
										if (bOut != null) {
											bOut.close();
											bOut = null;
										}
										if (m_neiItem != null) {
											m_neiItem.cancel();
										}
										if (inStream != null) {
											inStream.close();
											inStream = null;
										}
										return;
									}
									if ((length > 0) && (nPos >= length))
										break;
								}
								bGet = bOut.toByteArray();
							} catch (Exception exp) {
								exp.printStackTrace();
								// The rethrow reaches the catch around this block, which only
								// prints it; bRequest stays null, so the item gets timeOut.
								throw exp;
							} finally {
								try {
									if (bOut != null) {
										bOut.close();
									}
									if (inStream != null) {
										inStream.close();
									}
								} catch (Exception e) {
								}
							}

							if (bIsCancel) {
								if (m_neiItem != null) {
									m_neiItem.cancel();
								}
								return;
							} else {
								// Hides the progress indicator that NetEngineItem's Init turned
								// on.
								AppInfo.progressW = 0;
								AppInfo.ifShowPGS = false;
								gZip = new GZip();
								bRequest = gZip.unGZip(bGet);
							}
						} catch (Exception exp) {
							System.out.println("http run error : "
									+ exp.toString());
						}
					} else if (ResponseCode == HttpConnection.HTTP_INTERNAL_ERROR) {
						// A 500 body is drained with the same loop, but its bytes are not kept, so
						// bRequest stays null and the item gets timeOut below.
						String sLen = conn.getHeaderField("Content-Length");
						int length = 0;
						if (sLen != null) {
							length = Integer.valueOf(sLen).intValue();
						}
						InputStream inStream = conn.openInputStream();
						byte[] data = new byte[256];
						ByteArrayOutputStream bOut;
						if (length > 0) {
							bOut = new ByteArrayOutputStream(length);
						} else {
							bOut = new ByteArrayOutputStream();
						}
						try {
							int nLen = 0;
							int nPos = 0;
							while ((nLen = inStream.read(data)) != -1) {
								bOut.write(data, 0, nLen);
								nPos = nPos + nLen;
								if (bIsCancel) {
									if (bOut != null) {
										bOut.close();
										bOut = null;
									}
									if (m_neiItem != null) {
										m_neiItem.cancel();
									}
									if (inStream != null) {
										inStream.close();
										inStream = null;
									}
									return;
								}
								if ((length > 0) && (nPos >= length))
									break;
							}
							bOut.toByteArray();
						} catch (Exception exp) {
							exp.printStackTrace();
							throw exp;
						} finally {
							try {
								if (bOut != null) {
									bOut.close();
								}
								if (inStream != null) {
									inStream.close();
								}
							} catch (Exception e) {
							}
						}
					}
					if (bIsCancel) {
						if (m_neiItem != null) {
							m_neiItem.cancel();
						}
						return;
					}
					// Only a 200 response that unzips to bytes reaches receiveData; any other
					// status ends in timeOut.
					if (m_neiItem != null && bRequest != null) {
						if (bIsCancel) {
							if (m_neiItem != null) {
								m_neiItem.cancel();
							}
							return;
						} else {
							m_neiItem.receiveData(bRequest);
						}
					} else {
						if (!bIsCancel) {
							if (m_neiItem != null) {
								m_neiItem.timeOut();
							}
						} else {
							if (m_neiItem != null) {
								m_neiItem.cancel();
							}
						}
					}
				} catch (Throwable exp) {
					// Any throwable, including one raised inside the item's receiveData, becomes
					// timeOut unless the request was cancelled.
					exp.printStackTrace();
					if (!bIsCancel) {
						if (m_neiItem != null) {
							m_neiItem.timeOut();
						}
					}

				} finally {
					// Runs every round, so the connection never carries over into the next
					// request.
					bRequest = null;
					if (conn != null) {
						try {
							conn.close();
							conn = null;
						} catch (IOException exp2) {
							exp2.printStackTrace();
						}
					}
				}
				System.gc();
				if (bIsCancel) {
					return;
				}
				if (m_neiItem == null) {
					return;
				}
				// A one-shot item ends the thread after its single round.
				if (!m_neiItem.isAutoRefresh()) {
					return;
				}
				try {
					// nAutoTime is in seconds; 4 gives 4000 ms, slept in 50 ms steps so a cancel
					// is seen within about 50 ms.
					long endTime = m_neiItem.nAutoTime * 1000;
					long sumTime = 0;
					while (!bIsCancel && (sumTime < endTime)) {
						sumTime += 50;
						Thread.sleep(50);
					}
					// Leaving the sleep early means bIsCancel was set.
					if (sumTime < endTime) {
						return;
					}
					isAutoRefleshRequest = true;
				} catch (Exception e) {
				}
			} else {
				// 不在刷新时间段内，等一分钟再检查
				try {
					Thread.sleep(60000);
				} catch (Exception e) {
				}
			}
		} while (m_neiItem.isAutoRefresh() && !Stock.quit);
	}

	/**
	 * Run reads nAutoTime at each sleep, so the new interval applies from the next wait.
	 */
	public void setAutoRefresh(int t) {
		if (m_neiItem != null) {
			m_neiItem.nAutoTime = t;
			m_neiItem.setAutoRefresh(true);
		}
	}

	public int getResponseCode() {
		return ResponseCode;
	}

	// 根据系统时间判断是否去请求数据
	private boolean isAutoUpdateTime() {
		boolean updateFlag = false;
		if (!m_neiItem.isAutoTimeSection) {
			updateFlag = true;
		} else {
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			// Minutes since midnight, shifted by AppInfo.m_iOffsetMinute and wrapped into 0..1439.
			// Adding a full day first keeps a negative offset from giving a negative remainder:
			// 00:10 with offset -30 gives (10-30+1440)%1440 = 1420.
			int tempT = 24 * 60;
			int currentMin = (hour * 60 + min + AppInfo.m_iOffsetMinute + tempT)
					% tempT;

			// True for minutes 540 through 990, that is 09:00 to 16:30 inclusive.
			if (currentMin > 540 - 1 && currentMin < 16 * 60 + 31) {
				updateFlag = true;
			}
		}

		return updateFlag;
	}
}
