/*
 * Shows first-run hint overlays for sliding, scaling and the lower toolbar on the large-image
 * page. Each hint's shown flag is read from GuidePrefs at construction. Tapping an overlay hides
 * it and stores its flag, so later instances skip that hint. The slide hint loops an animation
 * through GuideFadeListener and GuideSlideListener, which read slideTarget.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.fennelin.ps.lockscreen.R;

//CHECKSTYLE:OFF

/**
 * 管理用户显示新手引导。
 */
public final class GuideController implements View.OnClickListener {

	private View slideHint;// 滑动提示
	private boolean slideHintShown;// 是否已经显示过滑动壁纸提示的标记
	private View scaleHint;// 缩放图片提示
	private boolean scaleHintShown;// 是否已经显示过缩放图片的标记
	private View toolHint;// 显示下工具栏提示
	private boolean toolHintShown;
	/**
	 * Package-visible so the two animation listeners can restart animations on it.
	 */
	View slideTarget;// 滑动时控制的目标

	public GuideController(Activity container) {
		slideHint = container.findViewById(R.id.guide_slide);
		slideHint.setOnClickListener(this);
		slideTarget = container.findViewById(R.id.guide_slide_img);
		slideHintShown = GuidePrefs.isLargeSlideShown();
		scaleHint = container.findViewById(R.id.guide_scale);
		scaleHint.setOnClickListener(this);
		scaleHintShown = GuidePrefs.isLargeScaleShown();
		toolHint = container.findViewById(R.id.guide_tool);
		toolHintShown = GuidePrefs.isLargeToolShown();
		toolHint.setOnClickListener(this);
	}

	/** 播放滑动引导 */
	public void playSlideHint() {
		// If the hint was shown before, the overlay is kept hidden and no animation starts.
		if (!slideHintShown) {
			slideHint.setVisibility(View.VISIBLE);
			slideHint.setClickable(true);

			// 控制图片动画
			TranslateAnimation slideAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0.8f,
					Animation.RELATIVE_TO_SELF, 0);
			// The target starts 0.8 of its own height below its place and moves back to its place
			// over 1000 ms after a 100 ms wait, then holds there.
			slideAnim.setDuration(1000);// 滑动速度
			slideAnim.setStartOffset(100);// 延迟
			slideAnim.setInterpolator(new LinearInterpolator());// 匀速
			slideAnim.setFillAfter(true);// 停留在滑动结束位置
			AlphaAnimation alpha = new AlphaAnimation(1, 0);// 渐隐
			alpha.setDuration(500);
			alpha.setInterpolator(new AccelerateInterpolator());
			alpha.setStartOffset(300);// 延迟300触发
			alpha.setFillAfter(true);
			// The slide's end starts the fade and the fade's end restarts the slide, so the hint
			// repeats; nothing in this class cancels the cycle.
			slideAnim
					.setAnimationListener(new GuideFadeListener(this, alpha));// 触发渐隐
			alpha.setAnimationListener(new GuideSlideListener(this, slideAnim));// 循环
			slideTarget.startAnimation(slideAnim);
		} else {
			slideHint.setVisibility(View.GONE);
		}
	}

	/** 播放缩放引导 */
	public void playScaleHint() {
		if (!scaleHintShown) {
			scaleHint.setVisibility(View.VISIBLE);
			slideHint.setClickable(true);
		} else {
			scaleHint.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示下工具栏的提示？
	 * 
	 */
	public boolean isToolHintVisible() {
		// Reads the view itself, so the answer reflects whichever code last changed the tool
		// hint's visibility.
		return toolHint.getVisibility() == View.VISIBLE;
	}

	/** 隐藏下工具栏提示 */
	public void dismissToolHint() {
		toolHint.setVisibility(View.GONE);
		toolHintShown = true;
		GuidePrefs.setLargeToolShown();// 记录显示
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The tapped overlay's id picks which hint to dismiss, and any other id does nothing.
		if (id == R.id.guide_slide) {// 记录已显示过滑动提示
			slideHintShown = true;
			GuidePrefs.setLargeSlideShown();
			slideHint.setVisibility(View.GONE);
		} else if (id == R.id.guide_scale) {
			scaleHintShown = true;
			GuidePrefs.setLargeScaleShown();
			scaleHint.setVisibility(View.GONE);
		} else if (id == R.id.guide_tool) {
			dismissToolHint();
		}
	}
}
