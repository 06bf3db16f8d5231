package com.fennelin.ps.lockscreen.ui.wallpaper.widget;

import com.a.a.a.s;

/**
 * Handles a posted immediate result again, this time with isImmediate false, so it is shown and
 * not posted again.
 */
final class ImageLoadRetryTask implements Runnable {

    final WallpaperImageLoadCallback owner;
    final s response;

    ImageLoadRetryTask(WallpaperImageLoadCallback owner, s response) {
        this.owner = owner;
        this.response = response;
    }


    @Override
    public final void run() {
        owner.a(response, false);
    }
}
