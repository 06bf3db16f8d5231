/*
 * Scroll listener that asks the owning fragment for the next page once scrolling stops with the
 * final row on screen, unless noMoreData is set.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.widget.AbsListView;

final class BeautyDayScrollListener implements AbsListView.OnScrollListener {

    final WallpaperBeautyDayFrag fragment;

    BeautyDayScrollListener(WallpaperBeautyDayFrag frag) {
        fragment = frag;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int count = view.getCount();
            // The check runs only at idle, so a fling sends at most one request when it stops
            // rather than one per scroll frame.
            if (view.getLastVisiblePosition() == count - 1) {
                if (!fragment.noMoreData) {
                    fragment.loadData(false);
                }
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
