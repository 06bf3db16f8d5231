/*
 * Hex-encodes byte arrays for the digest package.
 */
package com.fennelin.util.digest;

/**
 * 字节数组转十六进制字符串
 */
final class HexEncoder {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Two lower-case hex digits per byte, high nibble first.
	 */
	static String encode(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// For a negative byte the shift sign-extends, and & 0x0f keeps only the high nibble:
			// -1 gives 15, so 0xff prints "ff".
			out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
		}
		return new String(out);
	}
}
