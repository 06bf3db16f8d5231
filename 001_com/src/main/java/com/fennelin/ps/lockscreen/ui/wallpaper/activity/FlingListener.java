/*
 * Turns a rightward fling into a back action on WallpaperAct.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;

/**
 * 向右快速滑动时执行返回
 */
final class FlingListener extends GestureDetector.SimpleOnGestureListener {
    final WallpaperAct activity;
    final int threshold;

    FlingListener(WallpaperAct act, int dp) {
        activity = act;
        threshold = dp;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Requires both flags, a rightward move larger than threshold and vertical drift below 1.5
        // times it. With threshold 100, 150 right and 120 down qualifies, while 150 right and 160
        // down does not. Both are compared directly with the raw event coordinate differences.
        if (activity.enabled && BitmapUtil.scalingEnabled && e2.getX() - e1.getX() > threshold && Math.abs(e2.getY() - e1.getY()) < threshold * 1.5) {
            activity.handleBack();
            return true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
