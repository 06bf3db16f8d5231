/*
 * Loads the JNI_ImageBlur native library on first use. Both methods return void, so results come
 * back only through the passed array or bitmap.
 */
package com.fennelin.ls.common.module.common.image.blur;

import android.graphics.Bitmap;

/**
 * 图像模糊
 */
public class ImageBlur {

    static {
        System.loadLibrary("JNI_ImageBlur");
    }

    public static native void blurIntArray(int[] pixels, int w, int h,
                                           int blurRadius);

    public static native void blurBitMap(Bitmap bitmap, int blurRadius);
}
