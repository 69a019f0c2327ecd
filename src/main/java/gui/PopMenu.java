/*
 * Stacks PopMenuItem rows upward from the top of the view's toolbar, or from its own bottom when
 * no view is set, and keeps exactly one item focused for the keys.
 */
package gui;

import app.AppInfo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

import view.GeneralView;

/**
 * 弹出菜单：菜单项自下而上排在工具条上方；上下键移动焦点，5、6键交给有焦点的项，
 * 7键不接收，由工具条的"取消"关闭菜单
 */
public class PopMenu extends Gui {
	private Vector menuItems = new Vector();
	private GeneralView gView;
	private int focusIndex;

	public PopMenu(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setGeneralView(GeneralView gView) {
		this.gView = gView;
	}

	/**
	 * 添加一项并重新排列：每项一行，菜单底边贴着工具条顶边
	 */
	public void setMenuItem(PopMenuItem item) {
		menuItems.addElement(item);
		int ih = AppInfo.fontHeight + 8;
		// setGeneralView must come before the items or the menu anchors to its own bottom edge;
		// every item is fontHeight + 8 pixels high.
		int bottom = gView != null ? gView.tBar.m_rect.m_nTop : m_rect.m_nBottom;
		m_rect = new Rect(m_rect.m_nLeft, bottom - ih * menuItems.size(), m_rect.m_nWidth, ih * menuItems.size());
		for (int i = 0; i < menuItems.size(); i++) {
			((PopMenuItem) menuItems.elementAt(i)).createRect(new Rect(m_rect.m_nLeft, m_rect.m_nTop + ih * i, m_rect.m_nWidth, ih));
		}
		reinit();
	}

	public void cleanMenuItem() {
		menuItems.removeAllElements();
		focusIndex = 0;
	}

	/**
	 * 焦点回到第一项
	 */
	public void reinit() {
		focusIndex = 0;
		for (int i = 0; i < menuItems.size(); i++) {
			((PopMenuItem) menuItems.elementAt(i)).setFocus(i == focusIndex);
		}
	}

	public void paint(Graphics g) {
		for (int i = 0; i < menuItems.size(); i++) {
			((PopMenuItem) menuItems.elementAt(i)).paint(g);
		}
		DrawTools.DrawRect(g, m_rect, 0xa59aa5);
	}

	public boolean onKeyDown(short key) {
		int n = menuItems.size();
		// Key 7 and an empty menu return false; every other key is consumed while the menu has
		// input.
		if (key == 7 || n == 0) return false;
		if (key == 1 || key == 2) {
			// Focus wraps: adding n-1 modulo n steps back, so key 1 on item 0 of 4 goes to item 3,
			// and key 2 on item 3 goes to item 0.
			focusIndex = (focusIndex + (key == 1 ? n - 1 : 1)) % n;
			for (int i = 0; i < n; i++) {
				((PopMenuItem) menuItems.elementAt(i)).setFocus(i == focusIndex);
			}
		} else if (key == 5 || key == 6) {
			((PopMenuItem) menuItems.elementAt(focusIndex)).onKeyDown(key);
		}
		return true;
	}

	public boolean onPenDown(short x, short y) {
		if (!isInRect(x, y)) return false;
		for (int i = 0; i < menuItems.size(); i++) {
			// Stops at the first item that takes the press; any press inside the menu is consumed
			// even if no item takes it.
			if (((PopMenuItem) menuItems.elementAt(i)).onPenDown(x, y)) break;
		}
		return true;
	}
}
