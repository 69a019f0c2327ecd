package view;

import app.AppInfo;

import gui.Gui;

import wml.GuiWapPage;

/**
 * 证券服务: the page at AppInfo.m_sSecService (control tag SecService) over the show area, with
 * 返回 back through its links and then home.
 */
public class ServerView extends Gui {
	GeneralView gView;
	GuiWapPage wap;

	public ServerView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView g) {
		gView = g;
		if (wap != null)
			wap.disConnectUrl();
		gView.title.cleanAll();
		gView.setTitle("证券服务");
		wap = new GuiWapPage(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		wap.setUrl(AppInfo.m_sSecService);
		wap.setView(this, gView);
	}
}
