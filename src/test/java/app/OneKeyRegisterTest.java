package app;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import view.RegView;

public class OneKeyRegisterTest {
	/** 一键登录: the random id goes out by SMS, and activation finds the phone that sent it. */
	@Test
	public void oneKeyRegistration() throws Exception {
		System.setProperty("sms.sender", "13700001111");
		RegisterTest.start();
		RegisterTest.message("您还没有注册，请注册", 20000);
		RegisterTest.key(Canvas.FIRE);
		RegisterTest.message("注册激活成功!", 25000);
		assertEquals("13700001111", RegView.getRegPhone());
	}
}
