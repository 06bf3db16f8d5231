package com.fennelin.image;

/**
 * View ids used in the crop layouts. They must match the ids generated for the layouts.
 */
public final class R$id {
    public static final int CropImageView=0x7f0c00ec;
    public static final int CropOverlayView=0x7f0c00ee;
    public static final int ImageView_image=0x7f0c00ed;
    public static final int btn_cancel=0x7f0c00ea;
    public static final int btn_confirm=0x7f0c00eb;
    public static final int off=0x7f0c0031;
    public static final int on=0x7f0c0032;
    public static final int onTouch=0x7f0c0033;
}
