/*
 * A grid of images in three columns, with as many rows as the images need. Each cell is an equal
 * share of the rect, each image is centered in its cell, and the AppInfo.index image is drawn over
 * the selected cell. Keys 1 to 4 move the selection by a row or a column within the array bounds,
 * and key 5 or a press on a cell fires the listener.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;

/**
 * 首页九宫格：三行三列，图片画在格子中央，AppInfo.index画在选中格上；
 * 方向键移动选中格，5键或点击格子触发监听
 */
public class GuiImageGrid extends Gui {
	private static final int COLS = 3;
	private Image[] images;
	private int selectIndex;
	private GuiCallBackListener listener;
	private Object input;

	public GuiImageGrid(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void appendImage(Image[] images) {
		this.images = images;
	}

	/**
	 * 释放图片，选中格保留
	 */
	public void clean() {
		images = null;
	}

	public boolean isNull() {
		return images == null;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int index) {
		// Not range-checked. An index past the array just means no cell shows the marker, while
		// key 5 still fires.
		selectIndex = index;
	}

	public void setListener(GuiCallBackListener l, Object o) {
		listener = l;
		input = o;
	}

	private int rows() {
		// Ceiling division: 7 images give (7 + 2) / 3 = 3 rows, 9 give 3, and 10 give 4.
		return images == null ? 0 : (images.length + COLS - 1) / COLS;
	}

	private Rect cell(int i) {
		// Only called from loops over a non-empty images array, so rows() is at least 1 here. In a
		// 240 by 300 grid with 2 rows, cell 4 is 80 wide and 150 high, at left + 80, top + 150.
		int w = m_rect.m_nWidth / COLS, h = m_rect.m_nHeight / rows();
		return new Rect(m_rect.m_nLeft + (i % COLS) * w, m_rect.m_nTop + (i / COLS) * h, w, h);
	}

	public void paint(Graphics g) {
		if (!isShow || images == null) return;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		DrawTools.FillRect(g, m_rect, 0xffffff);
		for (int i = 0; i < images.length; i++) {
			Rect r = cell(i);
			g.setClip(cx, cy, cw, ch);
			// Clipping each cell keeps a large image from spilling into its neighbours.
			g.clipRect(r.m_nLeft, r.m_nTop, r.m_nWidth, r.m_nHeight);
			int mx = r.m_nLeft + r.m_nWidth / 2, my = r.m_nTop + r.m_nHeight / 2;
			if (images[i] != null) g.drawImage(images[i], mx, my, Graphics.HCENTER | Graphics.VCENTER);
			if (i == selectIndex && AppInfo.index != null) g.drawImage(AppInfo.index, mx, my, Graphics.HCENTER | Graphics.VCENTER);
		}
		g.setClip(cx, cy, cw, ch);
	}

	private boolean fire() {
		if (listener == null) return false;
		listener.onCallBack(input);
		return true;
	}

	public boolean onKeyDown(short key) {
		if (images == null) return false;
		int to = selectIndex;
		// Moves are checked only against the array ends, not the row edges. Key 3 from index 3
		// (start of row 2) lands on index 2 at the end of row 1. A move that would leave 0 to
		// length - 1 is ignored but still consumed.
		switch (key) {
		case 1: to -= COLS; break;
		case 2: to += COLS; break;
		case 3: to--; break;
		case 4: to++; break;
		case 5: return fire();
		default: return false;
		}
		if (to >= 0 && to < images.length) selectIndex = to;
		return true;
	}

	public boolean onPenDown(short x, short y) {
		if (images == null || !isInRect(x, y)) return false;
		for (int i = 0; i < images.length; i++) {
			if (Rect.isInRect(cell(i), x, y)) {
				selectIndex = i;
				return fire();
			}
		}
		return false;
	}
}
