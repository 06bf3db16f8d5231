/*
 * Handler bound to a given Looper that, on any message, ends the pull-to-refresh animation of the
 * owning fragment's list.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class BeautyDayHandler extends Handler {

    final WallpaperBeautyDayFrag fragment;

    BeautyDayHandler(WallpaperBeautyDayFrag frag, Looper looper) {
        super(looper);
        fragment = frag;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message's what code is never read, so every message has this same effect.
        fragment.listView.onRefreshComplete();
    }
}
