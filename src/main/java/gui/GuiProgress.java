/*
 * Draws, while the control is shown and AppInfo.ifShowPGS is set, a yellow bar AppInfo.progressW
 * pixels long from the left edge, never wider than the control.
 */
package gui;

import javax.microedition.lcdui.Graphics;

import app.AppInfo;

/**
 * 联网进度条：请求进行中时画出AppInfo.progressW长的一条
 */
public class GuiProgress extends Gui {
	public GuiProgress(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void paint(Graphics g) {
		if (!isShow || !AppInfo.ifShowPGS) return;
		int w = AppInfo.progressW < m_rect.m_nWidth ? AppInfo.progressW : m_rect.m_nWidth;
		g.setColor(0xffcc00);
		g.fillRect(m_rect.m_nLeft, m_rect.m_nTop, w, m_rect.m_nHeight);
	}
}
