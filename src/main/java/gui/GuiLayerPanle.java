/*
 * A stack of layers. Index 0 is painted first and offered input last. Each event becomes a type
 * code that dispatch hands through send to the shown layers, from the last added down, stopping at
 * the first layer that consumes it. A hidden layer therefore neither draws nor receives input.
 */
package gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 层面板：按添加顺序画出显示着的层，输入从最上层往下传，直到有一层接收
 */
public class GuiLayerPanle extends Gui {
	/**
	 * The last element is the top layer: it paints last and sees input first.
	 */
	protected Vector layers = new Vector();

	public GuiLayerPanle(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public GuiLayerPanle(Rect r) {
		super(r);
	}

	public void appendLayer(Gui layer) {
		layers.addElement(layer);
	}

	public void paint(Graphics g) {
		// 每层画之前恢复进入时的裁剪区，某些控件画完不恢复裁剪
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		for (int i = 0; i < layers.size(); i++) {
			Gui layer = (Gui) layers.elementAt(i);
			if (layer.isShow()) {
				g.setClip(cx, cy, cw, ch);
				layer.paint(g);
			}
		}
		g.setClip(cx, cy, cw, ch);
	}

	// 事件类型
	private static final int KEY_DOWN = 0, KEY_UP = 1, PEN_DOWN = 2, PEN_MOVE = 3, PEN_UP = 4;

	/**
	 * 从最上面的显示层往下传，返回第一个接收的结果
	 */
	protected boolean dispatch(int type, short a, short b) {
		for (int i = layers.size() - 1; i >= 0; i--) {
			Gui layer = (Gui) layers.elementAt(i);
			if (layer.isShow() && send(layer, type, a, b)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any type code other than the four before pen-up is treated as pen-up.
	 */
	static boolean send(Gui gui, int type, short a, short b) {
		switch (type) {
		case KEY_DOWN:
			return gui.onKeyDown(a);
		case KEY_UP:
			return gui.onKeyUp(a);
		case PEN_DOWN:
			return gui.onPenDown(a, b);
		case PEN_MOVE:
			return gui.onPenMove(a, b);
		default:
			return gui.onPenUp(a, b);
		}
	}

	public boolean onKeyDown(short key) {
		// Key events have no second coordinate, so b is passed as 0.
		return dispatch(KEY_DOWN, key, (short) 0);
	}

	public boolean onKeyUp(short key) {
		return dispatch(KEY_UP, key, (short) 0);
	}

	public boolean onPenDown(short x, short y) {
		return dispatch(PEN_DOWN, x, y);
	}

	public boolean onPenMove(short x, short y) {
		return dispatch(PEN_MOVE, x, y);
	}

	public boolean onPenUp(short x, short y) {
		return dispatch(PEN_UP, x, y);
	}
}
