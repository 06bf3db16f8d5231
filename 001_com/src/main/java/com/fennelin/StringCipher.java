/*
 * Scrambles a string by XOR with a repeating key, and derives a fixed-length id from the scrambled
 * form by MD5, so the same input always gives the same id.
 */
package com.fennelin;

import com.fennelin.util.digest.Md5Hasher;

/**
 * Keeps a stored value (a phone number) out of plain sight.
 */
public final class StringCipher {

	/**
	 * Lower-case letters only: a digit XOR one of them gives a printable character from '@' to
	 * '_', and the high bits of any char are left as they are.
	 */
	private static final String KEY = "qhtfzmwbkrpexs";

	/**
	 * XORs each char with the key, so applying it twice gives back the original; null stays null.
	 */
	public static String crypt(String text) {
		if (text == null) {
			return null;
		}
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The key repeats every KEY.length() chars, so char 14 uses the same key char as char
			// 0.
			chars[i] ^= KEY.charAt(i % KEY.length());
		}
		return new String(chars);
	}

	/**
	 * MD5 hex of the encoded value's UTF-8 bytes; null stays null.
	 */
	public static String toId(String encoded) {
		if (encoded == null) {
			return null;
		}
		try {
			return Md5Hasher.computeMd5(encoded.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}
}
