package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

final class BeautyDayRefreshListener implements com.handmark.pulltorefresh.library.i {
    final WallpaperBeautyDayFrag fragment;

    BeautyDayRefreshListener(WallpaperBeautyDayFrag frag) {
        fragment = frag;
    }

    /**
     * Pull-up to load more; does nothing once the server reports no further pages.
     */
    @Override
    public final void a() {
        if (fragment.hasMore) {
            fragment.loadPage();
        }
    }
}
