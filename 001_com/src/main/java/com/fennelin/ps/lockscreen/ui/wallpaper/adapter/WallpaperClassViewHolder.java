/*
 * View references for one wallpaper class row, kept for reuse: the name, the count icons, the more
 * button and the preview container with its preview views.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别条目视图holder
 * 
 * 
 */
final class WallpaperClassViewHolder {

	TextView nameView;// 类别名称控件
	List<ImageView> countIcons;// 壁纸数量icon控件
	ImageView moreButton;// 更多按钮
	View wallpapersContainer;// 壁纸预览container
	List<WallPaperGridItemView> previewViews;// 壁纸预览控件

	/**
	 * The adapter argument is not read; only the two empty lists are created, for getView to fill.
	 */
	WallpaperClassViewHolder(WallpaperClassAdapter adapter) {
		// Capacity four matches the four count icons and four preview views added in getView.
		countIcons = new ArrayList<ImageView>(4);
		previewViews = new ArrayList<WallPaperGridItemView>(4);
	}
}
