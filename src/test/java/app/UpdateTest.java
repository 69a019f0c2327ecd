/*
 * Checks that an Update=2 control document makes the app prompt for an update, then hand the
 * update JAD address to MicroEmulator's message listener and quit on 確定.
 */
package app;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class UpdateTest {
	/** A stand-in announcing Update 2: the prompt shows, and 确定 hands over the URL and quits. */
	@Test
	public void updatePromptOpensUrlAndQuits() throws Exception {
		// The edited control.txt goes to a fresh temporary directory, so the file in
		// standin.Server.data is left unchanged.
		File dir = Files.createTempDirectory("standin").toFile();
		String control = new String(Files.readAllBytes(new File(standin.Server.data, "control.txt").toPath()),
				StandardCharsets.UTF_8);
		Files.write(new File(dir, "control.txt").toPath(),
				control.replace("Update=1", "Update=2").getBytes(StandardCharsets.UTF_8));
		// Set before the app starts, so the control fetch that follows the operator pick reads the
		// edited copy.
		standin.Server.data = dir;
		final String[] opened = new String[1];
		Message.addListener((level, title, text, e) -> opened[0] = text);
		Emu.start("app.Stock");
		Emu.until(() -> Emu.current() == AppInfo.mCanvas && "确定".equals(AppInfo.mView.gView.tBar.getLeft(0)), 20000);
		RegisterTest.key(Canvas.FIRE);
		assertTrue(Emu.until(() -> Emu.current() instanceof InfoPanel, 20000));
		((InfoPanel) Emu.current()).keyReleased(-6);
		assertTrue(Emu.until(() -> Stock.quit, 10000));
		assertTrue(opened[0], opened[0].endsWith(standin.Server.base() + "/update/Stock.jad"));
	}
}
