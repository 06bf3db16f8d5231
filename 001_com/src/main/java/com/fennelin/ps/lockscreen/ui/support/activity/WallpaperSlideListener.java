/*
 * Restart step of the wallpaper arrow loop. When the fade ends, it calls startSlideAnimation
 * again, giving a slide-fade cycle of about 1.8 s (1000 + 300 + 500 ms) that has no count limit.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.view.animation.Animation;

final class WallpaperSlideListener implements Animation.AnimationListener {
    final WallpaperGuidePage page;

    WallpaperSlideListener(WallpaperGuidePage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        page.startSlideAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
