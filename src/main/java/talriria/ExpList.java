/*
 * Starts a thread in its constructor that queues one request for url on the shared NetEngine,
 * using the WAP gateway only when GPRS mode is 1. The reply bytes are unpacked into ExpListData
 * and passed to the view only if the Gui given was a DynamicView.
 */
package talriria;

import app.AppInfo;

import dataStructure.ExpListData;

import gui.Gui;

import pelvebex.NetEngine;
import pelvebex.NetEngineItem;
import pelvebex.ReceiveData;

import view.DynamicView;

public class ExpList extends Thread implements ReceiveData {
	String nUrl;
	DynamicView dView;
	public ExpList(Gui g, String url) {
		if (g instanceof DynamicView) {
			dView = (DynamicView) g;
		}
		nUrl = url;
		// start() comes last so that run() and receiveData see nUrl and dView already assigned.
		this.start();
	}
	
	public void run() {
		NetEngineItem item = new NetEngineItem(this, nUrl,
				null, false);
		if (AppInfo.m_bGprsMode == 1) {
			NetEngine.getInstance().setWapGateway(true);
		} else {
			NetEngine.getInstance().setWapGateway(false);
		}
		NetEngine.getInstance().setNetEngineItem(item);
	}

	public void receiveData(byte[] bData) {
		ExpListData dData = new ExpListData();
		dData.unpack(bData);
		if (dView != null) {
			dView.setData(dData, false);			
		}
				
	}

	public void timeOut() {
	}

	public void cancel() {
		
	}

	public void error() {
	}
}
