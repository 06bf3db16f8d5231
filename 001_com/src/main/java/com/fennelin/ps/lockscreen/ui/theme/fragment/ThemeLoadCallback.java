/*
 * Writes the result of the featured-theme request back into its FineThemeFrag through the
 * fragment's static helpers and fields. Both paths reset the loading state first. Only success
 * ends the pull-to-refresh here, and it then reloads the list from local data rather than from the
 * response.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeTypeResponse;

/**
 * Result of the featured-theme request of a FineThemeFrag: the cached themes are shown again on
 * success, the failure message otherwise.
 */
final class ThemeLoadCallback implements DataCallback {

    final FineThemeFrag owner;

    ThemeLoadCallback(FineThemeFrag owner) {
        this.owner = owner;
    }

    @Override
    public final void fail(VolleyError error) {
        FineThemeFrag.resetLoading(owner);
        FineThemeFrag.onLoadFailed(owner);
    }

    @Override
    public final void success(Object response) {
        FineThemeFrag.resetLoading(owner);
        owner.pullToRefreshList.onRefreshComplete();
        // A null response counts as failure, and any other response must be a ThemeTypeResponse
        // for this cast.
        if (response != null && ((ThemeTypeResponse) response).status) {
            FineThemeFrag.resetLoadError(owner);
            owner.loadingBar.setVisibility(View.GONE);
            owner.loadLocalData();
        } else {
            FineThemeFrag.onLoadFailed(owner);
        }
    }
}
