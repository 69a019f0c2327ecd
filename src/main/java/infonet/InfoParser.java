package infonet;

import app.AppInfo;

import java.util.Vector;

import pelvebex.NetEngine;
import pelvebex.NetEngineItem;
import pelvebex.ReceiveData;

import tools.Rms;
import tools.XML;

/**
 * Reads the ticker's information reply, fetched from a URL or stored by an earlier fetch: the
 * newest item's time in timestamp, then one info element with title, content and time per item.
 * A fetched reply that holds items is stored for the next start.
 */
public class InfoParser implements ReceiveData {
	private String url;
	private byte[] data;
	private Vector info;

	public InfoParser(String url) {
		this.url = url;
	}

	public InfoParser(byte[] data) {
		this.data = data;
	}

	/**
	 * Stored data is read at once; a URL is fetched on a thread of its own.
	 */
	public void start() {
		if (data != null) {
			parse(data);
		} else {
			NetEngine ne = new NetEngine();
			ne.setWapGateway(AppInfo.m_bGprsMode == 1);
			ne.setNetEngineItem(new NetEngineItem(this, url, false));
		}
	}

	/**
	 * The items of the last reply, or null when it brought none.
	 */
	public Vector getInfo() {
		return info;
	}

	public void cleanInfo() {
		info = null;
	}

	public void receiveData(byte[] bData) {
		if (parse(bData)) {
			Rms.getInstance().addRecordItem(bData, Rms.RMS_MADENG_INFO);
		}
	}

	private boolean parse(byte[] bData) {
		try {
			String doc = new String(bData, "UTF-8");
			Vector items = new Vector();
			int start = doc.indexOf("<info>");
			while (start >= 0) {
				int end = doc.indexOf("</info>", start);
				if (end < 0) {
					break;
				}
				String s = doc.substring(start, end);
				XmlInfoItem item = new XmlInfoItem();
				item.title = XML.getLeaf(s, "title");
				item.content = XML.getLeaf(s, "content");
				item.time = XML.getLeaf(s, "time");
				items.addElement(item);
				start = doc.indexOf("<info>", end);
			}
			if (items.size() == 0) {
				return false;
			}
			String time = XML.getLeaf(doc, "timestamp");
			if (time != null) {
				AppInfo.m_sTimestamp = time;
			}
			info = items;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void timeOut() {
	}

	public void cancel() {
	}

	public void error() {
	}
}
