package com.vendor.lib.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for com.vendor.lib.util.StreamCloser (served by no registry): closes a stream, if any,
 * and ignores a failure to close it.
 */
public final class StreamCloser {

    private StreamCloser() {
    }

    public static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing is left to do with a stream that won't close
            }
        }
    }
}
