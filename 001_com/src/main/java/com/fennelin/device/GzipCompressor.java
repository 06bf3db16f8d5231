/*
 * Gzips the bytes of a string, encoded in the platform default charset, into a byte array. A null
 * or empty string yields null, and if compression throws, the plain uncompressed bytes are
 * returned instead.
 */
package com.fennelin.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipCompressor {
	private static final String logTag = GzipCompressor.class.getName();

    public static byte[] compress(String data) {
		byte[] bytes = null;
		if (data != null && data.length() != 0) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip;
			try {
				gzip = new GZIPOutputStream(bos);
				gzip.write(data.getBytes());
				// Closing the gzip stream writes its trailer into the buffer, so the bytes are
				// copied out only after close.
				gzip.close();
				bytes = bos.toByteArray();
			} catch (IOException e) {
				SdkUtils.logError(logTag + "-compress_", "", e);
				bytes = data.getBytes();
			}
		}
		return bytes;
	}

}
