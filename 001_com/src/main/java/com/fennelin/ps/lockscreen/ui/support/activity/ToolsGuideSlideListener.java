/*
 * Restart step of the tools arrow loop. When the fade-out ends, it calls startSlideAnimation
 * again, so each slide-then-fade cycle takes about 1.8 s (1000 + 300 + 500 ms).
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import android.view.animation.Animation;

final class ToolsGuideSlideListener implements Animation.AnimationListener {
    final ToolsGuidePage page;

    ToolsGuideSlideListener(ToolsGuidePage page) {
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
