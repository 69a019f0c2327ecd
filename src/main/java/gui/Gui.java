/*
 * Base for every control and view. It holds the bounds Rect and the show, focus, enable and
 * selected flags, and gives do-nothing paint, input and callback hooks that subclasses override.
 */
package gui;

import javax.microedition.lcdui.Graphics;

/**
 * 所有控件和视图的基类
 */
public class Gui implements GuiCallBackListener {
	public Rect m_rect;
	protected boolean isFocuse = false;
	protected boolean isEnable = true;
	protected boolean isSelected = false;
	protected boolean isShow = true;

	public Gui(int x, int y, int w, int h) {
		m_rect = new Rect(x, y, w, h);
	}

	/**
	 * Keeps the given Rect object itself, so the control shares it with whoever passed it in.
	 */
	public Gui(Rect r) {
		m_rect = r;
	}

	public boolean setShow(boolean s) {
		isShow = s;
		return true;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setFocus(boolean f) {
		isFocuse = f;
	}

	public boolean isFocus() {
		return isFocuse;
	}

	public void setEnable(boolean e) {
		isEnable = e;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isInRect(int x, int y) {
		return Rect.isInRect(m_rect, x, y);
	}

	public void paint(Graphics g) {
	}

	/**
	 * Each input handler returns whether it consumed the event. The base returns false, so
	 * containers such as GuiLayerPanle go on to offer the event to the next layer.
	 */
	public boolean onKeyDown(short key) {
		return false;
	}

	public boolean onKeyUp(short key) {
		return false;
	}

	public boolean onPenDown(short x, short y) {
		return false;
	}

	public boolean onPenMove(short x, short y) {
		return false;
	}

	public boolean onPenUp(short x, short y) {
		return false;
	}

	public void onCallBack(Object obj) {
	}
}
