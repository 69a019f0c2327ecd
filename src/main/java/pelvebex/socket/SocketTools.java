package pelvebex.socket;

import app.AppInfo;

import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The quote socket: one connection to the host and port of the quote station (AppInfo.netStation).
 * It reads reply frames (an int L, then L more bytes) and hands each whole frame to the receiver.
 * The server pushes fresh replies to the last request until no-push; a push that repeats the type
 * last handed on is passed only once about updatePreTime seconds (within a second) have gone by.
 */
public class SocketTools implements Runnable {
	public static boolean isNoPush;
	public static long sendTime;
	public boolean isHandClosed;

	private static SocketTools instance;
	private SocketReceive receive;
	private StreamConnection conn;
	private OutputStream out;
	private DataInputStream in;
	private boolean alive;
	private long lastTime;
	private byte lastType;

	private SocketTools(SocketReceive receive) {
		this.receive = receive;
	}

	/**
	 * The open socket, or a new one that connects in its own thread and calls ConnOk once it can
	 * send.
	 */
	public static SocketTools getInstance(SocketReceive receive) {
		if (instance == null) {
			instance = new SocketTools(receive);
			AppInfo.startSokect = true;
			new Thread(instance).start();
		}
		return instance;
	}

	public void run() {
		try {
			String host = AppInfo.netStation;
			if (host.startsWith("http://")) {
				host = host.substring(7);
			}
			if (host.indexOf('/') >= 0) {
				host = host.substring(0, host.indexOf('/'));
			}
			if (host.indexOf(':') < 0) {
				host += ":80";
			}
			conn = (StreamConnection) Connector.open("socket://" + host);
			out = conn.openOutputStream();
			in = conn.openDataInputStream();
			alive = true;
			isNoPush = false;
			sendTime = System.currentTimeMillis();
			receive.ConnOk();
			while (true) {
				int len = in.readInt();
				byte[] frame = new byte[len + 4];
				frame[0] = (byte) (len >> 24);
				frame[1] = (byte) (len >> 16);
				frame[2] = (byte) (len >> 8);
				frame[3] = (byte) len;
				in.readFully(frame, 4, len);
				long now = System.currentTimeMillis();
				if (isNoPush) {
					continue;
				}
				if (lastTime < sendTime || frame[5] != lastType
						|| (AppInfo.updatePreTime > 0 && now - lastTime > AppInfo.updatePreTime * 1000L - 1000)) {
					lastTime = now;
					lastType = frame[5];
					receive.process(frame);
				}
			}
		} catch (Exception e) {
			closeConn();
			if (!isHandClosed) {
				if (instance == this) {
					setNull();
				}
				receive.processError(e.toString());
			}
		}
	}

	public boolean isAlive() {
		return alive;
	}

	public void SendData(byte[] data) {
		try {
			if (alive) {
				out.write(data);
				out.flush();
			}
		} catch (Exception e) {
			closeConn();
		}
	}

	public void closeConn() {
		alive = false;
		try {
			if (conn != null) {
				conn.close();
				out.close();
				in.close();
			}
		} catch (Exception e) {
		}
	}

	public void setNull() {
		instance = null;
	}
}
