package com.fennelin.image;

/**
 * Colour resource ids. The numbers are resolved only through the app resource table, so they must
 * stay in sync with the resources.
 */
public final class R$color {
    public static final int black_a20=0x7f0a0006;
    public static final int black_a30=0x7f0a0007;
    public static final int black_a40=0x7f0a0008;
    public static final int black_a60=0x7f0a0009;
    public static final int black_a70=0x7f0a000a;
    public static final int black_translucent=0x7f0a000d;
    public static final int crop_bottom_bg=0x7f0a0017;
    public static final int filter_selected=0x7f0a0020;
    public static final int image_edit_num_txtcolor=0x7f0a0029;
    public static final int image_edit_txtcolor=0x7f0a002a;
    public static final int location_bg=0x7f0a0033;
    public static final int rb_color_nor=0x7f0a003d;
    public static final int rb_color_pre=0x7f0a003e;
    public static final int rb_txt_selector=0x7f0a00a9;
    public static final int titlebar_color=0x7f0a005c;
    public static final int titlebar_color_nor=0x7f0a005d;
    public static final int white_a90=0x7f0a009a;
}
