/*
 * Runnable posted to the image view that hands a Volley response back to its
 * WallpaperImageLoadCallback with isImmediate false, so the callback handles it instead of posting
 * it again.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.widget;

import com.android.volley.toolbox.ImageLoader.ImageContainer;

final class ImageLoadRetryTask implements Runnable {

    final WallpaperImageLoadCallback owner;
    final ImageContainer response;

    ImageLoadRetryTask(WallpaperImageLoadCallback owner, ImageContainer response) {
        this.owner = owner;
        this.response = response;
    }


    @Override
    public final void run() {
        owner.onResponse(response, false);
    }
}
