/*
 * Restart step of GuideOverlayController's slide hint loop: when the fade ends, it starts the
 * stored slide animation on slideTarget again, and the slide's end triggers OverlayFadeListener's
 * fade.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class OverlaySlideListener implements Animation.AnimationListener {
	final TranslateAnimation animation;
	final GuideOverlayController controller;

	OverlaySlideListener(GuideOverlayController controller, TranslateAnimation animation) {
		this.controller = controller;
		this.animation = animation;
	}

	@Override
	public void onAnimationEnd(Animation endedAnimation) {
		controller.slideTarget.startAnimation(animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
