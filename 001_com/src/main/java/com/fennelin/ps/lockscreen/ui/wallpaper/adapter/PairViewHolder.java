/*
 * Caches a row's left and right wallpaper views so WallpaperPairAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

/**
 * 壁纸列表页，一个条目view：含左右壁纸item
 * 
 * 
 */
final class PairViewHolder {

	public WallPaperGridItemView leftView;//左壁纸view
	public WallPaperGridItemView rightView;//右壁纸view

	PairViewHolder(WallpaperPairAdapter adapter){}

}
