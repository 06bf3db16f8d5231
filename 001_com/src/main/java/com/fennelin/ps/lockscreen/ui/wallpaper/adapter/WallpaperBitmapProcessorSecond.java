package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.graphics.Bitmap;

import com.c.a.b.g.a_2;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;

/**
 * Runs BitmapUtil.process on decoded bitmaps for pages of any type other than 1003.
 */
final class WallpaperBitmapProcessorSecond implements a_2 {
    final WallpaperPagerAdapter adapter;

    WallpaperBitmapProcessorSecond(WallpaperPagerAdapter wallpaperpageradapter) {
        super();
        adapter = wallpaperpageradapter;
    }

    @Override
    public final Bitmap a(Bitmap bitmap) {
        // Null and recycled bitmaps pass through unchanged.
        return (bitmap == null || bitmap.isRecycled()) ? bitmap : BitmapUtil.process(bitmap);
    }
}
