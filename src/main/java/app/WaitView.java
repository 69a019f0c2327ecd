/*
 * Startup and wait screen that also hosts the operator picker and the network error prompt. The
 * constructor caches shared images in AppInfo, reads the stored user name, store flag and operator
 * from Rms, and computes the layout used by drawItem. paint and the input handlers all branch on
 * the same state: first, toShowWait and AppInfo.hasSelectOperator decide whether the splash or
 * gView is drawn and gets input. startThread either begins a ParseVC fetch or shows the operator
 * list. onCallBack then routes the list confirm, retry, cancel and exit events that the list,
 * toolbar items and cancel button send back.
 */
package app;

import gui.Gui;
import gui.GuiButton;
import gui.GuiFocusPanle;
import gui.GuiItem;
import gui.GuiLayerPanle;
import gui.GuiList;
import gui.GuiTextBox;
import gui.Rect;
import gui.ToolsBar;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import tools.DrawTools;
import tools.FontTools;
import tools.Rms;

import renriVio.ParseVC;

public class WaitView extends Gui {
	boolean	flag			= true;
	/**
	 * Cleared by the first login() call and set again by cancelTimer(), so login() resets the step
	 * flags only once per reset.
	 */
	public boolean	need			= true;
	int				tw;
	Image			bg;
	ToolsBar		tBar;
	GuiTextBox		tBox;
	/** 系统启动文字 **/
	String[]		steps			= { "手机初始化", "连接网络", "连接服务器" };
	int				y, clipW = 8;
	/** 是否显示启动界面 **/
	boolean			first			= true;
	GuiItem			item1, item2;
	int				offset, height;
	GuiList			gList;
	String[]		items;
	int				imgW, imgH, y1, imgy = 0;

	/** 是否显示欢迎界面 **/
	boolean			toShowWait		= false;
	WaitView		instance;
	/**
	 * x is one eighth of the width and w six eighths, for example width 240 gives x 30 and w 180;
	 * cw offsets the step labels.
	 */
	int				x, w, h, cw;
	GuiButton		cancelButton;
	int	mx,my;

	public WaitView(int nLeft, int nTop, int nInWidth, int nInHeight) {
		super(nLeft, nTop, nInWidth, nInHeight);
		flag = true;
		need = true;
		first = true;
		toShowWait = false;
		try {
			// Images are created only when AppInfo does not already hold them, so a second
			// WaitView reuses the first one's copies.
			if (AppInfo.tLogo == null) {
				AppInfo.tLogo = Image.createImage("/res_super/logo.png");
			}
			if(AppInfo.wImage == null) {
				AppInfo.wImage = Image.createImage("/res_super/wait.png");
			}

			instance = this;
			byte[][] userNames = Rms.getInstance().getItemAll(Rms.RMS_USER_NAME);
			byte[][] hasStoreNames = Rms.getInstance().getItemAll(Rms.RMS_HAS_STORE_USER_NAME);
			String userName = "";
			// Both stores need at least one record; otherwise userName stays empty and
			// AppInfo.hasStore is left unchanged. Only the first record of each is read.
			if (userNames.length > 0 && hasStoreNames.length > 0) {
				try {
					userName = new String(userNames[0], "UTF-8");
					String hasStore = new String(hasStoreNames[0], "UTF-8");
					if (hasStore.endsWith("true")) {
						AppInfo.hasStore = true;
					} else {
						AppInfo.hasStore = false;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// Falls back to the platform default charset if UTF-8 decoding throws.
					userName = new String(userNames[0]);
				}
			}
			AppInfo.userName = userName;

			x = nInWidth >> 3;
			y = nInHeight >> 2;
			w = (x << 2) + (x << 1);
			h = y << 1;
			// Shift binds looser than minus, so this is ((w - textWidth) >> 1) - clipW; with w 180
			// and a 60 px label, 60 - 8 gives 52.
			cw = (w - FontTools.getFontWidth(steps[0]) >> 1) - clipW;
		} catch (Exception ex) {
			ex.printStackTrace();
		}



		/* 底部按钮 */
		int cw = FontTools.getFontWidth("取 消");
		// Right-aligned with a 5 px margin, with its top two font heights above the bottom edge.
		cancelButton = new GuiButton(m_rect.m_nRight-cw-5, m_rect.m_nBottom-(AppInfo.fontHeight<<1), cw,
				AppInfo.fontHeight+4);
		cancelButton.setLable("取 消");
		cancelButton.FColor = 0xFF000000;
		cancelButton.setFocus(true);
		cancelButton.setListener(this, new Integer(EVENT_CANCEL));

		mx = ((m_rect.m_nWidth)-(AppInfo.wImage.getWidth())) >> 1;
		my = (m_rect.m_nHeight>>1)-((AppInfo.wImage.getHeight() )>> 1);
		Image titleTemp = null;
		// A missing title image is tolerated: the title strip, imgy and the arrow images are then
		// skipped.
		try{
			titleTemp = Image.createImage("/res_super/title.png");
		}catch(Exception e){
			
		}
		if (titleTemp!=null) {
			if (AppInfo.title == null) {
				AppInfo.title = Image.createImage(m_rect.m_nWidth,
						titleTemp.getHeight());
				Graphics g = AppInfo.title.getGraphics();

				int titleWidth = AppInfo.title.getWidth();
				int tempWidth = titleTemp.getWidth();
				// Two tiles are added past width / tile width. Each copy is centred on i *
				// tempWidth, so the first copy starts half a tile left of the edge.
				int tiles = titleWidth / tempWidth;
				// Centred drawing means copy 0 starts half a tile left of the edge, hence the
				// extra tiles to reach the right edge.
				for (int i = 0; i < tiles + 2; i++) {
					g.drawImage(titleTemp, i * tempWidth, AppInfo.title
							.getHeight()
							/ 2, Graphics.HCENTER | Graphics.VCENTER);
				}

			}
			// Vertically centres the logo within the title strip's height.
			imgy = m_rect.m_nTop
					+ ((AppInfo.title.getHeight() - AppInfo.tLogo.getHeight()) >> 1);
			creatTriangle();
		}
		AppInfo.curOperator = getSelectedOperator();
		// A blank stored operator counts as not selected, so startThread will show the picker.
		if (AppInfo.curOperator != null && AppInfo.curOperator.trim().length() > 0) {
			AppInfo.hasSelectOperator = true;
		}
	}

	/**
	 * 构造函数
	 */
	public WaitView(Rect r) {
		super(r);
	}

	/**
	 * 显示欢迎画面
	 */
	public void showWait() {
		toShowWait = true;
	}

	private static final int	EVENT_OPERATOR_LIST	= 1;
	private static final int	EVENT_EXIT			= 2;
	private static final int	EVENT_CANCEL		= 3;
	private static final int	EVENT_RETRY			= 4;

	public void showOperator() {
		toShowWait = false;
		AppInfo.ifShowTicker = false;

		// The layer spans the show area plus the ticker height, since the ticker is switched off
		// here.
		GuiLayerPanle curlayer = new GuiLayerPanle(AppInfo.mView.gView.show.m_rect.m_nLeft,
				AppInfo.mView.gView.show.m_rect.m_nTop, AppInfo.mView.gView.show.m_rect.m_nWidth,
				AppInfo.mView.gView.show.m_rect.m_nHeight + AppInfo.mView.gView.ticker.m_rect.m_nHeight);

		// The list is built once and reused on later calls, for example after EVENT_RETRY.
		if (gList == null) {
			items = new String[3];
			items[0] = "中国移动";
			items[1] = "中国联通";
			items[2] = "中国电信";

			gList = new GuiList(
					curlayer.m_rect.m_nLeft, curlayer.m_rect.m_nTop, curlayer.m_rect.m_nWidth, curlayer.m_rect.m_nHeight-(AppInfo.fontHeight+6)*3);
			gList.setListener(instance, new Integer(EVENT_OPERATOR_LIST));

			gList.setColors(0xFFFFFE, 0xFFBCBCBC, 0x0061A4, 0xFF000000);
			for (int i = 0; i < items.length; i++) {
				int gapX = 0;
				if (items[i].length() < 8) {
					// Pads labels shorter than 8 characters by half the missing width; a
					// 4-character label gets 2 character widths of left gap.
					gapX = FontTools.getFont().charWidth('中') * (8 - items[i].length()) / 2;
				}
				gList.appendItem(items[i], gapX);
				gList.init(items);
			}
			gList.setScorll();
		}
		/* 标题 */
		AppInfo.mView.gView.title.cleanAll();
		AppInfo.mView.gView.setTitle( "选择运营商" );
		AppInfo.mView.gView.title.setBgColor(0xFF000000);
		AppInfo.mView.gView.title.setFontColor(0xFFFFFE);

		// The hint box fills whatever height of the layer the list leaves below it.
		GuiTextBox tBox = new GuiTextBox(m_rect.m_nLeft, gList.m_rect.m_nBottom, m_rect.m_nWidth, curlayer.m_rect.m_nHeight-gList.m_rect.m_nHeight);
		tBox.setBgColor(0xFFFFFE);
		tBox.setRectColor(0xFFFFFE);
		String str = "";
		str += "提示: \r";
		str += "请选择手机号所属运营商。";
		tBox.setData(str);

		curlayer.appendLayer(gList);
		curlayer.appendLayer(tBox);



		if(!AppInfo.mView.gView.show.hasObject(curlayer)) {
			AppInfo.mView.gView.show.appendSP(curlayer);
		}

		AppInfo.mView.gView.cleanTBR();
		AppInfo.mView.gView.cleanTBL();

		int	x	= AppInfo.mView.gView.tBar.m_rect.m_nLeft;
		// Both items start at the same x; setTBLTop and setTBRTop decide which side each goes to.
		GuiItem it1 = new GuiItem(x, AppInfo.mView.gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("确定"), AppInfo.mView.gView.tBar.m_rect.m_nHeight);
		it1.setItem("确定");
		it1.setListener(instance, new Integer(EVENT_OPERATOR_LIST));
		GuiItem it2 = new GuiItem(x, AppInfo.mView.gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("退出"), AppInfo.mView.gView.tBar.m_rect.m_nHeight);
		it2.setItem("退出");
		it2.setListener(instance, new Integer(EVENT_EXIT));
		AppInfo.mView.gView.setTBLTop(it1);
		AppInfo.mView.gView.setTBRTop(it2);
		gList.setFocuseIndex(0);
		gList.setShow(true);

		// From here paint stops forcing the splash and follows toShowWait and the operator flag.
		first = false;
	}
	public void showErrorMsg() {
		toShowWait = false;
		AppInfo.ifShowTicker = false;

		GuiFocusPanle curlayer = new GuiFocusPanle(AppInfo.mView.gView.show.m_rect.m_nLeft,
				AppInfo.mView.gView.show.m_rect.m_nTop, AppInfo.mView.gView.show.m_rect.m_nWidth,
				AppInfo.mView.gView.show.m_rect.m_nHeight + AppInfo.mView.gView.ticker.m_rect.m_nHeight);
		curlayer.setBgColor(0xFFFFFE);


		// The text box starts one title row (fontHeight + 6) below the top of the show area.
		GuiTextBox tBox = new GuiTextBox(AppInfo.mView.gView.show.m_rect.m_nLeft,
				AppInfo.mView.gView.show.m_rect.m_nTop + AppInfo.fontHeight + 6,
				AppInfo.mView.gView.show.m_rect.m_nWidth,
				AppInfo.mView.gView.show.m_rect.m_nHeight - (AppInfo.fontHeight + 6));
		tBox.setBgColor(0xFFFFFE);
		tBox.setRectColor(0xFFFFFE);
		String str = "";
		str += "提示: \r";
		str += "由于网络问题，联网不成功！请选择重试或退出咨询";
		tBox.setData(str);

		curlayer.addItem(tBox);

		if(!AppInfo.mView.gView.show.hasObject(curlayer)) {
			// Unlike showOperator, this clears the show area before adding the new panel.
			AppInfo.mView.gView.show.cleanSP();
			AppInfo.mView.gView.show.appendSP(curlayer);
		}

		/* 标题 */
		AppInfo.mView.gView.title.cleanAll();
		AppInfo.mView.gView.setTitle( "联网提示" );
		AppInfo.mView.gView.title.setBgColor(0xFF000000);
		AppInfo.mView.gView.title.setFontColor(0xFFFFFE);
		AppInfo.mView.gView.cleanTBR();
		AppInfo.mView.gView.cleanTBL();

		int	x	= AppInfo.mView.gView.tBar.m_rect.m_nLeft;
		GuiItem it1 = new GuiItem(x, AppInfo.mView.gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("重试"), AppInfo.mView.gView.tBar.m_rect.m_nHeight);
		it1.setItem("重试");
		it1.setListener(instance, new Integer(EVENT_RETRY));
		GuiItem it2 = new GuiItem(x, AppInfo.mView.gView.tBar.m_rect.m_nTop, FontTools.getFontWidth("退出"), AppInfo.mView.gView.tBar.m_rect.m_nHeight);
		it2.setItem("退出");
		it2.setListener(instance, new Integer(EVENT_EXIT));
		AppInfo.mView.gView.setTBLTop(it1);
		AppInfo.mView.gView.setTBRTop(it2);
	}
	/**
	 * login
	 */
	public void login() {
		// The first call marks only step one as done; later calls before cancelTimer() go straight
		// to the registration view.
		if (need) {
			need = false;
			tw = 5;
			initStep();
		} else {
			AppInfo.mView.showRegView();
		}
	}

	/**
	 * 启动连网线程
	 */
	public void startThread() {
			// One ParseVC is created and kept, so later fetches and cancels use the same instance.
			if(parseVC == null) {
				parseVC = new ParseVC(this,AppInfo.QuoteUrls);
			}

			if(AppInfo.hasSelectOperator) {
				ParseVC.firstData = true;
				parseVC.getData();
			} else {
				showOperator();
			}
	}

	/**
	 * 解析行情地址
	 */
	ParseVC	parseVC;

	/**
	 * 更新启动进度
	 */
	private void initStep() {		
		// Lights the first status box in drawItem and leaves the other two empty.
		AppInfo.initSteps[0] = true;
		AppInfo.initSteps[1] = false;
		AppInfo.initSteps[2] = false;
	}

	/**
	 * 取消timer
	 */
	public void cancelTimer() {
		need = true;
	}

	/** 回调方法 **/
	@Override
	public void onCallBack(Object obj) {
		// obj is the Integer given to setListener, so it is one of the EVENT_ constants.
		int index = ((Integer) obj).intValue();
		switch (index) {
			case EVENT_OPERATOR_LIST:
				// Indexes 0 to 2 map to the three operator constants; any other index keeps the
				// previous AppInfo.curOperator.
				int i=gList.getCurIndex();
				if(i==0) {
					AppInfo.curOperator = AppInfo.OPERATOR_CM;
				}else if(i==1) {
					AppInfo.curOperator = AppInfo.OPERATOR_CU;
				}else if(i==2) {
					AppInfo.curOperator = AppInfo.OPERATOR_CT;
				}
				toShowWait = true;
				AppInfo.hasSelectOperator = true;
				// If the network is already up, go straight to registration; otherwise repaint and
				// start a fresh first-data fetch.
				if(AppInfo.ifNetConnectSuccess) {
					AppInfo.mView.showRegView();
				}else{
					AppInfo.mView.callSelf();

					AppInfo.ifCancel = false;

					ParseVC.firstData = true;
					parseVC.getData();
				}
				break;
			case EVENT_RETRY:
				showOperator();
				break;
			case EVENT_CANCEL:
				if(AppInfo.hasSelectOperator) {
					AppInfo.ifCancel = true;
					tw = 0;
					cancelTimer();
					// Spins with yield until another thread has set parseVC, since canel() below
					// needs the instance.
					while(parseVC == null) {
						Thread.yield();
					}
					parseVC.canel();
					if(AppInfo.mView != null && AppInfo.mView.regView != null) {
						AppInfo.mView.regView.isLogging = false;
					}
					// Returns the display to the main canvas and repaints, undoing the wait state.
					AppInfo.display.setCurrent(AppInfo.mCanvas);
					AppInfo.mView.callSelf();
				} else {
					// Cancel with no operator chosen clears the selection and fetch flag and shows
					// the retry/exit prompt instead.
					tw = 0;
					AppInfo.hasSelectOperator = false;
					ParseVC.firstData = false;
					AppInfo.setNetEngineItem();
					showErrorMsg();
				}
				break;
			case EVENT_EXIT:
				AppInfo.m_MiDlet.quitApp();
				break;
		}
	}

	/**
	 * 绘制元素
	 * 
	 * @param g
	 */
	private void drawItem(Graphics g) {
		y1 = y;
		/* 绘制背景 */
		DrawTools.FillRect(g, m_rect, 0xEBEBEB);
		//绘制Title
		Image temp = Image.createImage(m_rect.m_nWidth, AppInfo.fontHeight + 6);
		Graphics gTemp = temp.getGraphics();
		gTemp.drawImage(AppInfo.title, temp.getWidth() / 2, temp.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(temp, m_rect.m_nLeft + m_rect.m_nWidth / 2, m_rect.m_nTop + temp.getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		//绘制工具栏
		g.drawImage(AppInfo.tools, m_rect.m_nLeft + m_rect.m_nWidth / 2, m_rect.m_nBottom - temp.getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(AppInfo.tLogo, m_rect.m_nLeft, m_rect.m_nTop + 5, 0);
		DrawTools.DrawString(g, "经典版V2.0", m_rect.m_nLeft + AppInfo.tLogo.getWidth() + 2, m_rect.m_nTop + 3,
				0xFFFFFE);

		//画时间
		tw = 5;
		int ty = m_rect.m_nTop + 3;
		String time = "00:00";
		int gx = FontTools.getFontWidth(time);
		DrawTools.DrawString(g, time, m_rect.m_nRight - gx - tw, ty, 0xFFFFFE);
		g.drawImage(AppInfo.fImage, m_rect.m_nRight - 10 - AppInfo.fImage.getWidth() - gx, m_rect.m_nTop + 5,
				0);

		/** 绘制欢迎图片  **/
		if(AppInfo.wImage != null) {
			// The band is the image height plus three font rows plus 30; with a 100 px image and
			// 16 px font it is 178, the image is centred at top + 89 and the steps begin at top +
			// 178.
			height = AppInfo.wImage.getHeight() + AppInfo.fontHeight * 3 + 30;
			g.drawImage(AppInfo.wImage, m_rect.m_nLeft + m_rect.m_nWidth / 2, m_rect.m_nTop + height / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else{
			height = AppInfo.fontHeight * 3 + 30;
		}
		y1 = m_rect.m_nTop + height;
		//绘制状态步骤条
		for (int i = 0; i < 3; i++) {
			DrawTools.DrawRect(g, new Rect(x+cw, y1, AppInfo.fontHeight, AppInfo.fontHeight), 0xFF000000);
			if (AppInfo.initSteps[i]) {
				DrawTools.FillRect(g, new Rect(x + 2 + cw, y1 + 2, AppInfo.fontHeight - 4, AppInfo.fontHeight - 4),
						0x000061A4);
				DrawTools.DrawString(g, steps[i], x + 20+cw, y1, 0x000061A4);
			} else {
				DrawTools.DrawString(g, steps[i], x + 20+cw, y1, 0xFF000000);
			}
			y1 += (AppInfo.fontHeight + 10);
		}

		//绘制取消按钮.
		DrawTools.DrawString(g, "取消", temp.getWidth() - FontTools.getFontWidth("取消"),
				m_rect.m_nBottom - temp.getHeight() + (temp.getHeight() - AppInfo.fontHeight) / 2-3,
				0xFFFFFE);
	}

	/**
	 * 绘制
	 */
	@Override
	public void paint(Graphics g) {
		// The splash draws unguarded while first is true, but later splash draws catch exceptions.
		if (first) {
			drawItem(g);
		} else if (!AppInfo.hasSelectOperator && !toShowWait) {
			AppInfo.mView.gView.paint(g);
		} else {
			try {
				drawItem(g);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Advances tw by 5 and wraps it to 0 once it passes w - 15.
		tw = (tw > w - 15) ? 0 : tw + 5;

	}

	/**
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(short key) {
		if (AppInfo.hasSelectOperator) {
			// Key 7 is passed on as 5, so both keys reach the cancel button the same way.
			if (key == 7) {
				key = 5;
			}
			cancelButton.onKeyDown(key);
		} else if(toShowWait) {
			if (key == 7) {
				key = 5;
			}
			cancelButton.onKeyDown(key);
		} else {
			AppInfo.mView.gView.onKeyDown(key);
		}
		return true;
	}

	/**
	 * 触屏事件
	 */
	@Override
	public boolean onPenDown(short x, short y) {
		// A touch outside the button returns false in the splash states; the gView branch always
		// returns true.
		boolean cont = true;
		if (AppInfo.hasSelectOperator) {
			if (cancelButton.isInRect(x, y)) {
				cancelButton.onPenDown(x, y);
				cont = true;
			}else{
				cont=false;
			}
		} else if(toShowWait) {
			if (cancelButton.isInRect(x, y)) {
				cancelButton.onPenDown(x, y);
				cont = true;
			}else{
				cont=false;
			}
		} else {
			AppInfo.mView.gView.onPenDown(x, y);
		}
		return cont;
	}

	/**
	 * draw 黑三角Button
	 */
	private void creatTriangle() {
		// Draws a 10 by 10 down triangle, then crops its 9 by 9 interior at (1,1) and rotates it
		// to make the up, left and right images.
		int nImgWidth = 10;
		int nImgH = 10;
		try {
			Rect rect = new Rect(0, 0, nImgWidth, nImgH);
			AppInfo.blue_Down = Image.createImage(nImgWidth, nImgH);
			Graphics g = AppInfo.blue_Down.getGraphics();
			DrawTools.FillRect(g, rect, 0xFFFFFE);
			DrawTools.DrawRect(g, rect, 0x00B50029);
			g.setColor(0x0020588B);
			g.fillTriangle(1, 1, nImgWidth - 2, 1, nImgWidth >> 1, nImgH - 2);
			AppInfo.blue_Up = Image.createImage(AppInfo.blue_Down, 1, (1), 9, (9), Sprite.TRANS_ROT180);

			AppInfo.blue_Left = Image.createImage(AppInfo.blue_Down, 1, (1), 9, (9), Sprite.TRANS_ROT90);
			AppInfo.blue_Right = Image.createImage(AppInfo.blue_Down, 1, (1), 9, (9), Sprite.TRANS_ROT270);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public String getSelectedOperator() {
		String strOper = "";//默认
		byte[][] bArr = Rms.getInstance().getItemAll(Rms.RMS_HAS_SELECTED_OPERATOR);
		if(bArr != null && bArr.length > 0 && bArr[0].length > 0) {
			// Decodes the first record with the platform default charset; no records, or an empty
			// one, gives "".
			strOper = new String(bArr[0]);
		}
		return strOper;
	}
	public void saveSelectedOperator(String strOperator) {
		// Appends a record; getSelectedOperator reads only the first, so a later save does not
		// replace an earlier one.
		Rms.getInstance().addRecordItem(strOperator.getBytes(), Rms.RMS_HAS_SELECTED_OPERATOR);
	}
	class Task extends TimerTask {
		int		time	= 0;
		boolean	first	= true;
		boolean	second	= false;

		@Override
		public void run() {
			// Adds 500 to the counter on each run; the two flags are not read in this class.
			time += 500;
		}
	}
}
