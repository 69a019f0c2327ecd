package talriria;

import app.AppInfo;

import dataStructure.ExpListData;

import gui.Gui;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import view.DynamicView;

/**
 * Runs as its own thread, started from the constructor, so the request is sent as soon as the
 * object is built.
 */
public class ExpList extends Thread implements ReceiveData {
	String nUrl;
	DynamicView dView;
	public ExpList(Gui g, String url) {
		if (g instanceof DynamicView) {
			dView = (DynamicView) g;
		}
		nUrl = url;
		this.start();
	}
	
	public void run() {
		PelveBexItem item = new PelveBexItem(this, nUrl,
				null, false);
		if (AppInfo.m_bGprsMode == 1) {
			PelveBex.getInstance().setWapGateway(true);
		} else {
			PelveBex.getInstance().setWapGateway(false);
		}
		PelveBex.getInstance().setPelveBexItem(item);
	}

	public void receiveData(byte[] bData) {
		ExpListData dData = new ExpListData();
		dData.unpack(bData);
		// dView is only set when the Gui passed in is a DynamicView; otherwise the unpacked data
		// is dropped.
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
