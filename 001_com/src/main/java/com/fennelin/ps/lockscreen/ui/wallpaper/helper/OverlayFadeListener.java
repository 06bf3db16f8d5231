/*
 * Fade step of GuideOverlayController's slide hint loop: when the slide animation ends, it starts
 * the stored fade on slideTarget, and OverlaySlideListener restarts the slide once the fade ends.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class OverlayFadeListener implements Animation.AnimationListener {
	final AlphaAnimation animation;
	final GuideOverlayController controller;

	OverlayFadeListener(GuideOverlayController controller, AlphaAnimation animation) {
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
