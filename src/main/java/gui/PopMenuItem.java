/*
 * Holds one menu entry's parent ID, own ID, label and submenu flag, and draws it inside the
 * rectangle given by createRect, so createRect must be called before paint or a tap test. Colours
 * depend on both focus and enable state. Keys 5 and 6 and a tap inside that rectangle fire the
 * listener with the stored input, only while the entry is enabled, and report true only when a
 * listener was called.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;

import tools.DrawTools;
import tools.FontTools;

/**
 * One entry of a pop-up menu. Painting and tap tests use rect from createRect, not the bounds given
 * to the constructor.
 */
public class PopMenuItem extends Gui {
	private byte ID_Parent, ID_Self;
	private String STR_SHOW;
	private boolean secondGrade;// 是否拥有二级菜单
	/**
	 * Public and separate from m_rect; set by createRect.
	 */
	public Rect rect;
	GuiCallBackListener gbListener;
	Object input;

	public PopMenuItem(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public PopMenuItem(Rect r) {
		super(r);
	}

	/**
	 * 设定主菜单ID、自身ID、显示的名字、是否包含二级菜单
	 * 
	 * @param pid
	 *            父菜单ID
	 * @param sid
	 *            自身菜单ID
	 * @param str
	 *            显示名称
	 * @param need
	 *            默认是否含有二级菜单
	 */
	public void create(byte pid, byte sid, String str, boolean need) {
		ID_Parent = pid;
		ID_Self = sid;
		STR_SHOW = str;
		secondGrade = need;
	}

	/**
	 * 建立菜单显示区域
	 * 
	 * @param r
	 */
	public void createRect(Rect r) {
		rect = r;
	}

	public byte getParentID() {
		return ID_Parent;
	}

	public byte getSelfID() {
		return ID_Self;
	}

	public String getStrShow() {
		return STR_SHOW;
	}

	public boolean getHaveSecond() {
		return secondGrade;
	}

	/**
	 * 监听
	 */
	public void setlistener(GuiCallBackListener gb, Object obj) {
		this.gbListener = gb;
		this.input = obj;
	}

	public Rect getRect() {
		return rect;
	}

	public void paint(Graphics g) {
		int color;
		// Focused entries get a border as well as a fill; unfocused ones are only filled.
		if (isFocuse) {
			if (isEnable) {
				color = 0xFFFFFE;
				DrawTools.FillRect(g, rect, 0x000061A4);
				DrawTools.DrawRect(g, rect, 0x00A59AA5);
			} else {// 不可用
				color = 0x708090;
				DrawTools.FillRect(g, rect, 0xFFC0C0C0);
				DrawTools.DrawRect(g, rect, 0x00A59AA5);
			}
		} else {
			if (isEnable) {
				color = 0xFF000000;
				DrawTools.FillRect(g, rect, 0xC0C0C0);
			} else {// 不可用
				color = 0x708090;
				DrawTools.FillRect(g, rect, 0xFFC0C0C0);
			}
		}
		if (STR_SHOW != null) {
			// The label is centred: in a rectangle 80 wide a label 40 wide starts at left + 20.
			DrawTools.DrawString(g, STR_SHOW, rect.m_nLeft
					+ (rect.m_nWidth - FontTools.getFontWidth(STR_SHOW)) / 2,
					rect.m_nTop + (rect.m_nHeight - AppInfo.fontHeight) / 2,
					color);
		}
	}

	public boolean onKeyDown(short key) {
		// Only key codes 5 and 6 activate the entry; any other key is left for other handlers.
		if (!(key == 5 || key == 6)) { 
			return false;
		}
		if (!isEnable) {
			return false;
		}
		if (gbListener != null) {
			gbListener.onCallBack(input);
			return true;
		}
		return false;
	}

	public boolean onPenDown(short x, short y) {
		// Tested against rect, not against the constructor bounds.
		if (Rect.isInRect(rect, x, y) && isEnable) {
			if (gbListener != null) {
				gbListener.onCallBack(input);
				return true;
			}
		}
		return false;
	}
}
