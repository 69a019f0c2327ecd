package ChoiceGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.Emu;

public class ChoiceGroupDemoTest {
	/**
	 * The demo: down moves the focus and scrolls the options with the bar when the focus leaves
	 * the view, up scrolls back, a tap on an option's check box or fire chooses it, a tap on the bar
	 * scrolls the options with it.
	 */
	@Test
	public void keysScrollAndATapChooses() {
		Emu.start("ChoiceGroup.newmidlet");
		assertTrue(Emu.until(() -> ((newcanvas) Emu.current()).cg.getOptionFocused().isFocus(), 10000));
		newcanvas c = (newcanvas) Emu.current();
		ChoiceGroup_2 cg = c.cg;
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
}
