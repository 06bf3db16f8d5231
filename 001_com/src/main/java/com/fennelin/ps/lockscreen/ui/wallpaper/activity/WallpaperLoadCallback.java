/*
 * Handles a wallpaper list page for WallpaperAct. On a loaded result it clears needReload, hides
 * the loading bar and, when items arrived, reloads the local wallpapers. A null or unloaded result
 * and a network failure show the reload state.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.feed.ItemListHolder;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;

/**
 * 加载壁纸列表回调
 */
final class WallpaperLoadCallback implements DataCallback {
    final WallpaperAct activity;

    WallpaperLoadCallback(WallpaperAct act) {
        activity = act;
    }

    @Override
    public final void success(Object result) {
        activity.loadingWallpapers = false;
        if (result != null) {
            ItemListHolder holder = (ItemListHolder) result;
            if (holder.loaded) {
                activity.needReload = false;
                activity.loadingBar.setVisibility(View.GONE);
                if (holder.items != null && !holder.items.isEmpty()) {
                    activity.loadLocalWallpapers();
                    // page advances only on a full page: with pageSize 20, 20 items move to the
                    // next page while 12 leave page unchanged.
                    if (holder.items.size() >= activity.pageSize) {
                        activity.page++;
                    }
                }
                return;
            }
        }
        activity.showReloadState();
    }

    @Override
    public final void fail(VolleyError error) {
        activity.loadingWallpapers = false;
        activity.showReloadState();
    }
}
