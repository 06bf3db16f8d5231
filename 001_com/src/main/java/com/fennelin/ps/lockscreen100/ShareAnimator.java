/*
 * Plays paired show and hide animations on the share toggle button and the content view, and when
 * an animation ends sets the container and its share layout to visible or gone according to the
 * last requested state. The constructor loads four animations, gives them one duration and
 * registers this object as the listener for all of them. expand and collapse only start
 * animations, and the visibility change happens later in onAnimationEnd. A request made while an
 * animation is running is ignored.
 */
package com.fennelin.ps.lockscreen100;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 分享面板切换动画
 */
final class ShareAnimator implements Animation.AnimationListener {

	/** 分享面板是否已展开 */
	private boolean expanded;
	/** 是否正处在动画中 */
	private boolean animating;
	/** 动画持续时间 */
	private long duration;

	/** 分享面板父容器 */
	final ShareComponent container;
	/** 分享面板内容容器 */
	View contentView;
	/** 分享面板切换按钮 */
	private View toggleButton;

	private Animation contentShowAnim, contentHideAnim, toggleShowAnim, toggleHideAnim;

	public ShareAnimator(ShareComponent container, View root) {
		this.container = container;
		// 300 ms, applied to all four animations below.
		duration = 300;

		toggleButton = root.findViewById(R.id.share_toggle);
		contentView = root.findViewById(R.id.share_content);

		// Clicks on the toggle go to the container, which chooses between expand and collapse.
		toggleButton.setOnClickListener(container);

		Context context = root.getContext();
		contentShowAnim = AnimationUtils.loadAnimation(context, R.anim.share_content_show);
		contentHideAnim = AnimationUtils.loadAnimation(context, R.anim.share_content_hide);
		toggleShowAnim = AnimationUtils.loadAnimation(context, R.anim.share_expand_toggle_show);
		toggleHideAnim = AnimationUtils.loadAnimation(context, R.anim.share_expand_toggle_hide);

		contentShowAnim.setDuration(duration);
		contentShowAnim.setAnimationListener(this);

		contentHideAnim.setDuration(duration);
		contentHideAnim.setAnimationListener(this);

		toggleShowAnim.setDuration(duration);
		toggleShowAnim.setAnimationListener(this);

		toggleHideAnim.setDuration(duration);
		toggleHideAnim.setAnimationListener(this);
	}

	// 开始展开面板动画
	public final void expand() {
		if (!animating) {
			// Set before the animations start, so onAnimationEnd knows which final visibility to
			// apply.
			expanded = true;

			toggleButton.startAnimation(toggleShowAnim);
			contentView.startAnimation(contentShowAnim);
		}
	}

	// 开始关闭面板动画
	public final void collapse() {
		if (!animating) {
			expanded = false;

			toggleButton.startAnimation(toggleHideAnim);
			contentView.startAnimation(contentHideAnim);
		}
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Runs once for each of the two animations started together, and both runs apply the same
		// visibility.
		animating = false;

		if (expanded) {
			container.shareLayout.setVisibility(View.VISIBLE);
			container.setVisibility(View.VISIBLE);
		} else {
			container.shareLayout.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		animating = true;
	}

}
