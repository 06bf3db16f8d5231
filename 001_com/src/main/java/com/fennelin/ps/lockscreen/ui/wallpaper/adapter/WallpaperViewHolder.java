/*
 * Caches the views of one WallpaperAdapter row: a grid row fills leftItem and rightItem, a
 * recommended row fills thumbs, nameView and descView, and the other fields stay unset.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

import java.util.ArrayList;
import java.util.List;

final class WallpaperViewHolder {
    final WallpaperAdapter adapter;
    public WallPaperGridItemView leftItem;
    public WallPaperGridItemView rightItem;
    public List<ImageView> thumbs;
    TextView nameView;
    TextView descView;

    WallpaperViewHolder(WallpaperAdapter adapter) {
        this.adapter = adapter;
        thumbs = new ArrayList<ImageView>(4);
    }
}
