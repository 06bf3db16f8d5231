/*
 * Handles the theme category reply for ThemeFineFrag. Both outcomes first end loading and the
 * pull-to-refresh. A failure, a null reply or a false status shows the load-failed state. A good
 * reply hides the loading bar, refreshes the content and posts event 31 with the reply on
 * LocalEventBus.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeTypeResponse;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;

/**
 * 主题分类回调
 */
final class FineCallback implements DataCallback {

    final ThemeFineFrag owner;

    FineCallback(ThemeFineFrag owner) {
        this.owner = owner;
    }

    private void finishLoading() {
        ThemeFineFrag.resetLoading(owner);
        owner.refreshListView.onRefreshComplete();
    }

    @Override
    public final void fail(VolleyError error) {
        finishLoading();
        ThemeFineFrag.showLoadFailed(owner);
    }

    @Override
    public final void success(Object response) {
        finishLoading();
        if (response == null) {
            ThemeFineFrag.showLoadFailed(owner);
        } else {
            ThemeTypeResponse r = (ThemeTypeResponse) response;
            if(r.status){
                ThemeFineFrag.resetLoadFailed(owner);
                owner.loadingBar.setVisibility(View.GONE);
                owner.refreshContent();
                // Action 31 is the one ThemeLocalFrag listens for to reload its local themes.
                LocalEventBus.getInstance().post(new Event(31, response));
            }else{
                ThemeFineFrag.showLoadFailed(owner);
            }
        }
    }
}
