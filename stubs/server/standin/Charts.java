package standin;

import java.io.DataInputStream;

// GAP
class Charts {
	static Quotes.Packet packet(byte type, DataInputStream args) throws Exception {
		return null;
	}
}
