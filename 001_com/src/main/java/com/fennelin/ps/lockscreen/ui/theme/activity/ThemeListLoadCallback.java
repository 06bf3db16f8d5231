/*
 * Handles the answer to ThemeListAct's theme list request by writing straight into the activity's
 * fields. Every answer first clears the loading flag. A good answer then hides the placeholder,
 * shows the list and calls refreshThemes; any other answer leaves the placeholder visible in its
 * reload state.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeListResponse;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;

/**
 * Callback for the theme list load: on success it swaps the loading placeholder for the list; on
 * failure or a false status it switches the loading bar to its reload state.
 */
final class ThemeListLoadCallback implements DataCallback {
    final ThemeListAct activity;

    ThemeListLoadCallback(ThemeListAct themeListAct) {
        this.activity = themeListAct;
    }

    @Override
    public void fail(VolleyError error) {
        hideLoading();
        showLoadError();
    }

    @Override
    public void success(Object response) {
        hideLoading();

        if (response == null) {
            showLoadError();
        } else {
            // Any non-null response is cast to ThemeListResponse, so another type throws
            // ClassCastException. Only status is read here; the response's data is not used.
            ThemeListResponse msg = (ThemeListResponse) response;
            if (msg.status) {
                activity.loadingContainer.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                activity.refreshThemes();
            } else {
                showLoadError();
            }
        }
    }
    
    private void hideLoading() {
        // Runs first on every path, failures included, so the flag ends up false whatever the
        // outcome.
        activity.loading = false;
    }

    private void showLoadError() {
        // Assumes the first child of loadingContainer is the ThemeLoadingBar.
        ThemeLoadingBar loadingBar = (ThemeLoadingBar) activity.loadingContainer.getChildAt(0);
        loadingBar.setState(PlaceholderState.RELOAD);
    }
}
