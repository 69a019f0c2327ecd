/*
 * A choice box. init() splits the rect into a title strip as wide as the title text and an option
 * box to its right, and paint draws the current choice centered in that box between two arrow
 * images. Keys 3 and 4, or a pen press in the box's left or right half, step the index with
 * wrap-around, and the listener is notified only when the index actually changes.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * 选择框：标题后面是当前选项，两边画左右箭头；左右键或点击箭头一侧换选项，换了就回调监听
 */
public class GuiComBox extends Gui {
	private String title = "";
	private String[] contents = new String[0];
	/**
	 * Index into contents. setContents resets it to 0 when it would fall past the new array's end,
	 * and setCurIndex ignores out-of-range values, so it is valid whenever contents is non-empty.
	 */
	private int curIndex;
	private Rect box;
	private int bgColor = 0xebebeb, focusColor = 0x61a4, frameColor = 0xa59aa5, contentColor = 0xff000000, titleColor = 0xff000000;
	private boolean clip;
	private GuiCallBackListener listener;
	private Object input;

	public GuiComBox(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	/**
	 * 按标题宽度排出选项区
	 */
	public void init() {
		int tw = FontTools.getFontWidth(title);
		// Set the title before calling init, since the box is sized from the title's width. For
		// example, a 100-wide combo with a 40-pixel title gets a box starting at left + 40 that is
		// 60 wide.
		box = new Rect(m_rect.m_nLeft + tw, m_rect.m_nTop, m_rect.m_nWidth - tw, m_rect.m_nHeight);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContents(String[] contents) {
		this.contents = contents;
		if (curIndex >= contents.length) curIndex = 0;
	}

	public String getContentByIndex(int index) {
		// No bounds check here: callers must pass 0 to length() - 1.
		return contents[index];
	}

	public int length() {
		return contents.length;
	}

	public int getCurrentIndex() {
		return curIndex;
	}

	public String getCurChoice() {
		return contents.length == 0 ? "" : contents[curIndex];
	}

	public void setCurIndex(int index) {
		if (index >= 0 && index < contents.length) curIndex = index;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	/**
	 * 选项区边框在有焦点和无焦点时的颜色
	 */
	public void setColors(int focusColor, int frameColor) {
		this.focusColor = focusColor;
		this.frameColor = frameColor;
	}

	public void setContentColor(int color) {
		contentColor = color;
	}

	public void setBgColor(int color) {
		bgColor = color;
	}

	/**
	 * 为true时只在自己的区域内画
	 */
	public void setClip(boolean clip) {
		this.clip = clip;
	}

	public void setListener(GuiCallBackListener l, Object o) {
		listener = l;
		input = o;
	}

	public void paint(Graphics g) {
		if (!isShow) return;
		// Lays out the box lazily if init was never called. A later title change is not picked up,
		// because box is then non-null.
		if (box == null) init();
		// clipRect narrows the current clip and this method does not restore it, which is why
		// containers reset the clip before painting each child.
		if (clip) g.clipRect(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		int ty = m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2;
		DrawTools.FillRect(g, m_rect, bgColor);
		DrawTools.DrawString(g, title, m_rect.m_nLeft, ty, titleColor);
		DrawTools.DrawRect(g, box, isFocuse ? focusColor : frameColor);
		int my = box.m_nTop + box.m_nHeight / 2;
		// Arrow images are optional; a null AppInfo.left or AppInfo.right just skips that arrow.
		if (AppInfo.left != null) g.drawImage(AppInfo.left, box.m_nLeft + 2, my, Graphics.LEFT | Graphics.VCENTER);
		if (AppInfo.right != null) g.drawImage(AppInfo.right, box.m_nRight - 2, my, Graphics.RIGHT | Graphics.VCENTER);
		String s = getCurChoice();
		DrawTools.DrawString(g, s, box.m_nLeft + (box.m_nWidth - FontTools.getFontWidth(s)) / 2, ty, contentColor);
	}

	/**
	 * 换到前一个或后一个选项，首尾相接
	 */
	private boolean move(int d) {
		if (contents.length == 0) return false;
		int old = curIndex;
		// Adding the length before the modulo keeps the result non-negative. With 4 options, index
		// 0 and d = -1 gives (0 - 1 + 4) % 4 = 3, and index 3 with d = 1 gives 0.
		curIndex = (curIndex + d + contents.length) % contents.length;
		// With a single option the index stays the same, so there is no callback, but the key is
		// still reported as consumed.
		if (curIndex != old && listener != null) listener.onCallBack(input);
		return true;
	}

	public boolean onKeyDown(short key) {
		if (key == 3) return move(-1);
		if (key == 4) return move(1);
		return false;
	}

	public boolean onPenDown(short x, short y) {
		// Presses that come before the first paint (box still null) or fall outside the box are
		// not consumed.
		if (box == null || !Rect.isInRect(box, x, y)) return false;
		return move(x < box.m_nLeft + box.m_nWidth / 2 ? -1 : 1);
	}
}
