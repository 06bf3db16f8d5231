package com.fennelin.util.file;

import com.vendor.lib.util.StreamCloser;

import java.io.Closeable;

public final class IoUtils {

	/**
	 * Null-safe; an IOException from close is ignored.
	 */
	public static void closeQuietly(Closeable closeable) {
		StreamCloser.close(closeable);
	}
}
