package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import pelvebex.HttpTools;

public class SettingsRecordTest {
	/** The settings record that 系统设置 saves comes back whole at the next start. */
	@Test
	public void settingsRecordComesBack() {
		Emu.start("app.Stock");
		// the first start waits on the operator list, with the record store open
		Emu.until(() -> AppInfo.mView != null && Emu.current() == AppInfo.mCanvas, 20000);
		AppInfo.styleColor = 1;
		AppInfo.updatePreTime = 30;
		AppInfo.m_bGprsMode = 1;
		AppInfo.minkScale = 0;
		AppInfo.autoTestNetSPeed = 0;
		AppInfo.netStation = "station|http://127.0.0.1:1/v2cnservice";
		MainView.saveStateToRms();
		AppInfo.styleColor = AppInfo.updatePreTime = AppInfo.m_bGprsMode = AppInfo.minkScale = 9;
		AppInfo.netStation = "";
		HttpTools.isWapGateway = false;
		MainView.getStateFromRms();
		assertEquals(1, AppInfo.styleColor);
		assertEquals(30, AppInfo.updatePreTime);
		assertEquals(1, AppInfo.m_bGprsMode);
		assertEquals(0, AppInfo.minkScale);
		assertEquals(0, AppInfo.autoTestNetSPeed);
		assertEquals("station|http://127.0.0.1:1/v2cnservice", AppInfo.netStation);
		assertTrue(HttpTools.isWapGateway);
	}
}
