package infonet;

import java.util.Vector;

public class InfoParser {
	// GAP
	public InfoParser(String url) {
	}

	public InfoParser(byte[] data) {
	}

	public void start() {
	}

	public Vector getInfo() {
		return null;
	}

	public void cleanInfo() {
	}
}
