/*
 * Computes the MD5 digest of a byte array and returns it as text from HexEncoder, or an empty
 * string when MD5 is unavailable.
 */
package com.fennelin.util.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算消息摘要(MD5-MessageDigest)
 * 
 *
 */
public final class Md5Hasher {
	/**
	 * 计算MD5消息摘要
	 * 
	 * @param theInput
	 * @return 摘要字符串 失败返回""
	 */
	public static String computeMd5(byte[] theInput) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(theInput);
			return HexEncoder.encode(digest.digest());
		} catch (NoSuchAlgorithmException e) {

		}
		return "";
	}

}
