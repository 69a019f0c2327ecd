package trade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class TradeOperTest {
	/**
	 * Head lines, then a table cut at TAB; the session a login names stays for later answers
	 * that name none; an answer without table leaves m_sData null and keeps NULs in the message;
	 * fewer than four lines is no answer.
	 */
	@Test
	public void readsAnswers() throws Exception {
		TradeOper op = new TradeOper();
		Field session = TradeOper.class.getDeclaredField("session");
		session.setAccessible(true);
		TradeHead h = new TradeHead();
		TradeResultBodyPackBase b = new TradeResultBodyPackBase();
		assertTrue(op.read("0000\n1\nab12\n\n证券名称\t证券代码\n浦江银行\t600000", h, b));
		assertEquals("0000", b.m_sResultCode);
		assertEquals("1", h.NextPages);
		assertEquals("", b.m_sResultMsg);
		assertArrayEquals(new String[][] { { "证券名称", "证券代码" }, { "浦江银行", "600000" } }, b.m_sData);
		assertEquals("ab12", session.get(op));

		h = new TradeHead();
		b = new TradeResultBodyPackBase();
		assertTrue(op.read("1002\n0\n\n交易密码错误\0请重试", h, b));
		assertEquals("1002", b.m_sResultCode);
		assertEquals("0", h.NextPages);
		assertEquals("交易密码错误\0请重试", b.m_sResultMsg);
		assertNull(b.m_sData);
		assertEquals("ab12", session.get(op));

		assertFalse(op.read("0000\n0\n", new TradeHead(), new TradeResultBodyPackBase()));
	}
}
