/*
 * Handles the reply to an album list request for ThemeAlbumListFrag. Every outcome first ends the
 * loading state and the pull-to-refresh. A failure, a null reply or a reply whose isOk() is false
 * then shows the load-failed state. A good reply clears the empty state, hides the loading bar and
 * passes its results to deliverAlbums.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeAlbumListResponse;

/**
 * 主题系列列表回调
 */
final class AlbumListCallback implements DataCallback {

    final ThemeAlbumListFrag owner;

    AlbumListCallback(ThemeAlbumListFrag owner) {
        this.owner = owner;
    }

    /**
     * Both outcomes call this first, so the pull-to-refresh spinner stops whether the request
     * failed or succeeded.
     */
    private void finishLoading() {
        ThemeAlbumListFrag.resetLoading(owner);
        owner.refreshListView.onRefreshComplete();
    }

    @Override
    public final void fail(VolleyError error) {
        finishLoading();
        ThemeAlbumListFrag.showLoadFailed(owner);
    }

    @Override
    public final void success(Object response) {
        finishLoading();
        if (response == null) {
            ThemeAlbumListFrag.showLoadFailed(owner);
        } else {
            ThemeAlbumListResponse r = (ThemeAlbumListResponse) response;
            if (!r.isOk()) {
                ThemeAlbumListFrag.showLoadFailed(owner);
            } else {
                ThemeAlbumListFrag.resetListEmpty(owner);
                owner.loadingBar.setVisibility(View.GONE);
                ThemeAlbumListFrag.deliverAlbums(owner, r.results);
            }
        }
    }
}
