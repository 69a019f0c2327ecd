package pelvebex;

import java.io.OutputStream;

public class IOTools {
	/**
	 * Writes all of b to out and flushes it. Returns false when the stream fails; the stream is
	 * not closed here.
	 */
	public static boolean write(OutputStream out, byte[] b) {
		try {
			out.write(b);
			out.flush();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
