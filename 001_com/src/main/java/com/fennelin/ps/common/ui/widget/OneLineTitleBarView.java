/*
 * Title bar variant whose right button is a background-free ImageButton showing the sort selector.
 * The back button starts hidden, and each button appears only when its show method is called.
 */
package com.fennelin.ps.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.fennelin.ps.lockscreen.R;

/**
 * 单行标题栏：返回按钮和右侧按钮默认隐藏，右侧按钮是排序按钮（选中时为排序后的列表）
 */
public class OneLineTitleBarView extends TitleBarView {

	public OneLineTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs, new ImageButton(context));
		backButton.setVisibility(GONE);
		rightButton.setBackground(null);
		rightButton.setImageResource(R.drawable.title_sort_selector);
	}

	public final void showBackButton() {
		backButton.setVisibility(VISIBLE);
	}

	public final void showRightButton() {
		rightButton.setVisibility(VISIBLE);
	}

	@Override
	public final ImageButton getRightButton() {
		// The cast always succeeds because the constructor hands the base class an ImageButton.
		return (ImageButton) rightButton;
	}
}
