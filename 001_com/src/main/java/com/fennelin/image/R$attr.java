package com.fennelin.image;

/**
 * Custom attribute ids. These are referenced by the ids in the CropImageView styleable array.
 */
public final class R$attr {
    public static final int aspectRatioX=0x7f010008;
    public static final int aspectRatioY=0x7f010009;
    public static final int dividerWidth=0x7f01000b;
    public static final int fixAspectRatio=0x7f010007;
    public static final int guidelines=0x7f010006;
    public static final int imageResource=0x7f01000a;
}
