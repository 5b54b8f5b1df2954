/*
 * Turns a byte array into Base64 text split into lines: encodeLines cuts the input into 57-byte
 * chunks and encode maps each chunk into padded groups of four characters.
 */
package com.ralvelix.koo.helper;

/** Base64 encoding (RFC 2045) of byte data, in lines of 76 characters. */
public class Base64Coder {

	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private static final char[] MAP = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/** Encodes the bytes into Base64 lines of 76 characters, each followed by a line separator. */
	public static String encodeLines(byte[] in) {
		StringBuilder buf = new StringBuilder();
		// 57 bytes encode to exactly 76 characters; empty input gives an empty string.
		int lineBytes = 76 / 4 * 3;
		for (int ip = 0; ip < in.length; ip += lineBytes) {
			int l = Math.min(in.length - ip, lineBytes);
			buf.append(encode(in, ip, l));
			buf.append(LINE_SEPARATOR);
		}
		return buf.toString();
	}

	private static char[] encode(byte[] in, int iOff, int iLen) {
		// Example: iLen 1 gives oDataLen 2 and oLen 4, so the output ends "=="; iLen 2 gives
		// oDataLen 3 and one "=".
		int oDataLen = (iLen * 4 + 2) / 3;
		int oLen = ((iLen + 2) / 3) * 4;
		char[] out = new char[oLen];
		int ip = iOff;
		int iEnd = iOff + iLen;
		int op = 0;
		while (ip < iEnd) {
			int i0 = in[ip++] & 0xff;
			int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
			int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
			out[op] = MAP[i0 >>> 2];
			op++;
			out[op] = MAP[((i0 & 3) << 4) | (i1 >>> 4)];
			op++;
			// op has already been advanced here, so positions at or past oDataLen become padding.
			out[op] = op < oDataLen ? MAP[((i1 & 0xf) << 2) | (i2 >>> 6)] : '=';
			op++;
			out[op] = op < oDataLen ? MAP[i2 & 0x3F] : '=';
			op++;
		}
		return out;
	}
}
