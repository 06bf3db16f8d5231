package com.fennelin.image;

/**
 * Dimension resource ids, bound to the generated resource table, so they must not be edited by
 * hand.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin=0x7f0b0000;
    public static final int activity_vertical_margin=0x7f0b0001;
    public static final int image_bottombar_height=0x7f0b0023;
    public static final int image_list_size=0x7f0b0024;
    public static final int location_txt_marginbottom=0x7f0b0030;
    public static final int location_txt_marginbottom2=0x7f0b0031;
    public static final int location_txt_size=0x7f0b0032;
    public static final int titlebar_height=0x7f0b008a;
}
