/*
 * Checks the quote wire format from the client's side: UnPackHead packs a no-push request and
 * unpacks plain and gzip replies built by reply, and SocketTools reassembles and filters frames
 * written by a local server socket.
 */
package talriria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

import app.AppInfo;
import app.Emu;
import dataStructure.DefHash;
import pelvebex.socket.SocketReceive;
import pelvebex.socket.SocketTools;

/** The quote frames of stubs/README.md as the client packs, reads and frames them. */
public class QuoteWireTest {
	/** A reply frame: int length, version, type, zip flag, pack type, int body length, 0, body. */
	static byte[] reply(int type, int packType, byte[] body, boolean zip) throws Exception {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(head);
		h.writeByte(1);
		h.writeByte(type);
		h.writeByte(zip ? 1 : 0);
		h.writeByte(packType);
		h.writeInt(body.length);
		byte[] rest = body;
		// A zipped reply gzips the head together with the body, so the inflated data begins with
		// the head again and the body starts at 8, not 13.
		if (zip) {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			OutputStream g = new GZIPOutputStream(z);
			g.write(head.toByteArray());
			g.write(body);
			g.close();
			rest = z.toByteArray();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		// The length counts everything after itself: eight head bytes, the zero byte and rest; a
		// plain 20-byte body gives 29 and a 33-byte frame whose body starts at 13 (4 + 8 + 1).
		o.writeInt(9 + rest.length);
		o.write(head.toByteArray());
		o.writeByte(0);
		o.write(rest);
		return out.toByteArray();
	}

	@Test
	public void noPushIsAPackedRequestOfType64() {
		DefHash.m_nSessionID = new byte[16];
		byte[] noPush = new byte[28];
		noPush[3] = 23;
		noPush[4] = noPush[5] = noPush[6] = noPush[24] = noPush[27] = 1;
		noPush[25] = 2;
		noPush[26] = 64;
		assertArrayEquals(noPush, UnPackHead.pack(64, new byte[] { 1 }));
	}

	@Test
	public void unpacksPlainAndZippedReplies() throws Exception {
		byte[] body = new byte[2000];
		for (int i = 0; i < body.length; i++)
			body[i] = (byte) (i * 7);
		// One UnPackHead is reused, so the second unpack must replace the type, pack type, zip
		// flag and start left by the first.
		UnPackHead h = new UnPackHead();
		h.unpack(reply(45, 3, Arrays.copyOf(body, 20), false), 0);
		assertEquals(45, h.getRequestType());
		assertEquals(3, h.m_nMinPackType);
		assertFalse(h.isZip);
		assertEquals(13, h.getStartPos());
		assertArrayEquals(Arrays.copyOf(body, 20), Arrays.copyOfRange(h.getData(), 13, h.getData().length));
		h.unpack(reply(43, 2, body, true), 0);
		assertEquals(43, h.getRequestType());
		assertEquals(2, h.m_nMinPackType);
		assertTrue(h.isZip);
		assertEquals(8, h.getStartPos());
		assertArrayEquals(body, Arrays.copyOfRange(h.getData(), 8, h.getData().length));
	}

	/**
	 * Frames split across reads come out whole; a push repeating the last type within
	 * updatePreTime is held back, one of another type passes, and none after no-push.
	 */
	@Test
	public void socketHandsOnWholeFrames() throws Exception {
		// Port 0 takes any free port; netStation points the client at it before getInstance is
		// called.
		final ServerSocket ss = new ServerSocket(0);
		AppInfo.netStation = "http://127.0.0.1:" + ss.getLocalPort() + "/v2cnservice";
		AppInfo.updatePreTime = 15;
		final Vector got = new Vector();
		final byte[] a = reply(43, 0, new byte[] { 1, 2, 3 }, false), c = reply(46, 0, new byte[] { 4 }, false);
		SocketTools.getInstance(new SocketReceive() {
			public void process(byte[] data) {
				got.addElement(data);
			}

			public void processError(String error) {
			}

			public void ConnOk() {
			}
		});
		Socket s = ss.accept();
		OutputStream out = s.getOutputStream();
		// Six bytes, then a pause, so the client first reads a frame cut just past its length
		// field and must wait for the rest.
		out.write(a, 0, 6);
		out.flush();
		Thread.sleep(200);
		out.write(a, 6, a.length - 6);
		// The same type-43 frame again within updatePreTime is held back and type 46 passes, so
		// exactly a and c arrive.
		out.write(a);
		out.write(c);
		out.flush();
		Emu.until(new Emu.Cond() {
			public boolean ok() {
				return got.size() >= 2;
			}
		}, 5000);
		// With no-push set, a further frame must not be handed on; the sleep gives it time to show
		// up before the count is checked.
		SocketTools.isNoPush = true;
		out.write(c);
		out.flush();
		Thread.sleep(300);
		assertEquals(2, got.size());
		assertArrayEquals(a, (byte[]) got.elementAt(0));
		assertArrayEquals(c, (byte[]) got.elementAt(1));
		s.close();
		ss.close();
	}
}
