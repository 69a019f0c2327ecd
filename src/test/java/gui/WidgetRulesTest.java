package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.AppInfo;
import app.Emu;
import listctrl.GuiListCtrl;
import tools.FontTools;

public class WidgetRulesTest {
	/** Records the id object of the last callback and counts them. */
	static class Rec implements GuiCallBackListener {
		Object id;
		int n;

		public void onCallBack(Object o) {
			id = o;
			n++;
		}
	}

	/** The device's fonts come from the emulator; fonts set up as MainCanvas does. */
	@BeforeClass
	public static void device() {
		Emu.start("ChoiceGroup.newmidlet");
		FontTools.Init(FontTools.getFont(), "汉字");
		AppInfo.fontHeight = FontTools.getHeight();
		AppInfo.m_font = FontTools.getFont();
	}

	static short s(int v) {
		return (short) v;
	}

	static void tap(Gui g, Gui on) {
		g.onPenDown(s(on.m_rect.m_nLeft + 2), s(on.m_rect.m_nTop + 2));
	}

	static GuiButton button(int y, Rec r, Object id) {
		GuiButton b = new GuiButton(5, y, 60, 20);
		b.setLable("按钮");
		b.setListener(r, id);
		return b;
	}

	/** A form as RegView builds it: focus skips the disabled text boxes, 5 and taps fire the focused button's own id. */
	@Test
	public void focusMovesOverEnabledItemsOnly() {
		Rec r = new Rec();
		Object idA = new Integer(1), idB = new Integer(2);
		GuiFocusPanle p = new GuiFocusPanle(0, 0, 240, 300);
		GuiTextBox t1 = new GuiTextBox(5, 0, 200, 40), t2 = new GuiTextBox(5, 100, 200, 40);
		t1.setData("说明");
		t1.setEnable(false);
		t2.setData("说明");
		t2.setEnable(false);
		GuiButton a = button(60, r, idA), b = button(160, r, idB);
		a.setFocus(true);
		p.addItem(t1);
		p.addItem(a);
		p.addItem(t2);
		p.addItem(b);

		assertTrue(p.onKeyDown(s(2)));
		assertTrue(b.isFocus());
		assertFalse(a.isFocus() || t2.isFocus());
		assertFalse(p.onKeyDown(s(2)));
		assertTrue(b.isFocus());
		p.onKeyDown(s(5));
		assertSame(idB, r.id);
		assertTrue(p.onKeyDown(s(1)));
		assertFalse(p.onKeyDown(s(1)));
		assertTrue(a.isFocus() && !t1.isFocus());

		tap(p, t2);
		assertTrue(a.isFocus());
		assertEquals(1, r.n);
		tap(p, b);
		assertTrue(b.isFocus() && !a.isFocus());
		assertSame(idB, r.id);
		assertEquals(2, r.n);
		b.setEnable(false);
		p.onKeyDown(s(5));
		assertEquals(2, r.n);
	}

	static GuiItem item(String s, Rec r, Object id) {
		GuiItem i = new GuiItem(0, 0, 1, 1);
		i.setItem(s);
		i.setListener(r, id);
		return i;
	}

	/**
	 * The frame's stack: the top shown layer takes input first; the open pop menu keeps 1/2/5 and
	 * lets 7 through to the bar's right item; soft keys and taps call back with each item's id.
	 */
	@Test
	public void layersAndListenerIds() {
		Rec r = new Rec();
		Object menuId = new Integer(1), midId = new Integer(2), exitId = new Integer(3), p1Id = new Integer(4), p2Id = new Integer(5);
		GuiLayerPanle layer = new GuiLayerPanle(0, 0, 240, 320);
		ToolsBar bar = new ToolsBar(new Rect(0, 288, 240, 32));
		GuiItem menu = item("菜单", r, menuId), mid = item("自", r, midId), exit = item("退出", r, exitId);
		bar.setLeftTools(menu);
		bar.setLeftTools(mid);
		bar.setRightTools(exit);
		PopMenu pm = new PopMenu(0, 188, 100, 100);
		PopMenuItem p1 = new PopMenuItem(1, 1, 1, 1), p2 = new PopMenuItem(1, 1, 1, 1);
		p1.create((byte) 0, (byte) 1, "最近浏览", false);
		p1.setlistener(r, p1Id);
		p2.create((byte) 0, (byte) 2, "退出系统", false);
		p2.setlistener(r, p2Id);
		pm.setMenuItem(p1);
		pm.setMenuItem(p2);
		pm.setShow(false);
		layer.appendLayer(bar);
		layer.appendLayer(pm);

		assertTrue(layer.onKeyDown(s(6)));
		assertSame(menuId, r.id);
		assertTrue(layer.onKeyDown(s(7)));
		assertSame(exitId, r.id);
		tap(layer, mid);
		assertSame(midId, r.id);
		assertFalse(layer.onKeyDown(s(5)));

		pm.setShow(true);
		pm.reinit();
		assertTrue(layer.onKeyDown(s(2)));
		assertTrue(p2.isFocus() && !p1.isFocus());
		assertTrue(layer.onKeyDown(s(5)));
		assertSame(p2Id, r.id);
		assertTrue(layer.onKeyDown(s(7)));
		assertSame(exitId, r.id);
		tap(layer, p1);
		assertSame(exitId, r.id);
		layer.onPenDown(s(p1.getRect().m_nLeft + 2), s(p1.getRect().m_nTop + 2));
		assertSame(p1Id, r.id);

		int n = r.n;
		menu.setEnable(false);
		pm.setShow(false);
		assertFalse(layer.onKeyDown(s(6)));
		assertEquals(n, r.n);
	}

	/** setCorPos never calls back; keys step and stop at the ends; needCallBack(false) eats one callback; taps jump. */
	@Test
	public void scrollPosition() {
		Rec r = new Rec();
		Object id = new Integer(7);
		GuiScrollbar sb = new GuiScrollbar(225, 0, 15, 100, AppInfo.VERTICAL);
		sb.setCount(10);
		sb.setPageSize(4);
		sb.setStep(1);
		sb.setListener(r, id);
		sb.setCorPos(3);
		assertEquals(0, r.n);
		sb.onKeyDown(s(2));
		assertSame(id, r.id);
		assertEquals(4, sb.getCorPos());
		assertEquals(3, sb.getPrePos());
		assertTrue(sb.isMoveDown() && sb.stepCount() == 1);
		for (int i = 0; i < 5; i++) {
			sb.onKeyDown(s(2));
		}
		assertEquals(6, sb.getCorPos());
		sb.needCallBack(false);
		sb.onKeyDown(s(1));
		assertEquals(6, r.n);
		sb.onKeyDown(s(1));
		assertEquals(7, r.n);
		assertTrue(sb.isMoveUp() && sb.getCorPos() == 4);
		sb.onPenDown(s(230), s(99));
		assertEquals(6, sb.getCorPos());
		sb.onPenDown(s(230), s(0));
		assertEquals(0, sb.getCorPos());

		// A text box scrolls only when its text overflows, and lets the key go at the end.
		GuiTextBox t = new GuiTextBox(0, 0, 100, AppInfo.fontHeight * 3);
		t.setData("短");
		assertFalse(t.bShowScrollbar || t.onKeyDown(s(2)));
		t.setData("一\r二\r三\r四\r五\r六\r七\r八");
		assertTrue(t.bShowScrollbar);
		int moves = 0;
		while (t.onKeyDown(s(2))) {
			moves++;
		}
		assertTrue(moves > 0 && moves < 8);
		assertTrue(t.onKeyDown(s(1)));

		// A list's rows page down when the selection leaves the window; past the last row the listener is asked for more.
		GuiListCtrl l = new GuiListCtrl(new Rect(0, 0, 240, 200));
		l.setHeadData(new String[] { "名称", "现价" }, -1);
		int rows = l.getShowMaxRow() + 2;
		for (int i = 0; i < rows; i++) {
			l.addData(0, "股票" + i, 0xffffff);
			l.addData(1, "1.00", 0xff0000);
		}
		l.setListener(r, id);
		for (int i = 1; i < l.getShowMaxRow(); i++) {
			assertTrue(l.onKeyDown(s(2)));
		}
		assertEquals(0, l.getStartRowID());
		assertTrue(l.onKeyDown(s(2)));
		assertEquals(l.getShowMaxRow(), l.getStartRowID());
		assertTrue(l.ifPageDown);
		l.ifPageDown = false;
		l.onKeyDown(s(2));
		int n = r.n;
		assertFalse(l.onKeyDown(s(2)));
		assertTrue(l.ifBottom);
		assertEquals(n + 1, r.n);
		assertEquals(rows - 1, l.getSelectRowIndex());
	}

	/** The home grid: arrows move the mark and stop at the edges, 5 and taps fire, clean() keeps the choice. */
	@Test
	public void imageGridKeepsItsChoice() {
		Rec r = new Rec();
		Object id = new Integer(9);
		GuiImageGrid g = new GuiImageGrid(0, 22, 240, 240);
		Image[] tiles = new Image[9];
		for (int i = 0; i < 9; i++) {
			tiles[i] = Image.createImage(100, 100);
		}
		g.appendImage(tiles);
		g.setSelectIndex(4);
		g.setListener(r, id);
		g.onKeyDown(s(1));
		g.onKeyDown(s(1));
		assertEquals(1, g.getSelectIndex());
		g.onKeyDown(s(4));
		g.onKeyDown(s(2));
		g.onKeyDown(s(2));
		g.onKeyDown(s(2));
		assertEquals(8, g.getSelectIndex());
		assertTrue(g.onKeyDown(s(5)));
		assertSame(id, r.id);
		g.onPenDown(s(5), s(22 + 85));
		assertEquals(3, g.getSelectIndex());
		assertEquals(2, r.n);
		g.clean();
		assertTrue(g.isNull());
		assertEquals(3, g.getSelectIndex());
		assertFalse(g.onKeyDown(s(5)));
	}

	/** The topmost and bottommost rows of img that hold a pixel of colour c; {-1, -1} when none does. */
	static int[] rows(Image img, int c) {
		int w = img.getWidth(), h = img.getHeight();
		int[] px = new int[w * h], r = { -1, -1 };
		img.getRGB(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++) {
			if ((px[i] & 0xffffff) == c) {
				r[0] = r[0] < 0 ? i / w : r[0];
				r[1] = i / w;
			}
		}
		return r;
	}

	/**
	 * A list built empty or blank, or cleaned, takes keys; one that fits below its top has no bar
	 * over its items; deleting the focused last item hands 5 to the item above.
	 */
	@Test
	public void listOfItems() {
		Rec r = new Rec();
		GuiList l = new GuiList(0, 150, 240, 150);
		l.setListener(r, null);
		l.init(new String[] { " ", "" });
		assertFalse(l.onKeyDown(s(5)));
		l.clean();
		l.paint(Image.createImage(240, 320).getGraphics());
		l.onKeyDown(s(2));
		l.init(new String[] { "一", "二", "三", "四", "五" });
		l.onPenDown(s(236), s(150 + AppInfo.fontHeight + 6 + 2));
		assertEquals(1, l.getCurIndex());
		l.setIndex(4);
		l.deleteItem(4);
		assertTrue(l.onKeyDown(s(5)));
		assertEquals(3, l.getCurIndex());
		assertEquals(1, r.n);
	}

	/**
	 * A check box paints before its text is set; keys pick as taps do (one item in SINGLE mode,
	 * toggled in MULTIPLE); only the focused item's lines are painted in the selection colour.
	 */
	@Test
	public void choiceBoxes() {
		Image img = Image.createImage(240, 320);
		new GuiChoiceBox(5, 5, 100, 20).paint(img.getGraphics());
		GuiMultipleChoiceBox b = new GuiMultipleChoiceBox(new Rect(0, 0, 240, 320));
		GuiMultipleChoiceBox.ChoiceBoxItem c = b.item;
		b.onKeyDown(s(5));
		b.onKeyDown(s(2));
		b.onKeyDown(s(5));
		assertTrue(!c.isSeled[0] && c.isSeled[1]);
		c.setMode(GuiMultipleChoiceBox.ChoiceBoxItem.MULTIPLE);
		b.onKeyDown(s(5));
		assertFalse(c.isSeled[1]);

		b.paint(img.getGraphics());
		int line = c.iShowHeight, first = c.paintY + (c.showTitle.length + c.showIndex[1]) * line;
		int[] sel = rows(img, 0xff00ff);
		assertTrue(sel[0] >= first && sel[1] < first + (c.showIndex[2] - c.showIndex[1]) * line);
	}

	/**
	 * Price rows built from a Rect: keys keep the selection on the rows shown, the mark follows the
	 * window and an unfocused paint keeps the row, a tap below the last row keeps the selection.
	 */
	@Test
	public void priceLines() {
		int fh = AppInfo.fontHeight + 2;
		GuiLines l = new GuiLines(new Rect(0, 0, 240, fh * 4 + 3));
		String[][] rows = new String[10][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new String[] { "价" + i, "10." + i, "100" };
		}
		l.setType(2);
		l.setContents(rows, 1, true);
		for (int i = 0; i < 8; i++) {
			l.onKeyDown(s(2));
		}
		assertEquals("10.8", l.getPrice());
		Image img = Image.createImage(240, 320);
		l.paint(img.getGraphics());
		assertEquals("10.8", l.getPrice());
		assertEquals(2 * fh, rows(img, 0xc0c0c0)[0]);
		l.onPenDown(s(5), s(fh * 4 + 1));
		assertEquals("10.8", l.getPrice());
	}

	/**
	 * A table with both bars: taps on the horizontal bar scroll the columns; deleted rows leave no
	 * stale vertical bar; a start row past a short list stays 0.
	 */
	@Test
	public void tableBarsFollowItsRows() {
		Image img = Image.createImage(240, 320);
		GuiListCtrl l = new GuiListCtrl(new Rect(0, 0, 240, 200));
		String[] heads = { "名称", "现价", "涨跌", "涨幅", "成交量", "成交额" };
		l.setHeadData(heads, -1);
		int n = l.getShowMaxRow() + 2;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < heads.length; j++) {
				l.addData(j, j == 0 ? "股票" + i : "12345.67", 0xffffff);
			}
		}
		l.paint(img.getGraphics());
		l.onPenDown(s(215), s(190));
		assertTrue(l.getStartCol() > 0);
		for (int i = 0; i < 3; i++) {
			l.deleteItem(0);
		}
		l.paint(img.getGraphics());
		l.onPenDown(s(230), s(190));
		assertEquals(0, l.getStartRowID());
		l.setRowStart(1);
		assertEquals(0, l.getStartRowID());
	}

	/**
	 * Widgets placed or built otherwise: a code pad away from the left edge takes the tapped key's
	 * own column; a ticker and a title bar built from a Rect scroll and take titles.
	 */
	@Test
	public void placedAndBuiltFromRect() {
		GuiChangeCode pad = new GuiChangeCode(20, 0, 200, 320);
		pad.onPenDown(s(20 + 200 / 6 + 1 - 3), s(pad.ntop + (AppInfo.fontHeight << 1) + 2));
		assertEquals("600", pad.getInput());

		TitleCtrl t = new TitleCtrl(new Rect(0, 0, 240, 20));
		t.appendTitle("行情");
		assertEquals("行情", t.getTitleList().getTopNode().base);

		final GuiTicker k = new GuiTicker(new Rect(0, 300, 240, 20));
		k.tx = k.m_rect.m_nRight - 5;
		assertTrue(Emu.until(() -> k.tx < k.m_rect.m_nRight - 5, 3000));
	}
}
