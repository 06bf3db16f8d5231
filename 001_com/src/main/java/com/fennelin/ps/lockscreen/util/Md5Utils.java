/*
 * Computes a file's MD5 digest as a lowercase hexadecimal string, reading it in 1024-byte chunks.
 */
package com.fennelin.ps.lockscreen.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Utils {

    /**
     * 获取文件的md5
     */
    public static String getFileMd5(File file) {
        String value = null;
        // Returns null for anything that is not a regular file, or when opening or reading fails.
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            int len = 1024;
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                int count;
                while ((count = in.read(buffer, 0, len)) != -1) {
                    digest.update(buffer, 0, count);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return value;
            }

            // Signum 1 makes the digest a positive number; toString(16) drops leading zero digits,
            // so a digest starting with byte 0x0a yields 31 characters instead of 32.
            BigInteger bi = new BigInteger(1, digest.digest());
            // 将BigInteger转成字符串，由于默认是十进制，传入16表示十六进制
            value = bi.toString(16);
            // 获取文件的MD5的值
        }
        return value;
    }
}
