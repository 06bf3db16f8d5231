/*
 * Holds a row's two grid item views for LocalWallpaperGridAdapter, kept in the row view's tag.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

/**
 * View Holder
 * 
 * 
 */
final class LocalGridViewHolder {

	WallPaperGridItemView leftItem;//左侧条目
	/**
	 * Hidden on the last row when the item count is odd.
	 */
	WallPaperGridItemView rightItem;//右侧条目

	/**
	 * The adapter argument is not used. getView fills the fields.
	 */
	LocalGridViewHolder(LocalWallpaperGridAdapter adapter){} 
	
}
