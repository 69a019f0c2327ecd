package ChoiceGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.Emu;

public class ChoiceGroupDemoTest {
	@BeforeClass
	public static void start() {
		Emu.start("ChoiceGroup.newmidlet");
		assertTrue(Emu.until(() -> ((newcanvas) Emu.current()).cg.getOptionFocused().isFocus(), 10000));
	}

	/**
	 * The demo: down moves the focus and scrolls the options with the bar when the focus leaves
	 * the view, up scrolls back, a tap on an option's check box or fire chooses it, a tap on the bar
	 * scrolls the options with it.
	 */
	@Test
	public void keysScrollAndATapChooses() {
		newcanvas c = (newcanvas) Emu.current();
		ChoiceGroup cg = c.cg;
		assertEquals(11, cg.optionCount);
		assertEquals(0, cg.focusedIndex);
		int top = cg.m_rect.m_nTop;

		c.keyPressed(-2);
		assertEquals(1, cg.focusedIndex);
		assertEquals(0, cg.scroll.getCorPos());
		while (cg.scroll.getCorPos() == 0 && cg.focusedIndex < 10) {
			c.keyPressed(-2);
		}
		assertTrue(cg.focusedIndex < 10);
		assertEquals(ChoiceItem.perHeight, cg.scroll.getCorPos());
		assertEquals(top - ChoiceItem.perHeight, cg.m_rect.m_nTop);
		assertTrue(cg.getOptionFocused().isFocus());

		ChoiceItem f = cg.getOptionFocused();
		c.pointerPressed(f.m_rect.m_nLeft + f.getChoosedFieldWidth() / 2, f.m_rect.m_nTop + ChoiceItem.perHeight / 2);
		assertEquals(cg.focusedIndex, cg.getChooseIndex());
		assertTrue(f.isChoosed);
		c.pointerPressed(f.m_rect.m_nRight - 5, f.m_rect.m_nTop + 2);
		assertEquals(f, cg.getOptionChoosed());

		for (int i = 0; i < 11; i++) {
			c.keyPressed(-1);
		}
		assertEquals(0, cg.focusedIndex);
		c.keyPressed(-5);
		assertEquals(0, cg.getChooseIndex());
		assertTrue(cg.scroll.getCorPos() < ChoiceItem.perHeight);
		assertEquals(top - cg.scroll.getCorPos(), cg.m_rect.m_nTop);

		c.pointerPressed(cg.scroll.m_rect.m_nLeft + 2, cg.scroll.m_rect.m_nBottom - 1);
		assertEquals(cg.scroll.getCount() - cg.scroll.getPageSize(), cg.scroll.getCorPos());
		assertEquals(top - cg.scroll.getCorPos(), cg.m_rect.m_nTop);
	}

	/**
	 * Groups stacked in a console: up from the second group's first option leaves one option
	 * focused, down past the view scrolls the groups, and scrolled groups paint all of the console
	 * and nothing below it.
	 */
	@Test
	public void consoleFocusScrollsAndPaintsInside() {
		ChoiceGroupConsole c = new ChoiceGroupConsole(0, 20, 240, 200);
		c.setItemOptionColor(0, 0, 0, 0, 0xFFFFFF, 0xFFFFFF);
		String[] g = { "T", "a", "b", "c" };
		c.setData(new String[][] { g, g, g });
		for (int i = 0; i < 4; i++) {
			c.onKeyDown((short) (i < 3 ? 2 : 1));
		}
		assertFalse(c.cg[1].getOptionFocused().isFocus());
		for (int i = 0; i < 6; i++) {
			c.onKeyDown((short) 2);
		}
		assertTrue(c.scroll.getCorPos() > 0);
		Image im = Image.createImage(240, 320);
		c.paint(im.getGraphics());
		ChoiceItem o = c.cg[1].getOptionFocused();
		int[] p = new int[2];
		im.getRGB(p, 0, 1, o.m_rect.m_nRight - 2, o.m_rect.m_nTop + 1, 1, 1);
		im.getRGB(p, 1, 1, 10, 300, 1, 1);
		assertEquals(0xFFFFFF, p[0] & 0xFFFFFF);
		assertEquals(0xFFFFFF, p[1] & 0xFFFFFF);
	}
}
