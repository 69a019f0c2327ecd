package view;

import gui.Gui;

/**
 * 服务 page
 */
public class ServerView extends Gui {
	// GAP
	GeneralView gView;

	public ServerView(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setView(GeneralView g) {
		gView = g;
	}
}
