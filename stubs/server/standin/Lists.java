package standin;

import java.io.DataInputStream;

// GAP
class Lists {
	static Quotes.Packet packet(byte type, DataInputStream args) throws Exception {
		return null;
	}
}
