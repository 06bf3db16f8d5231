/*
 * Blurs a mutable copy of the bitmap in the same config with radius 20 through the native code,
 * leaving the input unchanged.
 */
package com.fennelin.ls.common.module.common.image.blur;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

/**
 * 模糊bitmap，返回新的
 */
public final class BlurHelper {

    @SuppressLint("NewApi")
    public static Bitmap blur(Bitmap bitmap) {
        Bitmap mBitmap2 = bitmap.copy(bitmap.getConfig(), true);
        ImageBlur.blurBitMap(mBitmap2, 20);
        return mBitmap2;
    }
}
