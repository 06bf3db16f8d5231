/*
 * Applies an album-detail result to ThemeAlbumDetailAct. Every outcome first clears the host's
 * requesting flag and stops the pull-to-refresh animation. An ok response then forces the host's
 * theme list to update. A null or non-ok response shows the load-failure message.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeAlbumDetailResponse;

final class AlbumDetailCallback implements DataCallback {
    final ThemeAlbumDetailAct host;

    AlbumDetailCallback(ThemeAlbumDetailAct act) {
        host = act;
    }

    private void finishLoading() {
        host.requesting = false;
        host.listView.onRefreshComplete();
    }

    private void showLoadError() {
        host.showMessage("加载失败");
    }

    @Override
    public final void fail(VolleyError error) {
        // The cleanup runs before the message, so the list stops refreshing even though nothing
        // was loaded.
        finishLoading();
        showLoadError();
    }

    @Override
    public final void success(Object o) {
        finishLoading();
        if (o != null) {
            ThemeAlbumDetailResponse response = (ThemeAlbumDetailResponse) o;
            if (response.isOk()) {
                // Set just before updateThemeList, so the host's state already carries the forced
                // refresh when that call runs.
                host.forceRefresh = true;
                host.updateThemeList();
            } else {
                showLoadError();
            }
        } else {
            showLoadError();
        }
    }
}
