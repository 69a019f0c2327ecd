package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * The quote server of the stand-in (see Server): the frames of stubs/README.md, over HTTP
 * (/v2cnservice) and over the quote socket, where the answer to the last request is pushed again
 * every few seconds until no-push. Watch, Lists and Charts compute the bodies.
 */
class Quotes {
	static final int PUSH_MS = 5000;

	/** One reply: its type, pack type and body. */
	static class Packet {
		byte type, packType;
		byte[] body;

		Packet(int type, int packType, byte[] body) {
			this.type = (byte) type;
			this.packType = (byte) packType;
			this.body = body;
		}
	}

	static Server.Reply answer(Server.Request r) throws Exception {
		return new Server.Reply(200, "application/octet-stream", reply(r.body));
	}

	/** The reply frame to one request frame, or null for no-push. */
	static byte[] reply(byte[] frame) throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
		in.skipBytes(24);
		in.readByte();
		int n = in.readUnsignedByte();
		byte type = in.readByte();
		byte[] args = new byte[Math.max(0, n - 1)];
		in.readFully(args);
		if (type == 64)
			return null;
		Packet p = packet(type, new DataInputStream(new ByteArrayInputStream(args)));
		if (p == null)
			p = new Packet(45, 0, ("不支持的请求" + type).getBytes(StandardCharsets.UTF_8));
		return frame(p);
	}

	static Packet packet(byte type, DataInputStream args) throws Exception {
		switch (type) {
		case 43:
		case 46:
			return Watch.packet(type, args);
		case 44:
		case 47:
		case 50:
		case 51:
		case 52:
		case 53:
		case 56:
			return Lists.packet(type, args);
		default:
			return Charts.packet(type, args);
		}
	}

	static byte[] frame(Packet p) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(head);
		h.writeByte(1);
		h.writeByte(p.type);
		boolean zip = p.body.length > 1024;
		h.writeByte(zip ? 1 : 0);
		h.writeByte(p.packType);
		h.writeInt(p.body.length);
		byte[] rest;
		if (zip) {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			GZIPOutputStream g = new GZIPOutputStream(z);
			g.write(head.toByteArray());
			g.write(p.body);
			g.close();
			rest = z.toByteArray();
		} else {
			rest = p.body;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.writeInt(9 + rest.length);
		o.write(head.toByteArray());
		o.writeByte(0);
		o.write(rest);
		return out.toByteArray();
	}

	/** The quote socket: request frames in, reply frames out, pushed until no-push. */
	static void socket(InputStream in, final OutputStream out) throws Exception {
		final DataInputStream d = new DataInputStream(in);
		final byte[][] last = new byte[1][];
		Thread push = new Thread("standin-push") {
			public void run() {
				try {
					while (true) {
						Thread.sleep(PUSH_MS);
						byte[] f;
						synchronized (last) {
							f = last[0] == null ? null : reply(last[0]);
							if (f != null)
								out.write(f);
						}
					}
				} catch (Exception e) {
					// connection gone
				}
			}
		};
		push.setDaemon(true);
		push.start();
		try {
			while (true) {
				int len = d.readInt();
				byte[] f = new byte[len + 5];
				f[0] = (byte) (len >>> 24);
				f[1] = (byte) (len >>> 16);
				f[2] = (byte) (len >>> 8);
				f[3] = (byte) len;
				d.readFully(f, 4, len + 1);
				synchronized (last) {
					byte[] r = reply(f);
					last[0] = r == null ? null : f;
					if (r != null)
						out.write(r);
					out.flush();
				}
			}
		} finally {
			push.interrupt();
		}
	}

	/** A 1-byte length and the UTF-8 bytes (the bodies' str). */
	static void str(DataOutputStream o, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		o.writeByte(b.length);
		o.write(b);
	}

	static String str(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readUnsignedByte()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
