/*
 * Serves as the main full-screen canvas that all user input passes through to MainView. The
 * constructor sets up the font and publishes the height and font into AppInfo. It also registers
 * itself, loads shared images, and creates a MainView sized to AppInfo.nWidth and nHeight. init
 * then starts that view's thread. Each input event stamps AppInfo.lastOperTime and, for keys, is
 * normalised to a small code. The event is forwarded to MainView, and a repaint is requested
 * through repaints, which skips requests made while a paint is in progress.
 */
package app;

import chart.KChart;
import chart.MinChart;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.FontTools;

import view.MainView;

/**主画布*/
public class MainCanvas extends Canvas {

	boolean First = true;
	/**
	 * True only while main.paint runs, and repaints ignores requests in that window.
	 */
	boolean needpaint = false;
	int time = 0;
	MainView main;
	public MainCanvas() {
		super(); // 初始化 Canvas 对象
		First = true;
		needpaint = false;
		setFullScreenMode(true);

		// 初始化字体对象
		FontTools.Init(FontTools.getFont(), "汉字");
		AppInfo.fontHeight = FontTools.getHeight();
		AppInfo.m_font = FontTools.getFont();
				
		
		AppInfo.mCanvas = this;
		
		try {			
			AppInfo.left = Image.createImage("/res_super/left.png");
			AppInfo.right = Image.createImage("/res_super/right.png");
			AppInfo.tfImage = Image.createImage("/res_super/tf.png");
			AppInfo.tsImage = Image.createImage("/res_super/ts.png");
			AppInfo.tlImage = Image.createImage("/res_super/tl.png");
			
			
		} catch (Exception ee) {
		}
		if (main == null) {
			main = new MainView(0, 0, AppInfo.nWidth, AppInfo.nHeight);
		}
	}

	public void init() {
		if (main != null) {
			main.startThread();
		}
	}

	protected void paint(Graphics g) {
		setFullScreenMode(true);
		// After Stock.quitApp sets quit, paint draws nothing.
		if (Stock.quit) {

		} else {
			needpaint = true;
			main.paint(g);
			needpaint = false;
		}
	}

	protected void keyPressed(int key) {
		int sKey = 0;
		AppInfo.lastOperTime = System.currentTimeMillis();
		// Characters '0' to ':' keep their character codes 48 to 58, so digits never collide with
		// the navigation codes 1 to 7.
		if ((key >= '0') && (key <= ':')) {
			sKey = Math.abs(key);
		} else
			if (key == getKeyCode(UP)) {
				sKey = 1; // 上
			} else
				if (key == getKeyCode(DOWN)) {
					sKey = 2; // 下
				} else
					if (key == getKeyCode(LEFT)) {
						sKey = 3; // 左
					} else if (key == getKeyCode(RIGHT)) {
						sKey = 4; // 右
					} else if (key == getKeyCode(FIRE)) {
						sKey = 5; // 确认键
					} else if (Math.abs(key) == 6|| Math.abs(key) == 21) { 
						sKey = 6; // 返回键
					} else if (Math.abs(key) == 7|| Math.abs(key) == 22) {
						sKey = 7; // 退出键
					} else {
						// Any other key passes on its absolute value, except that '#' (35) becomes
						// 10 and '*' (42) becomes 9. For example, a raw code of -42 becomes 42 and
						// then 9.
						sKey = Math.abs(key);
						if(sKey==35){
							sKey = 10;
						}else if(sKey==42){
							sKey = 9;
						}
					}
		main.onKeyDown((short) sKey);
		AppInfo.needFullRepaint = true;
		repaints();
	}

	public void keyReleased(int key) {
		int sKey = 0;
		
		AppInfo.lastOperTime = System.currentTimeMillis();
		
		// Both chart classes are stopped on every key release, before the key is mapped and
		// dispatched.
		KChart.stop();
		MinChart.stop();
		
		if ((key >= '0') && (key <= ':')) {
			sKey = Math.abs(key);

		} else
			if (key == getKeyCode(UP)) {
				sKey = 1; // 上
			} else
				if (key == getKeyCode(DOWN)) {
					sKey = 2; // 下
				} else
					if (key == getKeyCode(LEFT)) {
						sKey = 3; // 左
					} else if (key == getKeyCode(RIGHT)) {
						sKey = 4; // 右
					} else if (key == getKeyCode(FIRE)) {
						sKey = 5; // 确认键
					} else if (Math.abs(key) == 6|| Math.abs(key) == 21) { 
						sKey = 6; // 返回键
					} else if (Math.abs(key) == 7|| Math.abs(key) == 22) {
						sKey = 7; // 退出键
					} else {
						sKey = Math.abs(key);
						if(sKey==35){
							sKey = 10;
						}else if(sKey==42){
							sKey = 9;
						}
					}
		main.onKeyUp((short) sKey);
		AppInfo.needFullRepaint = true;
		repaints();
	}

	/**
	 * Returns keyCode unchanged in every case, because each branch returns the constant it
	 * matched.
	 */
	public int getDefaultKeyCode(int keyCode) {
		switch (keyCode) {
		case KEY_NUM0:
			return KEY_NUM0;
		case KEY_NUM1:
			return KEY_NUM1;
		case KEY_NUM2:
			return KEY_NUM2;
		case KEY_NUM3:
			return KEY_NUM3;
		case KEY_NUM4:
			return KEY_NUM4;
		case KEY_NUM5:
			return KEY_NUM5;
		case KEY_NUM6:
			return KEY_NUM6;
		case KEY_NUM7:
			return KEY_NUM7;
		case KEY_NUM8:
			return KEY_NUM8;
		case KEY_NUM9:
			return KEY_NUM9;
		case KEY_STAR:
			return KEY_STAR;
		case KEY_POUND:
			return KEY_POUND;
		}
		return keyCode;

	}

	protected void pointerPressed(int x, int y) {
		AppInfo.lastOperTime = System.currentTimeMillis();
		main.onPenDown((short) x,(short) y);
		AppInfo.needFullRepaint = true;
		repaints();
	}

	/**
	 * Held keys produce no extra events, so only press and release reach MainView.
	 */
	protected void keyRepeated(int keyCode) {
	}

	protected void pointerReleased(int x, int y) {
		AppInfo.lastOperTime = System.currentTimeMillis();
		main.onPenUp((short) x, (short)y);
		AppInfo.needFullRepaint = true;
		repaints();
	}

	protected void pointerDragged(int x, int y) {
		AppInfo.lastOperTime = System.currentTimeMillis();
		main.onPenMove((short)x, (short)y);
		AppInfo.needFullRepaint = true;
		repaints();
	}

	/**
	 * Both overloads ask the platform for a repaint only when no paint is in progress.
	 */
	public void repaints() {
		if (needpaint == false) {
			super.repaint();
		}
	}

	public void repaints(int x, int y, int w, int h) {
		if (needpaint == false) {
			super.repaint(x, y, w, h);
		}
	}
}
