/*
 * Given to type 1003 pages by the pager adapter: once the bitmap arrives, the page's scroller
 * targets the bitmap's width, while other loader events keep the parent's default handling.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class WallpaperWidthLoadListener extends SimpleImageLoadingListener {
    final ItemHolder holder;
    final WallpaperPagerAdapter adapter;

    WallpaperWidthLoadListener(WallpaperPagerAdapter adapter, ItemHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.scroller.setTargetScroll(loadedImage.getWidth());
    }

}
