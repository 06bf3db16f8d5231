/*
 * Makes the LruCache measure entries in bytes, so its max size is a byte budget: a 100 x 100
 * ARGB_8888 bitmap has 400 row bytes and costs 40,000.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 按图片占用的字节数计算缓存大小
 */
final class BitmapSizer extends LruCache {

    final BitmapLruCache owner;

    BitmapSizer(BitmapLruCache owner, int size) {
        super(size);
        this.owner = owner;
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
