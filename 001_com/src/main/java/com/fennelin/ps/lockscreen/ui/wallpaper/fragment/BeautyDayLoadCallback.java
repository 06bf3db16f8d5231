/*
 * Receives the result of a wallpaper page request and updates the owning fragment's shared paging
 * state: the loading flag, noMoreData, pageIndex, isRefresh and the footer. On success with items,
 * it stores the fetch time in preferences, reloads the list from local data and advances the page.
 * Failure, a null result or an unloaded holder instead leads to the reload placeholder or a footer
 * state.
 */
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

    /**
     * The reload placeholder is shown only when noMoreData is set. A list shorter than pageSize
     * that may still have more data gets footer state 5 instead.
     */
    private void updateView() {
        if (fragment.noMoreData) {
            fragment.loadingBar.setState(PlaceholderState.RELOAD);
        }
        if (fragment.adapter.getItems().size() < fragment.pageSize && !fragment.noMoreData) {
            fragment.setFooterState(5);
        }
    }

    /**
     * Runs first in both fail and success, so the loading flag never blocks the next load and the
     * pull animation always stops.
     */
    private void finishLoading() {
        fragment.loading = false;
        fragment.listView.onRefreshComplete();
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
        if (result == null) {
            updateView();
            return;
        }
        ItemListHolder holder = (ItemListHolder) result;
        // Only a holder marked loaded counts as success. Anything else takes the same path as
        // failure, without the error message.
        if (holder != null && holder.loaded) {
            fragment.noMoreData = false;
            fragment.loadingBar.setVisibility(View.GONE);
            List<WallpaperData> wallpapers = holder.items;
            if (wallpapers != null && !wallpapers.isEmpty()) {
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences sp = AppContext.getContext().getSharedPreferences(
                        "uiSpUtil", Context.MODE_APPEND);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("wallpaperGetTime", currentTimeMillis);
                editor.commit();
                fragment.loadLocalData();
                // A normal load moves to the next page; a refresh keeps page, except that a refresh
                // of page 1 also moves on, since page 1 is what it loaded.
                if (!fragment.isRefresh) {
                    fragment.pageIndex++;
                } else if (fragment.pageIndex == 1) {
                    fragment.pageIndex++;
                }
            }
            // A page shorter than pageSize ends paging. With pageSize 20 and 7 items returned,
            // isRefresh is cleared and the footer goes to state 4.
            if (wallpapers != null && wallpapers.size() < fragment.pageSize) {
                fragment.isRefresh = false;
                fragment.setFooterState(4);
            }
        } else {
            updateView();
        }
    }
}
