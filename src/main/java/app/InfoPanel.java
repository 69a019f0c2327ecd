/*
 * Shows a full-screen software-update prompt with a title, a message text box, and a toolbar with
 * OK on the left and Cancel on the right. Key releases are mapped to small navigation codes and
 * passed to the toolbar along with touches. The toolbar calls back into onCallBack with EVENT_OK
 * or EVENT_BACK. The message and the Cancel behaviour both depend on AppInfo.appUpdate.
 */
package app;

import gui.GuiCallBackListener;
import gui.GuiItem;
import gui.GuiTextBox;
import gui.Rect;
import gui.ToolsBar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

public class InfoPanel extends Canvas implements GuiCallBackListener{
	String title="系统提示";
	String [] content={
			"现在有最新程序,是否升级?",
			"程序无法正常使用,必须升级!"
	};

	
	/**
	 * Fixed when the panel is built; both bars are this tall.
	 */
	int fHeight=AppInfo.fontHeight+6;
	ToolsBar tBar;
	GuiItem item1;
	GuiItem item2;
	GuiTextBox tBox;
	private final int EVENT_OK=1;
	private final int EVENT_BACK=2;
	public InfoPanel(){
		setFullScreenMode(true);
		tBar = new ToolsBar(0, getHeight()-fHeight, getWidth(), fHeight);
		
		item1 = new GuiItem(0, getHeight()-fHeight, 
				FontTools.getFontWidth("确定"), fHeight);
		item1.setItem("确定");
		item1.setIfRect(true);
		item1.setListener(this,new Integer(EVENT_OK));
		
		item2 = new GuiItem(getWidth()-FontTools.getFontWidth("取消"), getHeight()-fHeight, 
				FontTools.getFontWidth("取消"), fHeight);
		item2.setItem("取消");
		item2.setListener(this,new Integer(EVENT_BACK));
		item2.setIfRect(true);
		// Fills the space between the title strip and the toolbar. For example, a screen 320 high
		// with fHeight 22 gives a box 320 - 44 = 276 high starting at y = 22.
		tBox=new GuiTextBox(0, fHeight, getWidth(), getHeight() - (fHeight << 1));
		tBox.setData(content[0]);
		
		tBar.setLeftTools(item1);
		tBar.setRightTools(item2);
		
		
	}
	

	protected void paint(Graphics g) {
		g.setFont(AppInfo.m_font);
		DrawTools.FillRect(g, new Rect(0, 0, getWidth(), getHeight()),2119819);
		DrawTools.DrawString(g, title, 1, 1, 0xfffffe);
		// The message is chosen again on every paint, so a change to appUpdate after construction
		// still shows.
		if(AppInfo.appUpdate.equals("2")){
			tBox.setData(content[0]);
		}else if(AppInfo.appUpdate.equals("3")){
			tBox.setData(content[1]);
		}
		tBox.paint(g);
		tBar.paint(g);
	}


	protected void keyReleased(int key) {
		// Keys that match none of the branches reach the toolbar as their raw code truncated to a
		// short.
		short sKey = (short) key;
		if (key == getKeyCode(UP)) {
			sKey = 1; // 上
		} else
			if (key == getKeyCode(DOWN)) {
				sKey = 2; // 下
			} else
				if (key == getKeyCode(LEFT)) {
					sKey = 3; // 左
				} else
					if (key == getKeyCode(RIGHT)) {
						sKey = 4; // 右
					} else if (key == getKeyCode(FIRE)) {
						sKey = 5; // 确认键
					} else
						if (Math.abs(key) == 6|| Math.abs(key) == 21) { 
							sKey = 6; // 返回键
						} else
							if (Math.abs(key) == 7|| Math.abs(key) == 22) {
								sKey = 7; // 退出键
							}
		tBar.onKeyDown(sKey);

		repaint();
	}
	
	protected void pointerPressed(int x, int y) {
		tBar.onPenDown((short)x,(short) y);
		repaint();
	}
	public void onCallBack(Object input){
		int ietm = ((Integer) input).intValue();
		switch (ietm) {
		case EVENT_OK:
			try{
			
				// Any failure here is swallowed, and the thread below requests the same address
				// again in its finally block.
				AppInfo.m_MiDlet.platformRequest(AppInfo.appUpdateUrl);
			
			}catch(Throwable e){
				
			}

			// Shows a notice, waits three seconds and quits the application. The finally block
			// then issues a second platformRequest even if quitting threw.
			new Thread() {
				public void run() {

					try {
						
						
							AppInfo.mView.gView.msgBox.setMessage("正在打开公司网站，请稍候...");
							Thread.sleep(3000);
							Stock.quitApp();
						
					}catch (Exception e) {
					}
					 finally {
						 
						try {
							AppInfo.m_MiDlet.platformRequest(AppInfo.appUpdateUrl);
						} catch (Exception e) {							
							
						}
						
					} 
				}
			}.start();
			break;
		case EVENT_BACK:
			
			// The application continues only for "2". "3" quits, and any other value leaves this
			// panel on screen.
			if(AppInfo.appUpdate.equals("2")){
				AppInfo.display.setCurrent(AppInfo.mCanvas);
				AppInfo.mView.showRegView();
			}else if(AppInfo.appUpdate .equals("3")){
				Stock.quitApp();				
			}
			break;

		}
	}
}
