/*
 * Dialog fixed at 90% of the display width in the default dialog style, not closed by outside
 * touches unless a builder changes that.
 */
package com.fennelin.ps.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.fennelin.ps.lockscreen.R;

/**
 * 控制宽度的对话框，不能随意构造，配合{@link DialogBuilder}使用
 */
public final class ScreenWidthDialog extends Dialog {

	private ScreenWidthDialog(Context context) {
		super(context, R.style.dialog_default);
		setCanceledOnTouchOutside(false);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// For example, a 1080-pixel-wide display gives 972, truncated to an int.
		lp.width = (int) (metrics.widthPixels * 0.9);
		window.setAttributes(lp);
	}

	// 供同包的DialogBuilder构造
	ScreenWidthDialog(Context context, byte unused) {
		this(context);
	}

}
