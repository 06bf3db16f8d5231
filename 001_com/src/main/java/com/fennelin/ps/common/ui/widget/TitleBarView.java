/*
 * Builds the whole title bar in code: a back button on the left and a centred title with an
 * optional icon. On the right it places a hidden image button, an extra button stacked over it and
 * a subtitle text, all vertically centred in a bar at least 48dp high. Children get fixed ids, so
 * callers can look them up with findViewById, and subclasses supply their own right button view
 * through the protected constructor. The back button calls the page's handleBack, or finish for
 * other activities.
 */
package com.fennelin.ps.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.util.DensityUtil;

/**
 * 标题栏：返回按钮、标题（可带图标）、右侧按钮、右侧文字和额外按钮。
 * 返回按钮交给页面的handleBack处理
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {

	protected final ImageView backButton;
	protected final TextView titleView;
	protected final ImageView rightButton;
	private final ImageView iconView;
	private final FrameLayout extraButton;
	private final TextView subTitleView;

	public TitleBarView(Context context, AttributeSet attrs) {
		this(context, attrs, new ImageView(context));
	}

	protected TitleBarView(Context context, AttributeSet attrs, ImageView rightButton) {
		super(context, attrs);
		// Every button is a 48dp square, converted to pixels through DensityUtil.
		int size = dp(48);
		backButton = new ImageView(context);
		backButton.setId(R.id.rlayout_title_back_button);
		backButton.setScaleType(ImageView.ScaleType.CENTER);
		backButton.setImageResource(R.drawable.ic_titlebar_back);
		backButton.setOnClickListener(this);
		// Registering this object makes onClick below the back action.
		addView(backButton, params(size, size, ALIGN_PARENT_LEFT));

		// 标题和左边的图标居中
		LinearLayout center = new LinearLayout(context);
		center.setGravity(Gravity.CENTER_VERTICAL);
		iconView = new ImageView(context);
		iconView.setId(R.id.icon);
		iconView.setVisibility(GONE);
		center.addView(iconView);
		titleView = new TextView(context);
		titleView.setId(R.id.title_text);
		titleView.setSingleLine(true);
		titleView.setTextColor(0xff333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setPadding(dp(4), 0, 0, 0);
		center.addView(titleView);
		addView(center, params(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, CENTER_IN_PARENT));

		// Taken from the argument so a subclass chooses the concrete view type, which
		// getRightButton can then narrow.
		this.rightButton = rightButton;
		rightButton.setId(R.id.titleRightBtn);
		rightButton.setScaleType(ImageView.ScaleType.CENTER);
		rightButton.setVisibility(GONE);
		addView(rightButton, params(size, size, ALIGN_PARENT_RIGHT));

		// 额外按钮盖在右侧按钮上
		extraButton = new FrameLayout(context);
		extraButton.setId(R.id.rlayout_title_extra_button);
		extraButton.setVisibility(GONE);
		TextView extraText = new TextView(context);
		extraText.setId(R.id.tv_extra);
		extraButton.addView(extraText, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Added after the right button at the same spot, so when visible it is drawn on top and
		// gets touches first.
		addView(extraButton, params(size, size, ALIGN_PARENT_RIGHT));

		subTitleView = new TextView(context);
		subTitleView.setId(R.id.subtitle);
		subTitleView.setTextColor(0xff333333);
		subTitleView.setPadding(0, 0, dp(12), 0);
		subTitleView.setVisibility(GONE);
		addView(subTitleView, params(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, ALIGN_PARENT_RIGHT));
		setMinimumHeight(size);
	}

	private int dp(int value) {
		return DensityUtil.dip2px(getContext(), value);
	}

	/**
	 * Every child gets the given alignment rule plus vertical centring.
	 */
	private static LayoutParams params(int width, int height, int rule) {
		LayoutParams params = new LayoutParams(width, height);
		params.addRule(rule);
		params.addRule(CENTER_VERTICAL);
		return params;
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		// A context that is neither, such as a wrapper around the activity, leaves the click
		// without effect.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).handleBack();
		} else if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	public final TextView getTitleView() {
		return titleView;
	}

	public final void setTitleTypeface(Typeface typeface) {
		titleView.setTypeface(typeface);
	}

	public final void setTitleWhite() {
		titleView.setTextColor(Color.WHITE);
	}

	public final void setBackIcon(int resId) {
		backButton.setImageResource(resId);
	}

	/**
	 * 标题左边的图标
	 */
	public final void setIcon(int resId) {
		iconView.setImageResource(resId);
		// The icon starts hidden, so setting it is also what shows it.
		iconView.setVisibility(VISIBLE);
	}

	public final void setRightIcon(int resId) {
		rightButton.setImageResource(resId);
		// Likewise for the right button, which is hidden from construction.
		rightButton.setVisibility(VISIBLE);
	}

	public final void setRightButtonListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public final void setRightVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	/**
	 * Not final, so OneLineTitleBarView can return its ImageButton type.
	 */
	public View getRightButton() {
		return rightButton;
	}

	/**
	 * 右侧文字，默认隐藏
	 */
	public final TextView getSubTitleView() {
		return subTitleView;
	}

	/**
	 * 额外按钮显示后，右侧的点击由它处理
	 */
	public final void showExtraButton() {
		extraButton.setVisibility(VISIBLE);
	}

	public final void setExtraButtonListener(View.OnClickListener listener) {
		extraButton.setOnClickListener(listener);
	}
}
