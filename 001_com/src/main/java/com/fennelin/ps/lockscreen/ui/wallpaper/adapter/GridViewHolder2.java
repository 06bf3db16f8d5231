package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

/**
 * View Holder
 * 
 * 
 */
final class GridViewHolder2 {

	WallPaperGridItemView leftItem;//左侧条目
	WallPaperGridItemView rightItem;//右侧条目

	/**
	 * The adapter argument is not used. getView fills the fields.
	 */
	GridViewHolder2(WallpaperGridAdapter2 adapter){} 
	
}
