package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import renriVio.ParseVC;
import tools.Rms;
import tools.StringTools;

public class StartTest {
	static String record(byte tag) {
		Vector v = Rms.getInstance().getItemAllVector(tag);
		return v.size() == 0 ? null : new String((byte[]) v.elementAt(0));
	}

	/**
	 * First start: the operator list, a pick fetches the control document through the stand-in
	 * (the splash lights each step), which is stored, and registration takes over. A later fetch
	 * through the WAP gateway keeps the network mode.
	 */
	@Test
	public void firstStartFetchesControlThenRegistration() throws Exception {
		Emu.start("app.Stock");
		assertTrue(Emu.until(() -> Emu.current() == AppInfo.mCanvas
				&& "确定".equals(AppInfo.mView.gView.tBar.getLeft(0)), 20000));
		assertEquals(null, record(Rms.RMS_HAS_SELECTED_OPERATOR));
		RegisterTest.key(Canvas.DOWN);
		RegisterTest.key(Canvas.FIRE);
		assertTrue(Emu.until(() -> AppInfo.mView.regView != null
				&& AppInfo.mView.gView.show.hasObject(AppInfo.mView.regView), 20000));
		String base = standin.Server.base();
		assertEquals(base + "/activateReg.do?", AppInfo.m_sReg);
		assertTrue(Emu.until(() -> "CU".equals(record(Rms.RMS_HAS_SELECTED_OPERATOR)), 5000));
		Vector contrl = StringTools.cutString(record(Rms.RMS_CONTRL), "|||");
		assertEquals(43, contrl.size());
		assertEquals(base + "/userAuthentication.do?", contrl.elementAt(25));
		// asked at the code's own address, the stand-in has it use HTTP (wap), not the quote socket
		assertEquals(1, ((byte[]) Rms.getInstance().getItemAllVector(Rms.RMS_SYSTEMSET).elementAt(0))[2]);
		assertTrue(AppInfo.initSteps[1] && AppInfo.initSteps[2]);

		AppInfo.ifCancel = false;
		ParseVC.firstData = true;
		new ParseVC(null, AppInfo.QuoteUrls).getData();
		assertTrue(Emu.until(() -> !ParseVC.firstData && AppInfo.ifCancel, 10000));
		assertEquals(1, AppInfo.m_bGprsMode);
	}
}
