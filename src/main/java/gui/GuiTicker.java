/*
 * Scrolls a sequence of titles across the control, one step per tick of a background thread, and
 * draws the visible part in paint. Items come from the record store at construction or from a URL
 * fetched on a timer, arriving as parallel title and content arrays. Tapping the control opens the
 * shared notice box with every content, starting from the title now shown, and stores the current
 * timestamp, which is then sent with later fetches. Each tick also advances the shared progress
 * width and calls the listener.
 */
package gui;

import app.AppInfo;
import app.Stock;

import infonet.InfoParser;
import infonet.XmlInfoItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;
import tools.Rms;
import tools.URLEncoder;

import view.RegView;

/**
 * 讯息控件
 * 跑马灯消息
 */
public class GuiTicker extends Gui{
	String url = AppInfo.m_sMaDeng;
	String[] titles = { "欢迎您使用示范理财经典版V2.0！" };
	String[] infos;
	String content = titles[0];
	int delayTime = 800;
	int titleIndex = 0;
	int count;
	long refreshTime = 60 * 1000;
	int tx, cw;
	/**
	 * Field initializers run after super(), so m_rect is already set here.
	 */
	int ty = m_rect.m_nTop + 2;
	GuiCallBackListener gbListener;
	Object input;
	public GuiTicker(int x, int y, int w, int h) {
		super(x, y, w, h);
		// This constructor starts text 5 pixels in from the left; the Rect constructor starts at
		// the left edge.
		tx = m_rect.m_nLeft + 5;
		cw = FontTools.getFontWidth("A");
		timer = new Task();
		// 存储中读取
		byte[][] rData = Rms.getInstance().getItemAll(Rms.RMS_MADENG_INFO);
		if(rData != null && rData.length > 0){
			storeData = rData[0];
		}
		if(storeData != null){
			infoParser = new InfoParser(storeData);
			infoParser.start();
			storeData = null;
		}else{
			infoParser = new InfoParser(AppInfo.m_sMaDeng);
		}
		timer.start();
	}
	
	public GuiTicker(Rect r) {
		super(r);
		tx = m_rect.m_nLeft;
		cw = FontTools.getFontWidth("A");
		timer = new Task();
		byte[][] rData = Rms.getInstance().getItemAll(Rms.RMS_MADENG_INFO);
		if(rData != null && rData.length > 0){
			storeData = rData[0];
		}
		if(storeData != null){
			infoParser = new InfoParser(storeData);
			infoParser.start();
			storeData = null;
		}else{
			infoParser = new InfoParser(AppInfo.m_sMaDeng);
		}
		timer.start();
	}
	
	public void paint(Graphics g){
		if(AppInfo.ifShowTicker){
			DrawTools.FillRect(g, m_rect, 0xC6CFD6);
			// count is the number of leading characters already scrolled off, so the string loses
			// one character per step once it reaches the left margin.
			DrawTools.DrawString(g, content.substring(count), tx, ty, 0xFF000000);
		}
	}
	
	public void setListener(GuiCallBackListener callbackListener, Object obj) {
		gbListener = callbackListener;
		input = obj;
	}
	
	public String[] getInfos(){
		return infos;
	}
	public int getTitleIndex(){
		return titleIndex;
	}
	
	public boolean onKeyDown(short key) {
		return false;
	}

	public boolean onKeyUp(short key) {
		return false;
	}

	public boolean onPenDown(short x, short y) {
		if(!AppInfo.ifShowTicker || !isInRect(x, y)){
			return false;
		}
		// A tap inside the shown control returns true even when there is nothing to list.
		if(infos != null && infos.length > 0){
			AppInfo.mView.gView.noticeBox.clean();
			AppInfo.mView.gView.noticeBox.setTitle("跑马灯");
			// Messages start at the current title and wrap around: with 4 items and titleIndex 2
			// the order is 2, 3, 0, 1.
			for(int i = titleIndex; i < infos.length;i++){
				AppInfo.mView.gView.noticeBox.addMessage(infos[i]);
			}
			for(int i = 0; i < titleIndex;i++){
				AppInfo.mView.gView.noticeBox.addMessage(infos[i]);
			}
			AppInfo.mView.gView.noticeBox.setShow(true);
			saveTimeStamp(AppInfo.m_sTimestamp);
		}
		return true;
	}

	public boolean onPenMove(short x, short y) {
		return false;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}
	Thread timer;
	byte[] storeData;
	InfoParser infoParser;
	class Task extends Thread {
		long time;
		public Task() {
			time = 0;
		}
		public void run() {
			// Runs until Stock.quit is set, sleeping delayTime between ticks.
			while (!Stock.quit) {
				// When the current title has scrolled fully off, the next title restarts at the
				// right edge, and titleIndex wraps back to 0 after the last title.
				if (count > content.length() - 1) {
					count = 0;
					tx = m_rect.m_nRight - 5;
					titleIndex++;
					if(titleIndex > titles.length - 1){
						titleIndex = 0;
					}
					content = titles[titleIndex];
				} else if (tx > m_rect.m_nLeft + 5) {
					count = 0;
					tx -= cw;
				} else {
					count++;
				}
				// 信息刷新
				if (time > refreshTime) {// 1分钟
					StringBuffer tUrl = new StringBuffer(String.valueOf(AppInfo.m_sMaDeng));
					tUrl.append("?m=").append(RegView.getRegPhone());
					tUrl.append("&sessionid=").append(RegView.getRegCertificate());
					tUrl.append("&timestamp=").append(URLEncoder.encode(getTimeStamp()));
					// storeData is cleared in the constructor, so a fresh parser for the built URL
					// is created at each check.
					if(storeData == null){
						infoParser = new InfoParser(tUrl.toString());
					}
					if (AppInfo.ifLoginSuccess && AppInfo.ifNetConnectSuccess) {
						infoParser.start();
						storeData = null;
						time = 0;
					}
				}
				Vector message = infoParser.getInfo();
				if(message != null){
					// titles and infos are rebuilt with the same size from the same items, so
					// index i of each belongs together, which onPenDown relies on.
					infos = null;
					infos = new String[message.size()];
					titles = new String[message.size()];
					for(int i = 0;i < message.size();i++){
						XmlInfoItem xInfo = (XmlInfoItem)message.elementAt(i);
						titles[i] = xInfo.title;
						infos[i] = xInfo.content;
					}
					titleIndex = 0;
					count = 0;
					content = titles[titleIndex];
					infoParser.cleanInfo();
				}
				if(gbListener != null)gbListener.onCallBack(input);
				time += delayTime;
				int w;
				// The width limit is the progress control's width when it exists, otherwise this
				// control's width.
				if(AppInfo.mView != null && AppInfo.mView.gView != null && AppInfo.mView.gView.progress != null)
				 w = AppInfo.mView.gView.progress.m_rect.m_nWidth;
				else
					w = m_rect.m_nWidth;
				// progressW grows by one character width per tick and returns to 0 once it exceeds
				// that limit.
				if (AppInfo.progressW > w) {
					AppInfo.progressW = 0;
				} else {
					AppInfo.progressW += cw;
				}
				
				try {
					Thread.sleep(delayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 标志存储
	 */
	public void saveTimeStamp(String time) {
		// Updates the shared value and appends it to the record store that getTimeStamp reads.
		AppInfo.m_sTimestamp = time;
		Rms.getInstance().addRecordItem(time.getBytes(), Rms.RMS_TIME_STAMP);
	}
	public String getTimeStamp() {
		// Returns the first stored record as text, or an empty string when none is stored or it is
		// empty.
		String result = "";
		byte[][] bArr = Rms.getInstance().getItemAll(Rms.RMS_TIME_STAMP);
		if (bArr != null && bArr.length > 0 && bArr[0].length > 0) {
			result = new String(bArr[0]);
		}
		
		return result;
	}	
}
