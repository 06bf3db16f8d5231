package com.fennelin.util.file;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

	/**
	 * Null-safe; an IOException from close is ignored.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing to do once the stream is finished with
			}
		}
	}
}
