/*
 * Fade step of the wallpaper guide arrow loop. After each slide it fades the arrow out and hands
 * over to WallpaperSlideListener, which slides the arrow again.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class WallpaperFadeListener implements Animation.AnimationListener {
    final WallpaperGuidePage page;

    WallpaperFadeListener(WallpaperGuidePage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs a 500 ms accelerating fade after a 300 ms delay; fillAfter leaves the arrow hidden
        // until the next slide starts.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setStartOffset(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new WallpaperSlideListener(page));
        page.arrowView.startAnimation(alphaAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
