/*
 * Receives the result of a like request for WallpaperAct and only logs whether it succeeded,
 * changing no state.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.feed.ItemListHolder;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.util.log.Logger;

/**
 * 点赞回调
 */
final class LikeCallback implements DataCallback {
    final WallpaperAct activity;

    LikeCallback(WallpaperAct act) {
        activity = act;
    }

    @Override
    public final void success(Object result) {
        if (result != null) {
            ItemListHolder holder = (ItemListHolder) result;
            // A null result, a holder whose loaded flag is false, and a network failure are all
            // logged as failure.
            if (holder.loaded) {
                Logger.log("wallpaper", "点赞成功");
                return;
            }
        }
        Logger.log("wallpaper", "点赞失败");
    }

    @Override
    public final void fail(VolleyError error) {
        Logger.log("wallpaper", "点赞失败");
    }
}
