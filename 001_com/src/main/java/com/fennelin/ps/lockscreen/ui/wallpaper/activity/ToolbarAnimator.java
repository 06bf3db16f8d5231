/*
 * Slides the info button and the info panel in or out together with four view animations, then
 * applies the toolbar's end state when they finish. show and hide record the target state and
 * start both animations, and calls made while an animation runs are ignored. Every animation
 * shares this listener, so the end handler reads the stored target state to stop or resume pager
 * scrolling and to show or hide the toolbar.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennelin.ps.lockscreen.R;

final class ToolbarAnimator implements Animation.AnimationListener {
	private long duration;
	private boolean animating;
	private boolean visible;
	private View buttonView;
	private View panelView;
	private Animation panelInAnim, panelOutAnim;
	private Animation buttonInAnim, buttonOutAnim;

	final WallpaperAct owner;

	public ToolbarAnimator(WallpaperAct owner) {
		this.owner = owner;
		duration = 300;
		buttonView = owner.findViewById(R.id.btnInfo);
		panelView = owner.findViewById(R.id.containerInfo);
		buttonView.setOnClickListener(owner);

		panelInAnim = AnimationUtils.loadAnimation(owner, 2130968580);
		panelOutAnim = AnimationUtils.loadAnimation(owner, 2130968581);
		buttonInAnim = AnimationUtils.loadAnimation(owner, 2130968605);
		buttonOutAnim = AnimationUtils.loadAnimation(owner, 2130968604);

		// Each loaded animation is forced to the same 300 ms, so the button and the panel finish
		// together.
		panelInAnim.setDuration(duration);
		panelInAnim.setAnimationListener(this);

		panelOutAnim.setDuration(duration);
		panelOutAnim.setAnimationListener(this);

		buttonInAnim.setDuration(duration);
		buttonInAnim.setAnimationListener(this);

		buttonOutAnim.setDuration(duration);
		buttonOutAnim.setAnimationListener(this);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both animations of a show or hide report here, so this block runs once per animation
		// with the same visible value.
		animating = false;

		if (visible) {
			owner.pagerAdapter.stopScroll();
			owner.toolBar.setVisibility(View.VISIBLE);
			owner.sharePanel.playToolHint();
		} else {
			owner.pagerAdapter.resumeScroll();
			owner.toolBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	public final void show() {
		if (!animating) {
			visible = true;

			buttonView.startAnimation(buttonInAnim);
			panelView.startAnimation(panelInAnim);
		}
	}

	public final void hide() {
		if (!animating) {
			visible = false;

			buttonView.startAnimation(buttonOutAnim);
			panelView.startAnimation(panelOutAnim);
		}
	}
}
