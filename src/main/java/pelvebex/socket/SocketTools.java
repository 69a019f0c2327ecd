package pelvebex.socket;

public class SocketTools {
	// GAP
	public static boolean isNoPush;
	public static long sendTime;
	public boolean isHandClosed;

	public static SocketTools getInstance(SocketReceive receive) {
		return null;
	}

	public boolean isAlive() {
		return false;
	}

	public void SendData(byte[] data) {
	}

	public void closeConn() {
	}

	public void setNull() {
	}
}
