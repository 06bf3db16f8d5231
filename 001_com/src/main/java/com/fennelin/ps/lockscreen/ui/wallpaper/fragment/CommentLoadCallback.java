/*
 * Applies one page of a comment list request to the comment fragment. On success it replaces the
 * adapter's items on page 1 and appends them on later pages, sets the footer from hasMore, and
 * increments page. Failure or a non-OK response shows an error and sets footer state 5; on page 1
 * it also falls back to comments cached in the local store.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.ErrorMessages;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperComment;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperCommentListResponse;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperCommentDao;

import java.util.List;

final class CommentLoadCallback implements DataCallback {

    final WallpaperCommentListFrag fragment;

    CommentLoadCallback(WallpaperCommentListFrag frag) {
        fragment = frag;
    }

    /**
     * Only page 1 is replaced from the cache, so comments already shown from later pages stay when
     * a later page fails.
     */
    private void refreshComments() {
        if (fragment.page == 1) {
            List<WallpaperComment> list = WallpaperCommentDao.findByWallpaper(fragment.wallpaper.wallpaperId);
            fragment.commentAdapter.getItems().clear();
            fragment.commentAdapter.getItems().addAll(list);
            fragment.commentAdapter.notifyDataSetChanged();
        }
    }

    private void finishLoading() {
        fragment.loading = false;
        fragment.loadingAnimation.stop();
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void fail(VolleyError error) {
        finishLoading();
        String errorMsg = ErrorMessages.getVolleyErrorMessage(error);
        fragment.showMessage(errorMsg);
        fragment.footerView.setState(5, "额...网络不给力哦，再刷新几次吧~");
        refreshComments();
    }

    @Override
    public final void success(Object result) {
        finishLoading();
        WallpaperCommentListResponse commentListResponse = (WallpaperCommentListResponse) result;
        // hasMore is read before isOk is checked, so it is updated even when the response reports
        // an error.
        fragment.hasMore = commentListResponse.hasMore;
        if (commentListResponse.isOk()) {
            if (fragment.page == 1) {
                fragment.commentAdapter.getItems().clear();
            }
            fragment.commentAdapter.getItems().addAll(commentListResponse.results);
            fragment.commentAdapter.notifyDataSetChanged();
            if (fragment.page == 1) {
                // Scrolls back to the top so that a first page replacing the old items starts at
                // its first comment.
                fragment.listView.setSelection(0);
            }
            if (fragment.hasMore) {
                fragment.footerView.setState(0);
            } else {
                // An empty first page with nothing more to load gets its own message instead of
                // the plain end state.
                if (fragment.page == 1 && commentListResponse.results.isEmpty()) {
                    fragment.footerView.setState(4, "这里空空如也诶，快来写句美文成为第一个留下脚印的人吧~");

                } else {
                    fragment.footerView.setState(4);
                }
            }
            // page advances only after an OK response, so a failed page is requested again on
            // retry.
            fragment.page++;
        } else {
            fragment.showMessage(commentListResponse.getErrorMsg());
            fragment.footerView.setState(5, "额...网络不给力哦，再刷新几次吧~");
            refreshComments();
        }
    }
}
