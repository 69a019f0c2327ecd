/*
 * Quote is a lazily created singleton that sends the request bytes for the current screen and
 * routes the reply back to that screen. setView clears the previous view and cached data, keeps
 * the new view and request, and sends the request through the shared NetEngine in GPRS mode 1,
 * through the socket in mode 0, or through fundRun for a FundChart. Replies reach setData through
 * RData.receiveData or process, which first parse a UnPackHead. setData reads hPack for the pack
 * type, so hPack must hold the current reply's header before setData runs.
 */
package talriria;

import app.AppInfo;

import dataStructure.DetailedData;
import dataStructure.F6Data;
import dataStructure.FundQuoteData;
import dataStructure.KData;
import dataStructure.MinData;
import dataStructure.RankBoardData;
import dataStructure.RankData;

import fund.FundChart;

import gui.Gui;
import gui.GuiCallBackListener;
import gui.GuiScrollInfo;

import pelvebex.NetEngine;
import pelvebex.NetEngineItem;
import pelvebex.ReceiveData;
import pelvebex.socket.SocketReceive;
import pelvebex.socket.SocketTools;

import tools.BytesTools;

import view.DynamicView;
import view.HistoryView;
import view.IndividualView;
import view.ManyStocksView;
import view.OptionalView;
import view.RankView;

public class Quote implements SocketReceive{
	NetEngine ne;
	DynamicView dView;
	RankView rView;
	HistoryView hView;
	OptionalView pView;
	IndividualView iView;
	FundChart fChart;
	private byte[] bSend;
	byte[] bSendData;
	Gui gg;
	
	F6Data fData;
	public F6Data scrollData;
	GuiScrollInfo scrollInfo;
	MinData mData;
	FundQuoteData fundData;
	RankData rData;
	RankBoardData rbData;
	DetailedData dData;
	KData kData;
	UnPackHead hPack;
	PinYinData pData;
	boolean scroll;

	private static Quote instance;

	/**
	 * Stopping the shared engine first replaces any request still queued for an earlier view. Auto
	 * refresh is turned on only when updatePreTime is above 0. Any failure is swallowed, so
	 * nothing is sent and no error reaches the caller.
	 */
	public void run() {
		try {
			NetEngine.getInstance().stop();

			AppInfo.setNetEngineItem();
			boolean autoUpdate = false;
			if (AppInfo.updatePreTime > 0) {
				NetEngine.getInstance().setAutoDataTime(AppInfo.updatePreTime);
				autoUpdate = true;
			}
			String url = AppInfo.netStation;
			if (url.equals("")) {
				url = AppInfo.QUOTEURL;
			}
			
			NetEngineItem item = new NetEngineItem(new RData(), url, bSend,
					autoUpdate, true);
			if (AppInfo.m_bGprsMode == 1) {
				NetEngine.getInstance().setWapGateway(true);
			} else {
				NetEngine.getInstance().setWapGateway(false);
			}
			NetEngine.getInstance().setNetEngineItem(item);
		} catch (Throwable e) {

		}
	}
	
	private void fundRun() {
		try {
			String url = "";
			// fChart must be set. Only the exact string "10" selects m_sHistoryNav, and every
			// other marketID uses m_sOpenNav.
			if (fChart.marketID.equals("10")) {// 历史净值
				url = AppInfo.m_sHistoryNav;
			} else {// 开放式基金
				url = AppInfo.m_sOpenNav;
			}
			
			NetEngineItem item = new NetEngineItem(new RData(), url, bSend,
					false);
			if (AppInfo.m_bGprsMode == 1) {
				NetEngine.getInstance().setWapGateway(true);
			} else {
				NetEngine.getInstance().setWapGateway(false);
			}
			NetEngine.getInstance().setNetEngineItem(item);
		} catch (Exception e) {

		}
	}

	private void getDetail() {
		try {
			String url = AppInfo.netStation;
			if (url.equals("")) {
				url = AppInfo.QUOTEURL;
			}
			// Uses a separate engine, so the item queued on the shared NetEngine instance is left in
			// place.
			ne = new NetEngine();
			NetEngineItem item = new NetEngineItem(new RData(), url, bSend,
					true, true);
			if (AppInfo.updatePreTime > 0) {
				ne.setAutoDataTime(AppInfo.updatePreTime);
			}
			if (AppInfo.m_bGprsMode == 1) {
				ne.setWapGateway(true);
			} else {
				ne.setWapGateway(false);
			}
			ne.setNetEngineItem(item);
		} catch (Throwable e) {

		}
	}

	public void setView(Gui g, byte[] send) {
		try {
			// Clearing first means a reply can only reach the view passed in this call. The view
			// fields for the other view types stay null.
			free();
			gg = g;
			bSend = send;
			if (g instanceof OptionalView) {
				pView = (OptionalView) g;
			} else if (g instanceof IndividualView) {
				iView = (IndividualView) g;
			} else if (g instanceof DynamicView) {
				dView = (DynamicView) g;
			}else if (g instanceof RankView) {
				rView = (RankView) g;
			}else if (g instanceof HistoryView) {
				hView = (HistoryView) g;
			}else if (g instanceof FundChart) {
				fChart = (FundChart) g;
			}
			// A fund chart always goes through fundRun. Otherwise mode 1 uses NetEngine and mode 0
			// uses the socket. Any other mode sends nothing.
			if(fChart==null){
				if(AppInfo.m_bGprsMode == 1){
					run();
				}else if(AppInfo.m_bGprsMode == 0){
					bSendData = send;
					// The request is sent at once only when the socket instance exists and is
					// alive. Otherwise bSendData stays stored, so a later ConnOk call sends it.
					if(SocketTools.getInstance(this)!=null&&SocketTools.getInstance(this).isAlive()){
						SocketTools.sendTime = System.currentTimeMillis();
						SocketTools.isNoPush = false;
						ConnOk();
					}
				}
			}else{
				fundRun();
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * This does nothing unless AppInfo.startSokect is set. In that case it closes the connection,
	 * flags it as closed by hand, and calls setNull.
	 */
	public void cleanSocket() {
		if(AppInfo.startSokect){
			SocketTools.getInstance(this).closeConn();
			SocketTools.getInstance(this).isHandClosed = true;
			SocketTools.getInstance(this).setNull();
		}
	}
	
	/**
	 * free() is not called here, so the main view and its request stay in place. The scroll flag
	 * sends the next type 43 reply to scrollInfo instead of pView. If g is not a GuiScrollInfo,
	 * the cast throws and the stack trace is printed.
	 */
	public void setScroll(Gui g, byte[] send) {
		try {
			scrollInfo = null;
			scrollInfo = (GuiScrollInfo)g;
			scroll = true;
			String url = AppInfo.netStation;
			if (url.equals("")) {
				url = AppInfo.QUOTEURL;
			}
			NetEngineItem item = new NetEngineItem(new RData(), url, send,
					false);
			NetEngine ne = new NetEngine();
			if (AppInfo.m_bGprsMode == 1) {
				ne.setWapGateway(true);
			} else {
				ne.setWapGateway(false);
			}
			ne.setNetEngineItem(item);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * The instance is built on the first call. After clean() sets it to null, the next call builds
	 * a new one.
	 */
	public static Quote getInstance() {
		if (instance == null) {
			instance = new Quote();
		}
		return instance;
	}

	/**
	 * The socket is closed before the reference is dropped, so the old instance leaves no open
	 * connection behind.
	 */
	public static void clean() {
		if (instance != null) {
			instance.cleanSocket();
		}
		instance = null;
	}

	/**
	 * scrollInfo, scrollData, gg and bSend are not cleared here, so they survive a view change.
	 */
	private void free() {
		hView = null;
		pView = null;
		iView = null;
		dView = null;
		rView = null;
		fChart = null;
		hPack = null;
		fData = null;
		mData = null;
		kData = null;
		rData = null;
		rbData = null;
		dData = null;
		pData = null;
		fundData = null;
		scroll = false;
	}
	
	/**
	 * type selects the data class and target view. Several branches use iView, dView or rView
	 * without a null check, so the matching view must have been set. If it is null, the exception
	 * goes to the caller's catch.
	 */
	public void setData(byte type, byte[] bData, int start) {
		if (type == 43) {//自选
			if(scroll){
				scroll = false;
				// A new F6Data is made for each scroll reply, so ticker data never shares the
				// fData object used by pView.
				scrollData = new F6Data();
				
				scrollData.unpack(bData, start);
				scrollInfo.setData(scrollData);
			}else{
				// fData is created once and reused by later replies until free() clears it.
				if (fData == null) {
					fData = new F6Data();
				}
				fData.setPackType(hPack.m_nMinPackType);
				fData.unpack(bData, start);
				if (pView != null) {
					pView.setData(fData);
				}
			}
		} else if (type == 87 || type == 88 || type == 49) {// 分析图请求分时
			if (mData == null) {
				mData = new MinData();
			}
			mData.setPackType(hPack.m_nMinPackType);
			// Types 88 and 87 use the two-argument unpack, while type 49 passes true as an extra
			// flag.
			if (type == 88 || type == 87) {
				mData.unpack(bData, start);
				
			} else {
				mData.unpack(bData, start,true);
				
			}
			
			iView.setData(mData);
		} else if (type == 65 || type == 66 || type == 67 || type == 68
				|| type == 69 || type == 70 || type == 71 || type == 72) {// 分析图请求K线
			if (kData == null) {
				kData = new KData();
			}
			kData.setPackType(hPack.m_nMinPackType);
			kData.unpack(bData, start);
			iView.setData(kData);
		} else if (type == 42) {// 分析图明细数据
			if (dData == null) {
				dData = new DetailedData();
			}
			dData.setPackType(hPack.m_nMinPackType);
			dData.unpack(bData, start);
			iView.setData(dData);
		} else if (type == 47 || type == 50 || type == 53 || type == 56) {// 动态图数据
			if (fData == null) {
				fData = new F6Data();
			}
			fData.setPackType(hPack.m_nMinPackType);
			fData.unpack(bData, start);
			dView.setData(fData, true);
		} else if (type == 57) {// 基金实时
			fundData = new FundQuoteData();
			fundData.unpack(bData, start);
			if(fChart!=null){
				fChart.setData(fundData);
			}
		}else if (type == 44||type == 51) {// 排行榜
			// A rView.mbType of 2 selects RankBoardData, and any other value selects RankData.
			if (rView.mbType != 2) {
				rData = new RankData();
				rData.unpack(bData, start);
				rView.setData(rData);
			} else {
				rbData = new RankBoardData();
				rbData.unpack(bData, start);
				rView.setData(rbData);
			}
		}else if (type == 52) {// 历史行情F6
			if (fData == null) {
				fData = new F6Data();
			}
			fData.setPackType(hPack.m_nMinPackType);
			fData.unpack(bData, start);
			if (hView != null) {
				hView.setData(fData);
			}
		} else if (type == 46) {
			AppInfo.needFullRepaint = true;
			pData = new PinYinData();
			pData.unpack(bData, start);
			// The ManyStocksView is rebuilt over the show area's rectangle on every type 46 reply,
			// even when it is not used below.
			AppInfo.msView = new ManyStocksView(
					AppInfo.mView.gView.show.m_rect.m_nLeft,
					AppInfo.mView.gView.show.m_rect.m_nTop,
					AppInfo.mView.gView.show.m_rect.m_nWidth,
					AppInfo.mView.gView.show.m_rect.m_nHeight);
			// If no code matched, a message is shown. If exactly one matched and pView is set,
			// pView updates directly. Every other case lists the matches in the new view.
			if (pData.m_Len == 0) {
				AppInfo.mView.gView.msgBox.setMessage("无此股票代码");
			} else if (pView != null && pData.m_Len == 1) {
				pView.updateF6Data(pData.m_CodeInfo[0].m_sCode,
						pData.m_CodeInfo[0].m_bMarket);
			} else {
				AppInfo.msView.setView(gg);
				AppInfo.msView.setData(pData);
			}
		} else if (type == 45) {
			AppInfo.needFullRepaint = true;
			AppInfo.setNetEngineItem();

			try {
				byte[] b;
				// The body starts at offset 8 when isZip is set, otherwise at offset 13. For
				// example, a 100-byte reply with isZip yields 92 bytes, which are decoded as
				// UTF-8.
				if (hPack.isZip) {//已解压
					b = BytesTools.subBytes(bData, 8, bData.length - 8);
				} else {
					b = BytesTools.subBytes(bData, 13, bData.length - 13);
				}
				AppInfo.mView.gView.msgBox.setListener(new MsgBoxListener(), null);
				AppInfo.mView.gView.msgBox.setMessage(new String(b, "UTF-8"));
				if (iView != null && iView.isShow()) {
					iView.setError(true);
				}
			} catch (Exception e) {
				System.out.println("Quote " + e.toString());
			}
		}
	}

	/**
	 * This is the socket reply path. It parses the header from offset 0, and a type 46 reply also
	 * triggers noPush. After setData the canvas is fully repainted. Any exception skips both the
	 * data handling and the repaint.
	 */
	public void process(byte[] data) {
		if (data != null) {
			try {
				hPack = new UnPackHead();
				hPack.unpack(data, 0);
				
				if(hPack.getRequestType()==46){
					noPush();
				}
				setData(hPack.getRequestType(), hPack.getData(), hPack.getStartPos());
				AppInfo.needFullRepaint = true;
				AppInfo.mCanvas.repaints();
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * This only acts when AppInfo.startSokect is set. It sets both no-push flags and then sends
	 * the fixed 28-byte frame built below.
	 */
	public void noPush() {
		if(AppInfo.startSokect){
			AppInfo.isHandNoPush = true;
			SocketTools.isNoPush = true;
			SocketTools instance = SocketTools.getInstance(this);
			byte[] bs = new byte[28];
			bs[3] = 23;
			bs[4] = 1;
			bs[5] = 1;
			bs[6] = 1;
			bs[24] = 1;
			bs[25] = 2;
			bs[26] = 64;
			bs[27] = 1;
			instance.SendData(bs);
		}
	}

	public void processError(String error) {
		
	}

	/**
	 * This sends whatever setView last stored in bSendData.
	 */
	public void ConnOk() {
		SocketTools.getInstance(this).SendData(bSendData);
	}
	
	private class MsgBoxListener implements GuiCallBackListener{

		public void onCallBack(Object in) {
		}
		
	}

	/**
	 * NetEngine callback for every request made here: run, fundRun, getDetail and setScroll.
	 */
	class RData implements ReceiveData {
		public void receiveData(byte[] bData) {
			try {
				// The ticker's engine replies through hPack too, so the body is taken from this
				// reply's own header.
				UnPackHead h = new UnPackHead();
				h.unpack(bData, 0);
				hPack = h;
				// A type 46 reply ends its request's refresh, as noPush does on the socket.
				if (h.getRequestType() == 46) {
					// Clearing the shared engine's item stops auto refresh of the request that
					// produced this reply.
					NetEngine.getInstance().setNetEngineItem(null);
				}
				setData(h.getRequestType(), h.getData(), h.getStartPos());
				h.clean();
			} catch (Exception e) {

			}
		}

		public void timeOut() {
			System.out.println("Quote timeout!");
		}

		public void cancel() {
			System.out.println("Quote cancel!");
		}

		public void error() {
		}
	}

}
