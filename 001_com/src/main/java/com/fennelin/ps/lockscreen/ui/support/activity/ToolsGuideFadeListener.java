/*
 * Fade step of the tools guide arrow loop. When the slide ends, it fades the arrow out and hands
 * over to ToolsGuideSlideListener, which slides the arrow again.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;

final class ToolsGuideFadeListener implements Animation.AnimationListener {
    final ToolsGuidePage page;

    ToolsGuideFadeListener(ToolsGuidePage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs a 500 ms accelerating fade after a 300 ms pause; fillAfter keeps the arrow hidden
        // until the next slide animation is started on it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setStartOffset(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new ToolsGuideSlideListener(page));
        page.arrowView.startAnimation(alphaAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
