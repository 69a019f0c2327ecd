/*
 * A container that keeps child controls in insertion order and paints them over its background.
 * For keys, the focused child gets the first try, and unconsumed keys 1 and 2 move focus to the
 * previous or next enabled, shown child. A pen press goes to the topmost child under it, which
 * also takes focus.
 */
package gui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;

/**
 * 焦点面板：上下键在可用的子控件间移动焦点，其他键交给有焦点的子控件
 */
public class GuiFocusPanle extends Gui {
	private Vector items = new Vector();
	private int bgColor = 0xebebeb;

	public GuiFocusPanle(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public GuiFocusPanle(Rect r) {
		super(r);
	}

	public void addItem(Gui item) {
		items.addElement(item);
	}

	public void delAll() {
		items.removeAllElements();
	}

	public void setBgColor(int color) {
		bgColor = color;
	}

	public void paint(Graphics g) {
		// Saves the incoming clip and restores it before each child and again at the end. A child
		// that narrows the clip therefore cannot cut off its siblings or the caller's later
		// drawing.
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		DrawTools.FillRect(g, m_rect, bgColor);
		for (int i = 0; i < items.size(); i++) {
			Gui item = (Gui) items.elementAt(i);
			if (item.isShow()) {
				g.setClip(cx, cy, cw, ch);
				item.paint(g);
			}
		}
		g.setClip(cx, cy, cw, ch);
	}

	private int focusIndex() {
		for (int i = 0; i < items.size(); i++) {
			Gui item = (Gui) items.elementAt(i);
			// A child counts as focused only if it is also enabled. A disabled child holding focus
			// gives -1, so navigation starts as if nothing were focused.
			if (item.isFocus() && item.isEnable()) return i;
		}
		return -1;
	}

	private Gui item(int i) {
		return i < 0 ? null : (Gui) items.elementAt(i);
	}

	private void focusTo(Gui to) {
		for (int i = 0; i < items.size(); i++) {
			// Clears focus on every child first, so exactly one child holds focus afterwards.
			item(i).setFocus(false);
		}
		to.setFocus(true);
	}

	public boolean onKeyDown(short key) {
		int cur = focusIndex();
		if (cur >= 0 && item(cur).onKeyDown(key)) return true;
		if (key != 1 && key != 2) return false;
		// 向上或向下找下一个可用且显示着的控件，到头不动
		int step = key == 1 ? -1 : 1;
		// With nothing focused, key 1 starts from the last child and key 2 from index 0 (cur + 1 =
		// 0). If 3 children exist and index 2 has focus, key 2 starts at 3, so the loop ends at
		// once and the key is not consumed.
		for (int i = cur < 0 && key == 1 ? items.size() - 1 : cur + step; i >= 0 && i < items.size(); i += step) {
			Gui next = item(i);
			if (next.isEnable() && next.isShow()) {
				focusTo(next);
				return true;
			}
		}
		return false;
	}

	public boolean onKeyUp(short key) {
		int cur = focusIndex();
		return cur >= 0 && item(cur).onKeyUp(key);
	}

	/**
	 * 点中的可用子控件(后加的在上)得到焦点并接收事件
	 */
	private Gui hit(short x, short y) {
		for (int i = items.size() - 1; i >= 0; i--) {
			Gui item = item(i);
			if (item.isShow() && item.isEnable() && item.isInRect(x, y)) return item;
		}
		return null;
	}

	public boolean onPenDown(short x, short y) {
		Gui item = hit(x, y);
		// A press on the panel's own empty area is still consumed; presses outside the panel fall
		// through.
		if (item == null) return isInRect(x, y);
		focusTo(item);
		// The child's own result is ignored: the press counts as consumed once any child was hit.
		item.onPenDown(x, y);
		return true;
	}

	public boolean onPenMove(short x, short y) {
		Gui item = hit(x, y);
		return item != null && item.onPenMove(x, y);
	}

	public boolean onPenUp(short x, short y) {
		Gui item = hit(x, y);
		return item != null && item.onPenUp(x, y);
	}
}
