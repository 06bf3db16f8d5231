/*
 * Handles the class-list request result for the owning classify fragment and always clears its
 * loading flag. On an OK response it hides the loading bar and reloads the classes from local
 * storage. Failure, a null result and a non-OK response all end in the same reload placeholder,
 * shown only while the fragment's empty flag is set.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperClassResponse;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;

final class ClassifyLoadCallback implements DataCallback {
    final WallpaperClassifyFrag fragment;

    ClassifyLoadCallback(WallpaperClassifyFrag frag) {
        fragment = frag;
    }

    /**
     * Has no effect once the empty flag is cleared, so a failed later load leaves the classes
     * already shown in place.
     */
    private void showReloadState() {
        if (fragment.empty) {
            fragment.loadingBar.setState(PlaceholderState.RELOAD);
        }
    }

    private void finishLoading() {
        fragment.loading = false;
    }

    @Override
    public final void fail(VolleyError error) {
        finishLoading();
        showReloadState();
    }

    @Override
    public final void success(Object result) {
        finishLoading();
        if (result == null) {
            showReloadState();
            return;
        }
        WallpaperClassResponse classResponse = (WallpaperClassResponse) result;
        if (classResponse.isOk()) {
            fragment.empty = false;
            fragment.loadingBar.setVisibility(View.GONE);
            fragment.loadLocalClasses();
        } else {
            showReloadState();
        }
    }
}
