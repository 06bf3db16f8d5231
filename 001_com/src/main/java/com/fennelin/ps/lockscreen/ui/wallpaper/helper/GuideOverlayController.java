/*
 * Shows first-run hint overlays for sliding, scaling and the lower toolbar, using the GuidePrefs
 * keys without the large-page prefix. Shown flags are read at construction, and tapping an overlay
 * hides it and stores its flag. The slide hint loops through OverlayFadeListener and
 * OverlaySlideListener, which restart animations on slideTarget. An extra tip can follow the slide
 * hint when extraEnabled is set.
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
public final class GuideOverlayController implements View.OnClickListener {

	/**
	 * These fields are package-visible so the overlay animation listeners in this package can
	 * reach slideTarget.
	 */
	View slideHint;// 滑动提示
	boolean slideHintShown;// 是否已经显示过滑动壁纸提示的标记
	View scaleHint;// 缩放图片提示
	boolean scaleHintShown;// 是否已经显示过缩放图片的标记
	View toolHint;// 显示下工具栏提示
	boolean toolHintShown;
	View slideTarget;// 滑动时控制的目标
	private View extraHint;// 额外提示
	/**
	 * Controls both showing the extra tip after the slide hint is tapped and hiding it when the
	 * tip itself is tapped.
	 */
	private boolean extraEnabled = false;// 是否启用额外提示。

	public GuideOverlayController(Activity container) {
		slideHint = container.findViewById(R.id.guide_slide);
		slideHint.setOnClickListener(this);
		slideTarget = container.findViewById(R.id.guide_slide_img);
		slideHintShown = GuidePrefs.isSlideVerticalShown();// 读取是否已经显示过滑动提示
		scaleHint = container.findViewById(R.id.guide_scale);
		scaleHint.setOnClickListener(this);
		scaleHintShown = GuidePrefs.isScaleGuideShown();// 读取是否已经显示过缩放图片提示
		toolHint = container.findViewById(R.id.guide_tool);
		toolHintShown = GuidePrefs.isToolGuideShown();// 读取是否已经显示过工具栏提示
		toolHint.setOnClickListener(this);
		extraHint = container.findViewById(R.id.guide_tip1);
		extraHint.setOnClickListener(this);
	}

	/** 播放滑动引导 */
	public void playSlideHint() {
		// Skips the animation and keeps the overlay hidden when the hint was dismissed earlier.
		if (!slideHintShown) {
			slideHint.setVisibility(View.VISIBLE);
			slideHint.setClickable(true);

			// 控制图片动画
			TranslateAnimation slideAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0.8f,
					Animation.RELATIVE_TO_SELF, 0);
			// The target starts 0.8 of its own height below its place and moves back over 1000 ms
			// after a 100 ms wait; the fade then runs for 500 ms after a 300 ms wait.
			slideAnim.setDuration(1000);// 滑动速度
			slideAnim.setStartOffset(100);// 延迟
			slideAnim.setInterpolator(new LinearInterpolator());// 匀速
			slideAnim.setFillAfter(true);// 停留在滑动结束位置
			AlphaAnimation alpha = new AlphaAnimation(1, 0);// 渐隐
			alpha.setDuration(500);
			alpha.setInterpolator(new AccelerateInterpolator());
			alpha.setStartOffset(300);// 延迟300触发
			alpha.setFillAfter(true);
			slideAnim
					.setAnimationListener(new OverlayFadeListener(this, alpha));// 触发渐隐
			alpha.setAnimationListener(new OverlaySlideListener(this, slideAnim));// 循环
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

	/** 播放下工具栏提示 */
	public void playToolHint() {
		// Only the in-memory flag is checked here; it is loaded from GuidePrefs in the constructor
		// and set by dismissToolHint.
		if (!toolHintShown) {
			toolHint.setVisibility(View.VISIBLE);
			toolHint.setClickable(true);
		} else {
			toolHint.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示下工具栏的提示？
	 * 
	 */
	public boolean isToolHintVisible() {
		return toolHint.getVisibility() == View.VISIBLE;
	}

	/** 隐藏下工具栏提示 */
	public void dismissToolHint() {
		toolHint.setVisibility(View.GONE);
		toolHintShown = true;
		GuidePrefs.setToolGuideShown();// 记录显示
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.guide_slide) {// 记录已显示过滑动提示
			slideHintShown = true;
			GuidePrefs.setSlideVerticalShown();
			slideHint.setVisibility(View.GONE);
			// The extra tip appears only when the slide hint is dismissed, and only when it is
			// enabled.
			if (extraEnabled) {
				extraHint.setVisibility(View.VISIBLE);
			}
		} else if (id == R.id.guide_scale) {
			scaleHintShown = true;
			GuidePrefs.setScaleGuideShown();
			scaleHint.setVisibility(View.GONE);
		} else if (id == R.id.guide_tool) {
			dismissToolHint();
		} else if (id == R.id.guide_tip1) {// 关闭额外的提示
			if (extraEnabled) {
				extraHint.setVisibility(View.GONE);
			}
		}
	}
}
