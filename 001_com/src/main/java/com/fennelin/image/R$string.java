package com.fennelin.image;

/**
 * String resource ids. They must match the generated table.
 */
public final class R$string {
    public static final int cancel=0x7f070067;
    public static final int filter=0x7f07006e;
    public static final int galler=0x7f070070;
    public static final int locating=0x7f070083;
    public static final int location=0x7f070084;
    public static final int send=0x7f0700a3;
    public static final int watermark=0x7f0700e4;
}
