package com.fennelin.image;

/**
 * Animation resource ids. The values must match the generated resource table of the app.
 */
public final class R$anim {
    public static final int border_anim_bottom_in=0x7f040004;
    public static final int border_anim_bottom_out=0x7f040005;
    public static final int border_anim_top_in=0x7f040006;
    public static final int border_anim_top_out=0x7f040007;
    public static final int left_out_anim=0x7f04000c;
}
