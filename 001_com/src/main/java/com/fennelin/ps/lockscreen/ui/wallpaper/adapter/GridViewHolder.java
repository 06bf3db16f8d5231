/*
 * Caches the left and right cells of one wallpaper grid row on the row's tag for reuse.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

final class GridViewHolder {
    public WallPaperGridItemView leftCell;
    public WallPaperGridItemView rightCell;

    final WallpaperGridAdapter owner;

    GridViewHolder(WallpaperGridAdapter adapter) {
        super();
        owner = adapter;
    }
}
