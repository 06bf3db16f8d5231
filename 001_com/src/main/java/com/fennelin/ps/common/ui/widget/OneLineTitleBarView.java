package com.fennelin.ps.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 单行标题栏：返回按钮和右侧按钮默认隐藏
 */
public class OneLineTitleBarView extends TitleBarView {

	public OneLineTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs, new ImageButton(context));
		backButton.setVisibility(GONE);
	}

	public final void showBackButton() {
		backButton.setVisibility(VISIBLE);
	}

	public final void showRightButton() {
		rightButton.setVisibility(VISIBLE);
	}

	@Override
	public final ImageButton getRightButton() {
		return (ImageButton) rightButton;
	}
}
