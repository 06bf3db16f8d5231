/*
 * Scroll listener that requests the next comment page once scrolling stops with the last row
 * visible, footer included, and the fragment's hasMore flag set.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.widget.AbsListView;

final class CommentScrollListener implements AbsListView.OnScrollListener {

    final WallpaperCommentListFrag fragment;

    CommentScrollListener(WallpaperCommentListFrag frag) {
        fragment = frag;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int count = view.getCount();
            if (view.getLastVisiblePosition() == count - 1) {
                // loadComments returns early while a request is in flight, so repeated idle events
                // do not stack requests.
                if (fragment.hasMore) {
                    fragment.loadComments();
                }
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
