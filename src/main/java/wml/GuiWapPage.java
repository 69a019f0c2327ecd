/*
 * Shows a WML deck fetched through NetEngine and lets the user browse it. Each response goes to
 * receiveData: parse keeps the runs of one card, layout and addSeg wrap them into lines of
 * positioned segments, and the result replaces lines, links and linkLines in one step. paint draws
 * the lines that fit, starting at top; keys and taps move focus or scroll, and a followed link
 * goes through resolve and setUrl onto history. back pops history, or hands control to backEvent,
 * RegView or the home view.
 */
package wml;

import app.AppInfo;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiScrollbar;
import gui.Rect;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import pelvebex.NetEngine;
import pelvebex.NetEngineItem;
import pelvebex.ReceiveData;
import tools.DrawTools;
import tools.FontTools;
import view.GeneralView;
import view.RegView;

/**
 * In-app WML browser page: loads a deck through NetEngine, shows one card's text and links, follows
 * a link by 5 or a tap and goes back through its history.
 */
public class GuiWapPage extends Gui implements ReceiveData {
	/**
	 * Listener argument of the tool bar's 返回 item; onCallBack acts only on this value.
	 */
	private final int EVENT_BACK = 0;// 返回

	GeneralView gView;
	Gui parent;
	GuiCallBackListener backEvent;
	Object inputBack;
	/**
	 * When true, tel: and wtai call links are dialled through platformRequest; when false such
	 * links do nothing.
	 */
	boolean call;
	/**
	 * Created on the first load and reused for every later page.
	 */
	NetEngine ne;
	GuiScrollbar scrollbar;

	/**
	 * Each address opened through setUrl, including any #card; the last element is the page on
	 * screen.
	 */
	Vector history = new Vector();
	String url = "";// 当前页地址，不含#card
	String card;// 要显示的card的id，null为第一个

	// 排版结果：每行一个Vector，元素为Object[]{x, 文字, 链接}；链接为String[]{href}
	Vector lines = new Vector();
	/**
	 * Each link array in the order its text was first laid out; focus indexes this list and
	 * linkLines runs parallel to it.
	 */
	Vector links = new Vector();
	Vector linkLines = new Vector();// 每个链接首次出现的行
	/**
	 * top is the first line shown, focus the index of the focused link, rows the number of lines
	 * that fit, lineH the row height.
	 */
	int top, focus, rows, lineH;

	public GuiWapPage(int x, int y, int w, int h) {
		super(x, y, w, h);
		lineH = AppInfo.fontHeight + 4;
		// Example: h 204 and fontHeight 16 give lineH 20 and rows 200 / 20 = 10.
		rows = (h - 4) / lineH;
	}

	public void setUrl(String url) {
		// The address is pushed before loading, so back can drop it and reload the one below.
		history.addElement(url);
		load(url);
	}

	/**
	 * Returns to parent when the history runs out: RegView is shown again, anything else goes home.
	 */
	public void setView(Gui parent, GeneralView g) {
		setView(parent, g, true);
	}

	/**
	 * When ifSet is false the caller has shown the page itself, as CustomerView does in its own
	 * layer. The tool bar always gets the page's own keys.
	 */
	public void setView(Gui parent, GeneralView g, boolean ifSet) {
		this.parent = parent;
		gView = g;
		setRight();
		if (ifSet)
			gView.setShow(this);
	}

	public void setRight() {
		// The left item has empty text, so the page offers only 返回.
		GuiItem left = new GuiItem(0, 0, 0, 0);
		left.setItem("");
		GuiItem right = new GuiItem(0, 0, 0, 0);
		right.setItem("返回");
		right.setListener(this, new Integer(EVENT_BACK));
		gView.tBar.cleanLeftAndRight();
		gView.tBar.setLeftTools(left);
		gView.tBar.setRightTools(right);
	}

	public void setBackEvent(GuiCallBackListener backEvent, Object inputBack) {
		this.backEvent = backEvent;
		this.inputBack = inputBack;
	}

	public void setCall(boolean call) {
		this.call = call;
	}

	/**
	 * The previous page, or, with none left, the back event or else the view the page came from.
	 */
	public void back() {
		if (history.size() > 1) {
			// The previous page is reloaded with load rather than setUrl, so it is not pushed a
			// second time.
			history.removeElementAt(history.size() - 1);
			load((String) history.lastElement());
			return;
		}
		disConnectUrl();
		if (backEvent != null)
			backEvent.onCallBack(inputBack);
		else if (parent instanceof RegView)
			((RegView) parent).callBack();
		else
			AppInfo.mView.callSelf();
	}

	public void disConnectUrl() {
		if (ne != null)
			ne.setNetEngineItem(null);
	}

	private void load(String u) {
		int i = u.indexOf('#');
		card = i < 0 ? null : u.substring(i + 1);
		if (i >= 0)
			u = u.substring(0, i);
		url = u;
		if (ne == null)
			ne = new NetEngine();
		// m_bGprsMode 1 routes the request through the WAP gateway.
		ne.setWapGateway(AppInfo.m_bGprsMode == 1);
		ne.setNetEngineItem(new NetEngineItem(this, u, false));
	}

	public void receiveData(byte[] bData) {
		try {
			// The new page is built in local vectors, so paint keeps drawing the old one until the
			// fields are replaced together.
			Vector runs = parse(bData, card);
			Vector ln = new Vector();
			Vector lk = new Vector();
			Vector ll = new Vector();
			layout(runs, m_rect.m_nWidth - 4, ln, lk, ll);
			// The first pass uses the width minus the 4 pixel margin. If the text needs more than
			// rows lines, it is wrapped again 15 pixels narrower (19 in all) to leave room for the
			// scroll bar.
			if (ln.size() > rows) {
				// 留出滚动条的宽度
				ln.removeAllElements();
				lk.removeAllElements();
				ll.removeAllElements();
				layout(runs, m_rect.m_nWidth - 19, ln, lk, ll);
			}
			lines = ln;
			links = lk;
			linkLines = ll;
			// A new page always starts at its top, with the first link focused.
			top = 0;
			focus = 0;
			scrollbar = null;
			if (lines.size() > rows) {
				scrollbar = new GuiScrollbar(m_rect.m_nRight - 15, m_rect.m_nTop, 15, m_rect.m_nHeight, (byte) 1);
				scrollbar.setCount(lines.size());
				scrollbar.setPageSize(rows);
				scrollbar.setStep(1);
				scrollbar.setCorPos(0);
			}
		} catch (Exception e) {
			// When parsing fails the previous page stays, but it is still repainted.
			e.printStackTrace();
		}
		if (AppInfo.mCanvas != null)
			AppInfo.mCanvas.repaints();
	}

	public void timeOut() {
		(gView != null ? gView : AppInfo.mView.gView).msgBox.setMessage("网络超时或异常，请重试！");
	}

	public void cancel() {
	}

	public void error() {
		timeOut();
	}

	/**
	 * The runs of one card of a deck: String text, String[]{href} for the link the following text
	 * belongs to (null ends it), Integer 1 for a line break, Integer 0 for a paragraph edge.
	 */
	static Vector parse(byte[] data, String card) throws Exception {
		Vector runs = new Vector();
		WmlParser p = new WmlParser(data.length);
		p.setInput(new ByteArrayInputStream(data), "UTF-8");
		boolean on = false, seen = false;
		String[] link = null;
		for (int e = p.getEventType(); e != WmlParser.END_DOCUMENT; e = p.next()) {
			String name = e == WmlParser.TEXT ? null : p.getName();
			if (e == WmlParser.START_TAG && name.equals("card")) {
				// With no card id, only the first card is read; otherwise only the card whose id
				// matches.
				on = card == null ? !seen : card.equals(attr(p, "id"));
				seen = true;
			} else if (e == WmlParser.END_TAG && name.equals("card")) {
				on = false;
			} else if (!on) {
				continue;
			} else if (e == WmlParser.TEXT) {
				runs.addElement(p.getText());
			} else if (e == WmlParser.START_TAG && name.equals("br")) {
				runs.addElement(new Integer(1));
			} else if (name.equals("p")) {
				runs.addElement(new Integer(0));
			} else if (e == WmlParser.START_TAG && (name.equals("a") || name.equals("anchor"))) {
				// The same array is put in the runs and kept in link, so a go inside the anchor
				// can still set its href.
				link = new String[] { attr(p, "href") };
				runs.addElement(link);
			} else if (e == WmlParser.START_TAG && name.equals("go") && link != null) {
				link[0] = attr(p, "href");
			} else if (e == WmlParser.END_TAG && (name.equals("a") || name.equals("anchor"))) {
				link = null;
				// A null run ends the link for the text that follows.
				runs.addElement(null);
			}
		}
		return runs;
	}

	static String attr(WmlParser p, String name) {
		for (int i = 0; i < p.getAttributeCount(); i++)
			if (p.getAttributeName(i).equals(name))
				return p.getAttributeValue(i);
		// Null when the attribute is missing; follow ignores a null href.
		return null;
	}

	/**
	 * Wraps the runs into lines no wider than w; white space runs collapse to one blank and none
	 * starts a line.
	 */
	static void layout(Vector runs, int w, Vector lines, Vector links, Vector linkLines) {
		Vector line = new Vector();
		lines.addElement(line);
		String[] link = null;
		int x = 0;
		boolean blank = true;// 本行为空或以空格结尾
		for (int r = 0; r < runs.size(); r++) {
			Object o = runs.elementAt(r);
			if (o == null || o instanceof String[]) {
				// Link runs only switch the link for the text that follows.
				link = (String[]) o;
				continue;
			}
			if (o instanceof Integer) {
				// A paragraph edge starts a new line only when the current line has text, and a br
				// always does. So two paragraphs sit on adjacent lines, while two br in a row
				// leave one empty line.
				if (x > 0 || ((Integer) o).intValue() == 1) {
					line = new Vector();
					lines.addElement(line);
					x = 0;
					blank = true;
				}
				continue;
			}
			String s = (String) o;
			StringBuffer seg = new StringBuffer();
			int sx = x;
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				// Control characters and spaces are dropped while the line is empty or already
				// ends in a blank; otherwise they become one space.
				if (c <= ' ') {
					if (blank)
						continue;
					c = ' ';
				}
				int cw = FontTools.getFontWidth(String.valueOf(c));
				// Wraps only when the line already holds something, so a character wider than w
				// still goes at x 0. The text gathered so far is emitted onto the old line first.
				if (x + cw > w && x > 0) {
					addSeg(line, sx, seg, link, lines.size() - 1, links, linkLines);
					line = new Vector();
					lines.addElement(line);
					x = sx = 0;
					blank = true;
					// A space at the wrap point is dropped, so no line starts with a blank.
					if (c == ' ')
						continue;
				}
				seg.append(c);
				x += cw;
				blank = c == ' ';
			}
			// One segment per run, so each segment keeps the link that was current for its run.
			addSeg(line, sx, seg, link, lines.size() - 1, links, linkLines);
		}
	}

	private static void addSeg(Vector line, int x, StringBuffer seg, String[] link, int n, Vector links,
			Vector linkLines) {
		if (seg.length() == 0)
			return;
		line.addElement(new Object[] { new Integer(x), seg.toString(), link });
		seg.setLength(0);
		// contains compares arrays by identity, so each anchor is registered once, with the line
		// of its first segment.
		if (link != null && !links.contains(link)) {
			links.addElement(link);
			linkLines.addElement(new Integer(n));
		}
	}

	/**
	 * An address relative to the current page: "#card", "/path", "name", or one with a scheme.
	 */
	String resolve(String href) {
		if (href.startsWith("#"))
			return url + href;
		int c = href.indexOf(':');
		int s = href.indexOf('/');
		if (c > 0 && (s < 0 || c < s))
			return href;
		int q = url.indexOf('?');
		// Any query on the current page is dropped from the base.
		String b = q < 0 ? url : url.substring(0, q);
		if (href.startsWith("/")) {
			int h = b.indexOf('/', 7);
			return (h < 0 ? b : b.substring(0, h)) + href;
		}
		return b.substring(0, b.lastIndexOf('/') + 1) + href;
	}

	private void follow(String href) {
		if (href == null)
			return;
		if (href.startsWith("tel:") || href.startsWith("wtai://wp/mc;")) {
			if (call)
				try {
					AppInfo.m_MiDlet.platformRequest("tel:" + href.substring(href.startsWith("tel:") ? 4 : 13));
				} catch (Exception e) {
					e.printStackTrace();
				}
			return;
		}
		setUrl(resolve(href));
	}

	/** Whether the first line of link i is on screen. */
	private boolean visible(int i) {
		int l = ((Integer) linkLines.elementAt(i)).intValue();
		// Only the first line of a link counts, so a link wrapped onto later lines is not visible
		// once its first line scrolls off.
		return l >= top && l < top + rows;
	}

	private void scrollTo(int t) {
		// Example: with 25 lines and 10 rows, top stays within 0 to 15; with fewer lines than rows
		// it stays 0.
		top = Math.max(0, Math.min(t, lines.size() - rows));
		if (scrollbar != null)
			scrollbar.setCorPos(top);
	}

	public void paint(Graphics g) {
		DrawTools.FillRect(g, m_rect, 0xFFFFFE);
		// The fields are read once, so one pass draws lines and links of the same page.
		Vector ln = lines;
		Vector lk = links;
		int y = m_rect.m_nTop + 2;
		for (int i = top; i < ln.size() && i < top + rows; i++) {
			Vector line = (Vector) ln.elementAt(i);
			for (int j = 0; j < line.size(); j++) {
				Object[] seg = (Object[]) line.elementAt(j);
				int x = m_rect.m_nLeft + 2 + ((Integer) seg[0]).intValue();
				String s = (String) seg[1];
				int color = 0xFF000000;
				if (seg[2] != null) {
					color = 0x0000FF;
					// Every segment of the focused link is drawn highlighted, found by identity
					// with links[focus]; other links are underlined.
					if (focus < lk.size() && lk.elementAt(focus) == seg[2]) {
						DrawTools.FillRect(g, new Rect(x, y, FontTools.getFontWidth(s), lineH - 2), 0x61A4);
						color = 0xFFFFFE;
					} else {
						DrawTools.DrawLine(g, x, y + lineH - 3, x + FontTools.getFontWidth(s), y + lineH - 3, color);
					}
				}
				DrawTools.DrawString(g, s, x, y + 1, color);
			}
			y += lineH;
		}
		if (scrollbar != null)
			scrollbar.paint(g);
	}

	/**
	 * 1/2 move to the previous/next link when it is on screen, else scroll a line; 3/4 page; 5
	 * follows the focused link when it is on screen.
	 */
	public boolean onKeyDown(short key) {
		int n = links.size();
		switch (key) {
		case 1:
			// Focus only moves to a link whose first line is on screen; otherwise the page scrolls
			// by one line.
			if (focus > 0 && visible(focus - 1))
				focus--;
			else if (top > 0)
				scrollTo(top - 1);
			break;
		case 2:
			if (focus + 1 < n && visible(focus + 1))
				focus++;
			else if (top + rows < lines.size())
				scrollTo(top + 1);
			break;
		case 3:
			scrollTo(top - rows);
			break;
		case 4:
			scrollTo(top + rows);
			break;
		case 5:
			if (focus < n && visible(focus))
				follow(((String[]) links.elementAt(focus))[0]);
			break;
		default:
			// Other keys return false and are left to the caller.
			return false;
		}
		return true;
	}

	public boolean onPenDown(short x, short y) {
		if (!isInRect(x, y))
			return false;
		if (scrollbar != null && scrollbar.isInRect(x, y)) {
			scrollbar.onPenDown(x, y);
			scrollTo(scrollbar.getCorPos());
			return true;
		}
		// Example: with lineH 20, a tap 45 pixels below the top edge hits row top + 2.
		int i = top + (y - m_rect.m_nTop - 2) / lineH;
		if (i < 0 || i >= lines.size())
			return true;
		Vector line = (Vector) lines.elementAt(i);
		for (int j = 0; j < line.size(); j++) {
			Object[] seg = (Object[]) line.elementAt(j);
			int sx = m_rect.m_nLeft + 2 + ((Integer) seg[0]).intValue();
			if (seg[2] != null && x >= sx && x < sx + FontTools.getFontWidth((String) seg[1])) {
				// A tapped link becomes the focus before it is followed.
				focus = links.indexOf(seg[2]);
				follow(((String[]) seg[2])[0]);
			}
		}
		return true;
	}

	public boolean onPenMove(short x, short y) {
		if (scrollbar != null && scrollbar.isInRect(x, y)) {
			scrollbar.onPenMove(x, y);
			scrollTo(scrollbar.getCorPos());
			return true;
		}
		return false;
	}

	public void onCallBack(Object obj) {
		if (((Integer) obj).intValue() == EVENT_BACK)
			back();
	}
}
