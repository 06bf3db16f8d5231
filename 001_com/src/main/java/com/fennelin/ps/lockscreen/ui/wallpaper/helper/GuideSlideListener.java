/*
 * Closes the slide hint's loop for GuideController: when the fade animation ends, it starts the
 * stored slide animation again on slideTarget, and the slide's end in turn triggers
 * GuideFadeListener's fade.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class GuideSlideListener implements Animation.AnimationListener {
	final TranslateAnimation animation;
	final GuideController controller;

	GuideSlideListener(GuideController controller, TranslateAnimation translateAnimation) {
		this.controller = controller;
		this.animation = translateAnimation;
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
