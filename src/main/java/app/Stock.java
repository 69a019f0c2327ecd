/*
 * Acts as the MIDlet entry point and the application's quit path. The constructor resets shared
 * AppInfo flags and view references, registers this instance, and clears Quote. On its first call,
 * startApp shows InitCanvas and starts IRun, which waits for a positive screen width, builds
 * MainCanvas, initialises it and makes it current. startApp also opens the record store and probes
 * for float support. quitApp tears down the views, storage and quotes, then notifies the platform.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import talriria.Quote;

import tools.Rms;

	public class Stock extends MIDlet {
		static Stock instance;
		boolean isFirst = true;

		public static boolean quit = false;
		public Stock() {
			AppInfo.historyView=null;
			AppInfo.ifLoginSuccess = false;
			AppInfo.ifNetConnectSuccess = false;
			AppInfo.ifCancel = false;
			AppInfo.initSteps = new boolean[3];
			AppInfo.initSteps[0] = true;
			AppInfo.ifShowPGS =false;
			AppInfo.ifNetCancel =false;			
			AppInfo.hasStore=false;	
			AppInfo.ifShowTicker=true;
			AppInfo.ifShowKLine=false;
			AppInfo.ifSuportFloat=false;
			AppInfo.hasSelectOperator=false;
			AppInfo.relogin=false;
			quit = false;
			instance = this;
			isFirst = true;
			AppInfo.startSokect=false;
			AppInfo.m_MiDlet = instance;
			AppInfo.mCanvas = null;
			AppInfo.mView = null;
			AppInfo.idView = null;
			AppInfo.msView = null;
			AppInfo.historyView=null;

			// Replaces the UTF-8 default with the platform's reported encoding.
			AppInfo.RECORD_STORE_ENCODING = System.getProperty("microedition.encoding");
			
			AppInfo.kIndex = 0;
			AppInfo.startSokect = false;
			Quote.clean();
		}

		public void startApp() {
			// startApp can be called again after a pause, and this flag makes the setup run only
			// once.
			if (isFirst) {
				isFirst = false;
				AppInfo.display = Display.getDisplay(this);
				AppInfo.display.setCurrent(new InitCanvas());
				new IRun();				
				try {
					Rms.getInstance().getRecordStore();	
				} catch (Exception e) {					
				}
				
				try{
					// Loading Float fails on configurations without floating-point classes, so the
					// outcome records whether float arithmetic is available.
					Class.forName("java.lang.Float");
					AppInfo.ifSuportFloat=true;
				}catch(Exception e){
					AppInfo.ifSuportFloat=false;
				}
			}
		}

		public void pauseApp() {

		}

		public void destroyApp(boolean unconditional) {

		}

		/**
		 * The order matters: views and storage are released before the MIDlet is destroyed, and
		 * quit is set last so MainCanvas stops painting.
		 */
		public static void quitApp() {
			AppInfo.ifNetConnectSuccess = false;
			if (AppInfo.mView != null) {
				if(AppInfo.mView.tView != null){
					AppInfo.mView.tView.free();
				}
				AppInfo.mView.tView = null;
				AppInfo.mView = null;			
			}		
			Rms.getInstance().close();
			Quote.clean();
			instance.destroyApp(true);
			instance.notifyDestroyed();
			instance = null;
			quit = true;
		}
		
		public class IRun extends Thread {
			public IRun() {				
				start();
			}
			public void run() {				
				// Polls every 100 ms, because MainView is sized from AppInfo.nWidth and cannot be
				// built before that value is positive.
				while(AppInfo.nWidth <=0){
					try{
						Thread.sleep(100);
					}catch(Exception e){}
				}
				AppInfo.mCanvas = new MainCanvas();
				try{
				
					Thread.sleep(1000);
				}catch(Exception e){}
				AppInfo.mCanvas.init();				
				
				AppInfo.display.setCurrent(AppInfo.mCanvas);
			}
		}

	}
