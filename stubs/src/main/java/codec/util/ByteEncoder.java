package codec.util;

import java.util.Base64;

/**
 * Stand-in for codec.util.ByteEncoder (served by no registry): encodes bytes as Base64 text
 * (standard alphabet, no line breaks), handed on to java.util.Base64.
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
