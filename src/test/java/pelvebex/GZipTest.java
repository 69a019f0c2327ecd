/*
 * Builds gzip streams with java.util.zip at chosen compression levels and checks that GZip.unGZip
 * returns the original bytes. The cases cover stored, fixed and dynamic Huffman blocks, and a
 * header with a file name. A body without a gzip header must come back as the very same array.
 */
package pelvebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class GZipTest {
	static byte[] gzip(byte[] data, final int level) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// GZIPOutputStream takes no level, so this subclass sets one on its protected Deflater in
		// an instance initializer.
		GZIPOutputStream z = new GZIPOutputStream(b) {
			{
				def.setLevel(level);
			}
		};
		z.write(data);
		z.close();
		return b.toByteArray();
	}

	/** Stored, fixed and dynamic Huffman blocks, and a header that carries a file name. */
	@Test
	public void inflatesGzipStreams() throws Exception {
		byte[] small = "涨跌 600000 浦发银行 600000".getBytes("UTF-8");
		assertArrayEquals(small, new GZip().unGZip(gzip(small, Deflater.DEFAULT_COMPRESSION)));

		ByteArrayOutputStream mixed = new ByteArrayOutputStream();
		// The fixed seed makes the data repeatable. Repeated text mixed with random bytes is meant
		// to produce dynamic Huffman blocks.
		Random r = new Random(7);
		for (int i = 0; i < 3000; i++) {
			mixed.write(("600" + r.nextInt(1000) + "|浦发银行|" + r.nextInt(99999) + "\n").getBytes("UTF-8"));
			mixed.write(r.nextInt(256));
		}
		byte[] big = mixed.toByteArray();
		assertArrayEquals(big, new GZip().unGZip(gzip(big, Deflater.BEST_COMPRESSION)));
		// NO_COMPRESSION writes stored blocks.
		assertArrayEquals(big, new GZip().unGZip(gzip(big, Deflater.NO_COMPRESSION)));

		byte[] z = gzip(small, Deflater.DEFAULT_COMPRESSION);
		byte[] named = new byte[z.length + 5];
		System.arraycopy(z, 0, named, 0, 10);
		// Byte 3 is the gzip FLG byte, and 8 sets FNAME. The zero-terminated name is placed after
		// the 10-byte fixed header, and the rest of the stream is shifted 5 bytes along.
		named[3] = 8;
		System.arraycopy("a.gz\0".getBytes("UTF-8"), 0, named, 10, 5);
		System.arraycopy(z, 10, named, 15, z.length - 10);
		assertArrayEquals(small, new GZip().unGZip(named));
	}

	@Test
	public void plainBodyComesBackUnchanged() throws Exception {
		byte[] plain = "<control><Update>1</Update></control>".getBytes("UTF-8");
		// assertSame requires the input array itself to be returned, not a copy.
		assertSame(plain, new GZip().unGZip(plain));
	}
}
