/*
 * Caches one class-grid row's two images and names on the row's tag so recycled rows skip view
 * lookups.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ClassViewHolder {
    ImageView leftImage;
    ImageView rightImage;
    TextView leftName;
    TextView rightName;

    final WallpaperClassGridAdapter owner;

    ClassViewHolder(WallpaperClassGridAdapter owner) {
        super();
        this.owner = owner;
    }
}
