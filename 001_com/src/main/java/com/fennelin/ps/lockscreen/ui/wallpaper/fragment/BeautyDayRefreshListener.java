/*
 * Loads the next page as a non-refresh load whenever the last list item becomes visible, unless
 * the fragment has marked paging as exhausted.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

final class BeautyDayRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final WallpaperBeautyDayFrag fragment;

    BeautyDayRefreshListener(WallpaperBeautyDayFrag frag) {
        fragment = frag;
    }

    @Override
    public final void onLastItemVisible() {
        if (!fragment.noMoreData) {
            fragment.loadData(false);
        }
    }
}
