/*
 * Bundles one pager page's scroller, image and loading spinner so load listeners can stop the
 * spinner and size the scroller.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallpaperScroller;

public final class ItemHolder {
    final WallpaperPagerAdapter adapter;
    public WallpaperScroller scroller;
    public ImageView imageView;
    public AnimationDrawable loadingAnimation;
    public ImageView loadingView;

    public ItemHolder(WallpaperPagerAdapter adapter) {
        this.adapter = adapter;
    }
}
