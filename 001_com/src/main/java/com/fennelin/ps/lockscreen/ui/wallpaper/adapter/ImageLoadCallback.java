/*
 * Finishes a wallpaper page once its image load ends. The loading animation is stopped and its
 * indicator hidden whether or not the load worked. Only on success does it set the scroll range
 * from the image width, show the content and action bar, turn on global scaling and ask the
 * adapter's listener, if one is set, to show the share panel.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.OnSwitchListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallpaperScroller;

final class ImageLoadCallback implements OnSwitchListener {
	final WallpaperPagerAdapter2 adapter;
	final AnimationDrawable bg;
	final ImageView imageLoading;
	final WallpaperScroller scroller;
	final View contentLayout;
	final View actionBar;

	ImageLoadCallback(WallpaperPagerAdapter2 adapter, AnimationDrawable bg,
			ImageView imageLoading, WallpaperScroller scroller,
			View contentLayout, View actionBar) {
		this.adapter = adapter;
		this.bg = bg;
		this.imageLoading = imageLoading;
		this.scroller = scroller;
		this.contentLayout = contentLayout;
		this.actionBar = actionBar;
	}

	@Override
	public void onImageLoaded(boolean success, int imageWidth) {
		bg.stop();
		imageLoading.setVisibility(View.GONE);
		// On failure only the indicator goes away, and the action bar that createPageView set to
		// GONE stays hidden.
		if (success) {
			scroller.setTargetScroll(imageWidth);
			contentLayout.setVisibility(View.VISIBLE);
			actionBar.setVisibility(View.VISIBLE);
			BitmapUtil.scalingEnabled = true;
			if (adapter.listener != null) {
				adapter.listener.showSharePanel();
			}
		}
	}
}
