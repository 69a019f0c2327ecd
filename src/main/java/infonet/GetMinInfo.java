package infonet;

import app.AppInfo;

import java.util.Vector;

import pelvebex.NetEngine;
import pelvebex.NetEngineItem;
import pelvebex.ReceiveData;

import tools.XML;

/**
 * 信息地雷: fetches the info-mine items of a stock from AppInfo.m_sMineUlr on an engine of its own,
 * so the chart's refresh goes on, and leaves them in AppInfo.minVector as XmlInfoItem (time,
 * title, content) for the chart's marks. The reply is XML: one
 * &lt;item&gt;&lt;time&gt;HH:MM&lt;/time&gt;&lt;title&gt;..&lt;/title&gt;&lt;content&gt;..&lt;/content&gt;&lt;/item&gt;
 * per item.
 */
public class GetMinInfo implements ReceiveData {
	private static NetEngine ne;

	public void getMinInfo(String code) {
		stop();
		ne = new NetEngine();
		ne.setWapGateway(AppInfo.m_bGprsMode == 1);
		ne.setNetEngineItem(new NetEngineItem(this, AppInfo.m_sMineUlr + "code=" + code, false));
	}

	/**
	 * Cancels the request under way.
	 */
	public static void stop() {
		if (ne != null) {
			ne.setNetEngineItem(null);
			ne = null;
		}
	}

	public void receiveData(byte[] bData) {
		try {
			String doc = new String(bData, "UTF-8");
			Vector v = new Vector();
			int i;
			while ((i = doc.indexOf("<item>")) >= 0) {
				int end = doc.indexOf("</item>", i);
				if (end < 0) {
					break;
				}
				String s = doc.substring(i, end);
				XmlInfoItem item = new XmlInfoItem();
				item.time = XML.getLeaf(s, "time");
				item.title = XML.getLeaf(s, "title");
				item.content = XML.getLeaf(s, "content");
				v.addElement(item);
				doc = doc.substring(end);
			}
			AppInfo.minVector = v;
			AppInfo.mCanvas.repaints();
		} catch (Exception e) {
			System.out.println("GetMinInfo " + e.toString());
		}
	}

	public void timeOut() {
	}

	public void cancel() {
	}

	public void error() {
	}
}
