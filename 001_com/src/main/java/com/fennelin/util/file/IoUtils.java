/*
 * Delegates closing to Universal Image Loader's IoUtils.closeSilently.
 */
package com.fennelin.util.file;

import java.io.Closeable;

public final class IoUtils {

	/**
	 * Null-safe; a failure to close is ignored.
	 */
	public static void closeQuietly(Closeable closeable) {
		com.nostra13.universalimageloader.utils.IoUtils.closeSilently(closeable);
	}
}
