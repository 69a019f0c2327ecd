/*
 * unGZip skips the gzip header, sizes the output buffer from the trailer's length field and
 * decodes deflate blocks until the one marked last. bits() reads the stream least-significant bit
 * first through bitBuf and bitCnt, and each block type writes into out through room(), which grows
 * it. The decoding state lives in instance fields, so one GZip object must not decode two bodies
 * at the same time.
 */
package pelvebex;

/**
 * Inflates a gzip body (a gzip header and trailer around deflate blocks: stored, fixed and
 * dynamic Huffman) in plain Java, as MIDP has no java.util.zip. Any other body is handed back
 * unchanged.
 */
public class GZip {
	/**
	 * Deflate base lengths and extra-bit counts for length symbols 257 to 285, followed by the
	 * same for the 30 distance symbols.
	 */
	private static final int[] LBASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31, 35, 43, 51,
			59, 67, 83, 99, 115, 131, 163, 195, 227, 258 };
	private static final int[] LEXT = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4,
			5, 5, 5, 5, 0 };
	private static final int[] DBASE = { 1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193, 257, 385,
			513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
	private static final int[] DEXT = { 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10,
			10, 11, 11, 12, 12, 13, 13 };
	/** The order in which a dynamic block sends the code length code lengths. */
	private static final int[] ORDER = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15 };

	private byte[] in;
	private int pos;
	private int bitBuf;
	private int bitCnt;
	private byte[] out;
	private int outLen;

	public byte[] unGZip(byte[] data) {
		// Anything shorter than the 10-byte header plus the 8-byte trailer, or lacking the gzip
		// magic and method 8, is returned as it came.
		if (data == null || data.length < 18 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b
				|| data[2] != 8) {
			return data;
		}
		in = data;
		int flags = data[3];
		pos = 10;
		// Optional header fields by flag bit: 4 an extra field with a 2-byte little-endian length,
		// 8 a zero-terminated name, 16 a zero-terminated comment, 2 a 2-byte header CRC.
		if ((flags & 4) != 0) {
			pos += 2 + ((data[10] & 0xff) | (data[11] & 0xff) << 8);
		}
		if ((flags & 8) != 0) {
			while (data[pos++] != 0) {
			}
		}
		if ((flags & 16) != 0) {
			while (data[pos++] != 0) {
			}
		}
		if ((flags & 2) != 0) {
			pos += 2;
		}
		int n = data.length;
		// The last 4 bytes give the uncompressed size little-endian; a size that is zero, negative
		// or over 1032 times the input is replaced by four times the input, and room() grows the
		// buffer when that is short.
		int size = (data[n - 4] & 0xff) | (data[n - 3] & 0xff) << 8 | (data[n - 2] & 0xff) << 16
				| (data[n - 1] & 0xff) << 24;
		out = new byte[size > 0 && size < n * 1032 ? size : n * 4];
		outLen = 0;
		bitBuf = 0;
		bitCnt = 0;
		int last;
		do {
			last = bits(1);
			int type = bits(2);
			if (type == 0) {
				stored();
			} else if (type == 1) {
				fixed();
			} else if (type == 2) {
				dynamic();
			} else {
				throw new RuntimeException("bad deflate block");
			}
		} while (last == 0);
		byte[] result = new byte[outLen];
		System.arraycopy(out, 0, result, 0, outLen);
		in = null;
		out = null;
		return result;
	}

	private int bits(int need) {
		int val = bitBuf;
		while (bitCnt < need) {
			val |= (in[pos++] & 0xff) << bitCnt;
			bitCnt += 8;
		}
		// Leftover bits stay in bitBuf for the next call: bits(3) with 0b10110 buffered returns
		// 0b110 and keeps 0b10.
		bitBuf = val >> need;
		bitCnt -= need;
		return val & ((1 << need) - 1);
	}

	private void room(int len) {
		if (outLen + len > out.length) {
			// Grows to at least double, so many one-byte writes cause few copies.
			byte[] b = new byte[Math.max(out.length * 2, outLen + len)];
			System.arraycopy(out, 0, b, 0, outLen);
			out = b;
		}
	}

	private void stored() {
		// A stored block starts on a byte boundary, so buffered bits are dropped; the 4 bytes
		// skipped are LEN and its complement.
		bitBuf = 0;
		bitCnt = 0;
		int len = (in[pos] & 0xff) | (in[pos + 1] & 0xff) << 8;
		pos += 4;
		room(len);
		System.arraycopy(in, pos, out, outLen, len);
		pos += len;
		outLen += len;
	}

	/** A canonical Huffman code from code lengths: {count of each length, symbols in code order}. */
	private static int[][] build(int[] length, int off, int n) {
		// Symbols of length 0 are counted but get no slot; offs holds where each length's symbols
		// start, so symbols of equal length stay in increasing order.
		int[] count = new int[16];
		int[] symbol = new int[n];
		for (int s = 0; s < n; s++) {
			count[length[off + s]]++;
		}
		int[] offs = new int[16];
		for (int len = 1; len < 15; len++) {
			offs[len + 1] = offs[len] + count[len];
		}
		for (int s = 0; s < n; s++) {
			if (length[off + s] != 0) {
				symbol[offs[length[off + s]]++] = s;
			}
		}
		return new int[][] { count, symbol };
	}

	private int decode(int[][] h) {
		int code = 0;
		int first = 0;
		int index = 0;
		// Reads one bit per length: first is the first code of this length and index the number of
		// shorter codes, so a code below first + count is a symbol of this length.
		for (int len = 1; len < 16; len++) {
			code |= bits(1);
			int count = h[0][len];
			if (code - count < first) {
				return h[1][index + (code - first)];
			}
			index += count;
			first = (first + count) << 1;
			code <<= 1;
		}
		throw new RuntimeException("bad deflate code");
	}

	private void codes(int[][] lencode, int[][] distcode) {
		while (true) {
			int sym = decode(lencode);
			if (sym < 256) {
				room(1);
				out[outLen++] = (byte) sym;
			} else if (sym == 256) {
				return;
			} else {
				sym -= 257;
				int len = LBASE[sym] + bits(LEXT[sym]);
				sym = decode(distcode);
				int dist = DBASE[sym] + bits(DEXT[sym]);
				room(len);
				for (int i = 0; i < len; i++) {
					// Copies byte by byte so an overlapping match repeats: after "a", distance 1
					// and length 4 write four more "a".
					out[outLen] = out[outLen - dist];
					outLen++;
				}
			}
		}
	}

	private void fixed() {
		int[] length = new int[318];
		for (int s = 0; s < 318; s++) {
			// Fixed lengths: literals 0-143 take 8 bits, 144-255 take 9, 256-279 take 7, 280-287
			// take 8, and entries 288-317 give the 30 distance codes 5 bits each.
			length[s] = s < 144 ? 8 : s < 256 ? 9 : s < 280 ? 7 : s < 288 ? 8 : 5;
		}
		codes(build(length, 0, 288), build(length, 288, 30));
	}

	private void dynamic() {
		// A dynamic block header gives 257-288 literal/length lengths, 1-32 distance lengths and
		// 4-19 code length code lengths sent in ORDER.
		int nlen = bits(5) + 257;
		int ndist = bits(5) + 1;
		int ncode = bits(4) + 4;
		int[] length = new int[19];
		for (int i = 0; i < ncode; i++) {
			length[ORDER[i]] = bits(3);
		}
		int[][] lencode = build(length, 0, 19);
		length = new int[nlen + ndist];
		int index = 0;
		while (index < nlen + ndist) {
			int sym = decode(lencode);
			if (sym < 16) {
				length[index++] = sym;
			} else {
				int len = 0;
				// 16 repeats the previous length 3-6 times, 17 writes 3-10 zeros and 18 writes
				// 11-138 zeros; literal and distance lengths form one run, split at nlen.
				if (sym == 16) {
					len = length[index - 1];
					sym = 3 + bits(2);
				} else if (sym == 17) {
					sym = 3 + bits(3);
				} else {
					sym = 11 + bits(7);
				}
				while (sym-- > 0) {
					length[index++] = len;
				}
			}
		}
		codes(build(length, 0, nlen), build(length, nlen, ndist));
	}
}
