/*
 * Lays out and paints a horizontal bar holding two ordered lists of child controls, one filled
 * from the left edge and one from the right, and routes key and pen input to them. Each add or
 * replace call reruns averageRect, which splits the bar width evenly across all children of both
 * lists and restyles the first child on each side when its text matches a fixed list. paint fills
 * a colour or draws the shared AppInfo.tools image, then paints the left children before the right
 * ones. The clear methods swap in empty lists without laying out again.
 */
package gui;

import app.AppInfo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tools.DrawTools;
import tools.FontTools;
import tools.LinkList;

/*
 * 工具条：左边和右边各放一组按键
 * */
public class ToolsBar extends Gui {

	public static final int SHOWTYPE_A = 0x10;// 模式A 填充背景色
	public static final int SHOWTYPE_B = 0x11;// 模式B 绘制工具条背景图
	Image bottom;
	/**
	 * Fill colour used in SHOWTYPE_A; setColor replaces it.
	 */
	int color = 0x61a4;
	/**
	 * Top y that centres one line of FontTools text vertically in the bar.
	 */
	int ty;

	/**
	 * When false, averageRect leaves child rectangles and colours untouched, so callers can place
	 * children themselves.
	 */
	boolean ifReInit = true;
	/**
	 * Only SHOWTYPE_B reads this; false skips the background image.
	 */
	boolean hasDrawLine = true;

	int type = SHOWTYPE_A;

	public ToolsBar(int x, int y, int w, int h) {
		super(x, y, w, h);
		// Worked example: top 100, height 40 and font height 16 give ty = 100 + 12 = 112.
		ty = m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2;
		// The tiled background is built once into the static AppInfo.tools and shared by every
		// bar, sized to the bar that builds it; only this constructor creates it.
		if (AppInfo.tools == null) {
			AppInfo.tools = Image.createImage(m_rect.m_nWidth, m_rect.m_nHeight);
			Image tools = null;
			try {
				tools = Image.createImage("/res_super/tools.png");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Graphics g = AppInfo.tools.getGraphics();
			int tiles = AppInfo.tools.getWidth() / tools.getWidth();
			// Two extra tiles cover the remainder: width 240 with a 50-pixel tile gives 4, so 6
			// tiles are drawn, each anchored by its centre at x = tile width × i.
			for (int i = 0; i < tiles + 2; i++) {
				if (tools != null) {
					g.drawImage(tools, tools.getWidth() * i, tools.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}
	}

	public ToolsBar(Rect r) {
		super(r);
		ty = m_rect.m_nTop + (m_rect.m_nHeight - FontTools.getHeight()) / 2;
	}

	public void setShowType(int type) {
		this.type = type;
	}

	public void setColor(int newColor) {
		color = newColor;
	}

	/**
	 * Ordered left children; list position is the slot counted from the left edge.
	 */
	LinkList tLeftList = new LinkList();

	/**
	 * 添加左边的按键
	 * 
	 * @param tool
	 *            按键
	 */
	public void setLeftTools(Gui tool) {
		tLeftList.addNode(tool);
		averageRect();
	}

	/**
	 * 获取左边的按键
	 * 
	 * @return 左边的按键
	 */
	public GuiItem[] getLeftTools() {
		// Copies the left children in list order; each entry must be a GuiItem or the cast fails.
		GuiItem[] leftTools = new GuiItem[tLeftList.getSize()];
		LinkList node = tLeftList.getTopNode();
		int i = 0;
		while (node != null) {
			leftTools[i] = (GuiItem) node.base;
			node = node.nextNode(node);
			i++;
		}
		return leftTools;
	}

	/**
	 * 替换左边的第一个按键，没有按键时直接添加
	 * 
	 * @param tool
	 *            新按键
	 */
	public void setLeftTop(Gui tool) {
		// Builds a fresh list with tool first and the old entries after it in order, dropping the
		// old first child, so the count is unchanged, or 1 when the list was empty.
		LinkList node = tLeftList.getTopNode();
		int index = 0;
		LinkList newList = new LinkList();
		if (node != null) {
			while (node != null) {
				if (index == 0) {
					newList.addNode(tool);
				} else {
					newList.addNode((GuiItem) node.base);
				}
				node = node.nextNode(node);
				index++;
			}
		} else {
			newList.addNode(tool);
		}
		tLeftList = newList;
		averageRect();
	}

	/**
	 * 清空左边按键
	 */
	public void cleanLeftTools() {
		// Unlike the add calls, clearing does not rerun averageRect, so the other side keeps its
		// old slots until the next add.
		tLeftList = null;
		tLeftList = new LinkList();
	}

	/**
	 * Ordered right children; the first one takes the rightmost slot.
	 */
	LinkList tRightList = new LinkList();

	/**
	 * 添加右边的按键
	 * 
	 * @param tool
	 *            按键
	 */
	public void setRightTools(Gui tool) {
		tRightList.addNode(tool);
		averageRect();
	}

	/**
	 * 获取右边的按键
	 * 
	 * @return 右边的按键
	 */
	public GuiItem[] getRightTools() {
		GuiItem[] rightTools = new GuiItem[tRightList.getSize()];
		LinkList node = tRightList.getTopNode();
		int i = 0;
		while (node != null) {
			rightTools[i] = (GuiItem) node.base;
			node = node.nextNode(node);
			i++;
		}
		return rightTools;
	}

	/**
	 * 替换右边的第一个按键，没有按键时直接添加
	 */
	public void setRightTop(Gui tool) {
		// Same rebuild as setLeftTop, applied to the right list.
		LinkList node = tRightList.getTopNode();
		int index = 0;
		LinkList newList = new LinkList();
		if (node != null) {
			while (node != null) {
				if (index == 0) {
					newList.addNode(tool);
				} else {
					newList.addNode((GuiItem) node.base);
				}
				node = node.nextNode(node);
				index++;
			}
		} else {
			newList.addNode(tool);
		}
		tRightList = newList;
		averageRect();
	}

	/**
	 * 清空右边按键
	 */
	public void cleanRightTools() {
		tRightList = null;
		tRightList = new LinkList();
	}

	public void cleanLeftAndRight() {
		tLeftList = null;
		tLeftList = new LinkList();
		tRightList = null;
		tRightList = new LinkList();
	}

	/**
	 * 得到左边 右边 按键的字符串
	 */
	public String getLeft(int index) {
		// Walks to the index-th left child and returns its item as a String; a negative or too
		// large index yields null, and a non-String item fails the cast.
		int c = 0;
		LinkList temp = tLeftList.getTopNode();
		while (temp != null) {
			if (c == index) {
				return (String) ((GuiItem) temp.base).item;
			}
			c++;
			temp = temp.nextNode(temp);
		}
		return null;

	}

	public String getRight(int index) {
		int c = 0;
		LinkList temp = tRightList.getTopNode();
		while (temp != null) {
			if (c == index) {
				return (String) ((GuiItem) temp.base).item;
			}
			c++;
			temp = temp.nextNode(temp);
		}
		return null;
	}

	/**
	 * Gives every child an equal slot of width/size, inset one pixel at the sides and two at top
	 * and bottom; left children fill slots from the left edge, right children from the right edge
	 * inward. Width 240 with two left children and one right child gives size 3: left slots start
	 * at left+1 and left+81, the right slot at right-80+1, each 78 wide and height-4 tall.
	 */
	private void averageRect() {
		if (ifReInit) {
			int size = 0;
			if (tLeftList != null) {
				size += tLeftList.getSize();
			}
			if (tRightList != null) {
				size += tRightList.getSize();
			}
			int i = 0;
			LinkList temp = tLeftList.getTopNode();
			while (temp != null) {
				((GuiItem) temp.base).reInitRect(m_rect.m_nLeft + m_rect.m_nWidth * i / size + 1, m_rect.m_nTop + 2,
						m_rect.m_nWidth / size - 2, m_rect.m_nHeight - 4);

				// Only the first left child is recoloured, and only when its item is a String in
				// the listed texts.
				if (i == 0) {
					if (((GuiItem) temp.base).item instanceof String) {
						String text = (String) ((GuiItem) temp.base).item;
						if (text.equals("菜单") || text.equals("登录") || text.equals("登陆") || text.equals("确定") || text.equals("订单")
								|| text.equals("保存") || text.equals("下单") || text.equals("") || text.equals("推荐")
								|| text.equals("重试")) {
							((GuiItem) temp.base).setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
						}
					}
				}

				temp = temp.nextNode(temp);
				i++;
			}
			// Right slots count from 1, so the first right child sits one slot width in from the
			// right edge.
			i = 1;

			temp = tRightList.getTopNode();
			while (temp != null) {
				((GuiItem) temp.base).reInitRect(m_rect.m_nRight - m_rect.m_nWidth * i / size + 1, m_rect.m_nTop + 2,
						m_rect.m_nWidth / size - 2, m_rect.m_nHeight - 4);
				// Likewise only the first right child is recoloured, matched against its own
				// shorter list.
				if (i == 1) {
					if (((GuiItem) temp.base).item instanceof String) {
						String text = (String) ((GuiItem) temp.base).item;
						if (text.equals("返回") || text.equals("退出") || text.equals("取消")) {
							((GuiItem) temp.base).setColors(0x61a4, 0x61a4, 0xfffffe, 0xfffffe, 0xffffff);
						}

					}
				}
				temp = temp.nextNode(temp);
				i++;
			}

		}
	}

	public void setReInit(boolean reInit) {
		this.ifReInit = reInit;
	}

	public void setDrawLine(boolean drawLine) {
		this.hasDrawLine = drawLine;
	}

	public void paint(Graphics g) {
		// Clips to the bar so the background and children stay inside it.
		g.setClip(m_rect.m_nLeft, m_rect.m_nTop, m_rect.m_nWidth, m_rect.m_nHeight);
		// 绘制背景
		if (type == SHOWTYPE_A) {
			DrawTools.FillRect(g, m_rect, color);
		} else if (type == SHOWTYPE_B) {
			if (hasDrawLine) {
				g.drawImage(AppInfo.tools, m_rect.m_nLeft + m_rect.m_nWidth / 2, m_rect.m_nTop + m_rect.m_nHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
		}
		// Children are painted only while both lists exist; the clear methods always replace them
		// with empty lists.
		if (tLeftList != null && tRightList != null) {
			LinkList temp = tLeftList.getTopNode();

			while (temp != null) {
				Gui item = (Gui) temp.base;
				if (item != null) {
					// Background image mode turns off each GuiItem's own background on every paint
					// so the bar image shows through.
					if ((type == SHOWTYPE_B) && (item instanceof GuiItem)) {
						((GuiItem) item).setShowBg(false);
					}
					item.paint(g);
				}
				temp = temp.nextNode(temp);
			}
			temp = tRightList.getTopNode();
			while (temp != null) {
				Gui item = (Gui) temp.base;
				if (item != null) {
					if ((type == SHOWTYPE_B) && (item instanceof GuiItem)) {
						((GuiItem) item).setShowBg(false);
					}
					item.paint(g);
				}
				temp = temp.nextNode(temp);
			}
		}
	}

	/**
	 * Key 6 goes only to the first left child and key 7 only to the first right child; any other
	 * key, or a selected bar, returns false.
	 */
	public boolean onKeyDown(short key) {
		if (isSelected) {
			return false;
		}
		if (key == 6) {
			LinkList temp = tLeftList.getTopNode();
			if (temp != null) {
				if (((Gui) temp.base).onKeyDown(key)) {
					return true;
				}
			}
		} else if (key == 7) {
			LinkList temp = tRightList.getTopNode();
			if (temp != null) {
				if (((Gui) temp.base).onKeyDown(key)) {
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * Hit-tests the bar, then left children before right ones; the search stops at the first child
	 * that contains the point and reports handling it.
	 */
	public boolean onPenDown(short x, short y) {
		if (!isInRect(x, y)) {
			return false;
		}
		if (!isEnable) {
			return false;
		}
		LinkList temp = tLeftList.getTopNode();
		while (temp != null) {
			if (((Gui) temp.base).isInRect(x, y)) {
				if (((Gui) temp.base).onPenDown(x, y)) {
					return true;
				}
			}
			temp = temp.nextNode(temp);
		}
		temp = tRightList.getTopNode();
		while (temp != null) {
			if (((Gui) temp.base).isInRect(x, y)) {
				if (((Gui) temp.base).onPenDown(x, y)) {
					return true;
				}
			}
			temp = temp.nextNode(temp);
		}
		return false;
	}

	/**
	 * Pen release is never consumed by the bar or passed to children.
	 */
	public boolean onPenUp(short x, short y) {
		return false;
	}
}
