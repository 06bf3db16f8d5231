/*
 * Removes the image carried in each message from the pager adapter on the given looper, and leaves
 * the activity when none remain.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;

final class ImageMessageHandler extends Handler {
    final ViewManyLargeImageAct activity;

    ImageMessageHandler(ViewManyLargeImageAct act, Looper looper) {
        super(looper);
        activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must be a WallpaperOneImage; msg.what is not checked.
        WallpaperOneImage image = (WallpaperOneImage) msg.obj;
        activity.pagerAdapter.removeImage(image);
        if (activity.pagerAdapter.getCount() == 0) {
            activity.handleBack();
        }
    }
}
