/*
 * Installed as the display options' pre-processor by the pager adapter; null or recycled bitmaps
 * are returned unchanged so only a usable bitmap is ever scaled.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;

/**
 * Runs BitmapUtil.scaleToScreenHeight on decoded bitmaps for type 1003 pages.
 */
final class WallpaperBitmapProcessorFirst implements BitmapProcessor {

    final WallpaperPagerAdapter adapter;

    WallpaperBitmapProcessorFirst(WallpaperPagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final Bitmap process(Bitmap bitmap) {
        return (bitmap == null || bitmap.isRecycled()) ? bitmap : BitmapUtil.scaleToScreenHeight(bitmap);
    }
}
