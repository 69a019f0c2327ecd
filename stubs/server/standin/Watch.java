package standin;

import java.io.DataInputStream;

// GAP
class Watch {
	static Quotes.Packet packet(byte type, DataInputStream args) throws Exception {
		return null;
	}
}
