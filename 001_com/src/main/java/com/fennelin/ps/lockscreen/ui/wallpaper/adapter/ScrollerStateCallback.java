/*
 * Each page scroller built by the pager adapter gets its own instance; only toggle events act,
 * while onSwitch is ignored.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.OnToggleListener;

/**
 * Mirrors the scroller's toggle state into the global BitmapUtil.scalingEnabled flag and forwards it to
 * the guide listener.
 */
final class ScrollerStateCallback implements OnToggleListener {
    final WallpaperPagerAdapter adapter;

    ScrollerStateCallback(WallpaperPagerAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onSwitch(boolean flag) {
    }

    @Override
    public final void onToggle(boolean flag) {
        BitmapUtil.scalingEnabled = flag;
        // Turning off hides the guide menu first; the bars are toggled in both states.
        if (!flag) {
            if (adapter.listener != null) {
                adapter.listener.hideMenu();
            }
        }
        if (adapter.listener != null) {
            adapter.listener.toggleBars();
        }
    }
}
