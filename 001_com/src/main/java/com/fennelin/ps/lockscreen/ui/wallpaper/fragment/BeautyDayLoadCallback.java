package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.feed.ItemListHolder;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;

import java.util.List;

final class BeautyDayLoadCallback implements DataCallback {

    final WallpaperBeautyDayFrag fragment;

    BeautyDayLoadCallback(WallpaperBeautyDayFrag frag) {
        fragment = frag;
    }

    private void updateView() {
        if (fragment.initialEmpty) {
            fragment.loadingBar.setState(PlaceholderState.RELOAD);
        }
        // When the list holds less than one page but more pages exist, the footer is left in its
        // retry state (5).
        if (fragment.adapter.getItems().size() < fragment.pageSize && fragment.hasMore) {
            fragment.setFooterState(5);
        }
    }

    private void finishLoading() {
        fragment.clearLoading();
        fragment.completeRefresh();
    }

    @Override
    public final void fail(VolleyError error) {
        fragment.showMessageRes(2131165320);
        finishLoading();
        updateView();
    }

    @Override
    public final void success(Object result) {
        finishLoading();
        // A null result counts as a failure and shows the reload or retry state.
        if (result == null) {
            updateView();
            return;
        }
        ItemListHolder holder = (ItemListHolder) result;
        if (holder != null && holder.loaded) {
            fragment.clearInitialEmpty();
            fragment.loadingBar.setVisibility(View.GONE);
            List<WallpaperData> wallpapers = holder.items;
            if (wallpapers != null && !wallpapers.isEmpty()) {
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences sp = AppContext.getContext().getSharedPreferences(
                        "uiSpUtil", Context.MODE_APPEND);
                SharedPreferences.Editor editor = sp.edit();
                // Record the time of the last successful non-empty fetch under "uiSpUtil".
                editor.putLong("wallpaperGetTime", currentTimeMillis);
                editor.commit();
                fragment.updateWallpapers();
                // A normal load moves to the next page; a refresh keeps page, and only when page
                // is 1 does it run the first-page hook.
                if (!fragment.refreshing) {
                    fragment.page++;
                } else if (fragment.page == 1) {
                    fragment.onFirstPageLoaded();
                }
            }
            // A short page (fewer than pageSize items) means the end: the footer switches to done
            // (4) and refresh mode ends.
            if (wallpapers != null && wallpapers.size() < fragment.pageSize) {
                fragment.refreshing = false;
                fragment.setFooterState(4);
            }
        } else {
            updateView();
        }
    }
}
