package com.fennelin.image;

/**
 * Layout ids for the crop screens.
 */
public final class R$layout {
    public static final int image_act_crop_image=0x7f03002f;
    public static final int image_crop_imageview=0x7f030030;
}
