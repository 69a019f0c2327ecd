package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import app.RegisterTest;
import app.Stock;
import customer.CustomerServiceTest;
import gui.Rect;
import pelvebex.HttpTools;
import tools.ColorTools;

public class SettingsTest {
	static void keys(int... k) {
		for (int i = 0; i < k.length; i++)
			RegisterTest.key(k[i]);
	}

	/**
	 * Tile 8: every setting changed and saved (a new network mode asks for a restart) comes back
	 * from the record as the start reads it and shows again; the auto station test saves a station
	 * that answered; 默认设置 changes the screen only; a save with no station list loaded is kept;
	 * 升级 hands the update URL to the device.
	 */
	@Test
	public void settingsKeptTestedAndUpgrade() throws Exception {
		final GeneralView g = CustomerServiceTest.loggedIn();
		keys(Canvas.DOWN, Canvas.RIGHT, Canvas.FIRE);
		SystemView sv = AppInfo.mView.sView;
		int mode = 1 - AppInfo.m_bGprsMode;
		String[] station = AppInfo.QuoteUrls[(sv.cBox4.getCurrentIndex() + 1) % 2];
		keys(Canvas.RIGHT, Canvas.DOWN, Canvas.RIGHT, Canvas.RIGHT, Canvas.DOWN, Canvas.RIGHT, Canvas.DOWN,
				Canvas.RIGHT, Canvas.DOWN, Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE, -6);
		RegisterTest.message(SystemView.st, 2000);

		// the restart: the start reads the record back
		AppInfo.styleColor = 0;
		AppInfo.minkScale = 1;
		AppInfo.updatePreTime = 15;
		AppInfo.m_bGprsMode = (byte) (1 - mode);
		AppInfo.autoTestNetSPeed = 1;
		AppInfo.netStation = "";
		MainView.getStateFromRms();
		assertEquals(0x339900, ColorTools.getUpColor());
		assertEquals(60, AppInfo.updatePreTime);
		assertEquals(mode, AppInfo.m_bGprsMode);
		assertEquals(mode == 1, HttpTools.isWapGateway);
		assertEquals(station[1], AppInfo.netStation);
		assertEquals(0, AppInfo.minkScale);
		assertEquals(0, AppInfo.autoTestNetSPeed);
		keys(-7, Canvas.FIRE);
		sv = AppInfo.mView.sView;
		assertEquals(1, sv.cBox1.getCurrentIndex());
		assertEquals(3, sv.cBox2.getCurrentIndex());
		assertEquals(mode, sv.cBox3.getCurrentIndex());
		assertEquals(station[0], sv.cBox4.getCurChoice());
		assertEquals(0, sv.cBox5.getCurrentIndex());
		assertFalse(sv.gChoiceBox.getSelect());

		keys(Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE, -6);
		RegisterTest.message("修改参数已保存！", 10000);
		AppInfo.netStation = "";
		MainView.getStateFromRms();
		assertEquals(1, AppInfo.autoTestNetSPeed);
		assertTrue(AppInfo.netStation.equals(AppInfo.QuoteUrls[0][1]) || AppInfo.netStation.equals(AppInfo.QuoteUrls[1][1]));

		keys(Canvas.DOWN, Canvas.FIRE);// 默认设置
		assertEquals(0, sv.cBox1.getCurrentIndex());
		assertEquals(1, sv.cBox2.getCurrentIndex());
		keys(-7);
		assertEquals(0x339900, ColorTools.getUpColor());

		AppInfo.appUpdate = "2";
		keys(Canvas.FIRE);
		String[][] urls = AppInfo.QuoteUrls;
		AppInfo.QuoteUrls = null;// no station list loaded; auto selection turned off
		keys(Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE, -6);
		RegisterTest.message("修改参数已保存！", 2000);
		AppInfo.QuoteUrls = urls;
		Rect r = AppInfo.mView.sView.item2.m_rect;// 升级
		AppInfo.mView.onPenDown((short) (r.m_nLeft + r.m_nWidth / 2), (short) (r.m_nTop + r.m_nHeight / 2));
		keys(Canvas.FIRE);// 在线升级
		assertEquals(AppInfo.appUpdateUrl, CustomerServiceTest.requests.lastElement());
		assertTrue(Emu.until(() -> Stock.quit, 6000));
	}
}
