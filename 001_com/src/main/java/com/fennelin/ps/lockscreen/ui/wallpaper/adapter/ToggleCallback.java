/*
 * Listener that createPageView attaches to each page's WallpaperScroller. onSwitch passes its flag
 * straight to the pager's scrolling. onToggle shows or hides the page content, keeps the action
 * bar visible either way, copies the flag into the global scaling switch and, when hiding, asks
 * the adapter's listener, if set, to close the share panel.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.view.View;

import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.OnToggleListener;

final class ToggleCallback implements OnToggleListener {

	final WallpaperPagerAdapter2 adapter;
	final View contentLayout;
	final View actionBar;

	ToggleCallback(WallpaperPagerAdapter2 adapter, View contentLayout,
			View actionBar) {
		this.adapter = adapter;
		this.contentLayout = contentLayout;
		this.actionBar = actionBar;
	}

	@Override
	public void onSwitch(boolean enabled) {
		adapter.pager.enableScroll(enabled);
	}

	@Override
	public void onToggle(boolean show) {
		contentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		actionBar.setVisibility(View.VISIBLE);
		BitmapUtil.scalingEnabled = show;
		if (!show && adapter.listener != null) {
			adapter.listener.hideSharePanel();
		}
	}
}
