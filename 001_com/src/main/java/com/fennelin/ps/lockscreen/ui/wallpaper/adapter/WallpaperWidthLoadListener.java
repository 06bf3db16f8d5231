package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.f.c;

/**
 * Sets the scroll range from the width of a local thumbnail.
 */
final class WallpaperWidthLoadListener extends c {
    final ItemHolder holder;
    final WallpaperPagerAdapter adapter;

    WallpaperWidthLoadListener(WallpaperPagerAdapter wallpaperpageradapter, ItemHolder itemholder) {
        super();
        adapter = wallpaperpageradapter;
        holder = itemholder;
    }

    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
        // Assumes a non-null bitmap on completion.
        holder.scroller.setTargetScroll(loadedImage.getWidth());
    }

}
