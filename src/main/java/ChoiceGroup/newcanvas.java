/*
 * Demo screen that fills the display with one ChoiceGroup built from test strings and forwards key
 * and pointer input to it. Setup runs inside the first paint, while AppInfo.nWidth is still 0. It
 * fills in the shared screen size and font values that ChoiceItem reads, then creates the group
 * and registers this canvas as its confirm listener.
 */
package ChoiceGroup;

import app.AppInfo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class newcanvas extends Canvas implements ChoiceListener{
	ChoiceGroup cg;
	ChoiceGroup cg2;
	ChoiceGroupConsole cgc;
	ChoiceItem ci;
	ChoiceItem[] cis;
	
	public newcanvas() {
		setFullScreenMode(true);
	}
	
	protected void paint(Graphics g) {
		if(AppInfo.nWidth==0){
			AppInfo.nWidth = getWidth();
			AppInfo.nHeight = getHeight();
			AppInfo.m_font=Font.getDefaultFont();
			AppInfo.fontHeight=AppInfo.m_font.getHeight();
			
			String[] ss = {"阿里山的空间分开了上大家疯狂拉升觉得浪费"
			,"哦认同儿童儿童热条件"
			,"飞机快乐的歌了快速的房间给开了家水电费看了感觉上了的罚款就够了"
			,"请我额外ioreaoiteioru"};
			String[] all = {		
					"大家好，我是测试标题"
					,"阿里山的空间分开了上大家疯狂拉升觉得浪费"
					,"哦认同儿童儿童热条件"
					,"飞机快乐的歌了快速的房间给开了家水电费看了感觉上了的罚款就够了"
					,"请我额外ioreaoiteioru"

					,"阿里山的空间分开了上大家疯狂拉升觉得浪费"
					,"哦认同儿童儿童热条件"
					,"飞机快乐的歌了快速的房间给开了家水电费看了感觉上了的罚款就够了"
					,"请我额外ioreaoiteioru"

					,"阿里山的空间分开了上大家疯狂拉升觉得浪费"
					,"哦认同儿童儿童热条件"
					,"请我额外ioreaoiteioru"
			};
			String[][] ss1={
					{		
					"大家好，我是测试标题"
					,"阿里山的空间分开了上大家疯狂拉升觉得浪费"
					,"哦认同儿童儿童热条件"
					,"飞机快乐的歌了快速的房间给开了家水电费看了感觉上了的罚款就够了"
					,"请我额外ioreaoiteioru"
					}
					,{		
					"大家好，我是测试标题"
					,"阿里山的空间分开了上大家疯狂拉升觉得浪费"
					,"哦认同儿童儿童热条件"
					,"飞机快乐的歌了快速的房间给开了家水电费看了感觉上了的罚款就够了"
					,"请我额外ioreaoiteioru"
					}
					,{		
					"大家好，我是测试标题"
					,"阿里山的空间分开了上大家疯狂拉升觉得浪费"
					,"哦认同儿童儿童热条件"
					,"飞机快乐的歌了快速的房间给开了家水电费看了感觉上了的罚款就够了"
					,"请我额外ioreaoiteioru"
					}
					};
			
			
			cg=new ChoiceGroup(10,10, AppInfo.nWidth-20, AppInfo.nHeight-20, ChoiceGroup.SELOPTION);
			cg.setScrollbar(0x00ffffff, 0, 20);
			cg.setBGColor(0xff,0xffffff);
			cg.addAllItems(all,true,true,0, ChoiceItem.NUM,ChoiceItem.ABC);
			cg.setTitleItemColor(0xff0000, 0, 0x9936cd, 0,0xff,0xffffff);
			
			cg.setOptionItemColor(0xff0000, 0, 0x9936cd, 0,0xff,0xffffff);
			// Confirmations come back to onCallBack with this Integer as obj.
			cg.setConfirmListener(this,new Integer(1));
			
			cg.setOptionFocus(0,true);
			
		}
		cg.paint(g);
	}

	public void keyPressed(int keyCode) {
		// Key codes are passed on as their absolute value cast to short, and each event is
		// followed by a repaint.
		cg.onKeyDown((short)Math.abs(keyCode));
		repaint();
	}
	
	public void pointerPressed(int nX,int nY){
		cg.onPenDown((short)nX, (short)nY);
		repaint();
	}

	public void onCallBack(Object gui, Object obj) {
		// Ignores both arguments and passes the confirmation back to the group.
		cg.keyConfirm();
	}
	
}
