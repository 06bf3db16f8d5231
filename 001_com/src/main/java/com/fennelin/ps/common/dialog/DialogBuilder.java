/*
 * Template for screen-width dialogs: a subclass inflates its content through inflateLayout,
 * buildDialog wraps that content in a fresh ScreenWidthDialog, and any click routed to this
 * builder dismisses it.
 */
package com.fennelin.ps.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 对话框构造器，主要是按钮的点击时间，内容的不固定
 */
public abstract class DialogBuilder implements View.OnClickListener {

	protected Context context;
	private View contentView;
	private DialogInterface.OnKeyListener keyListener;
	protected ScreenWidthDialog dialog; // 对话框

	public DialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Records the inflated root so findViewInLayout can search it; before this runs, that lookup
	 * returns null.
	 */
	protected final View inflateLayout(int layoutResId) {
		contentView = LayoutInflater.from(context).inflate(layoutResId, null);
		return contentView;
	}

	protected abstract View createContentView();

	public final ScreenWidthDialog buildDialog() {
		// Each call makes a new dialog and overwrites the field, so dismiss and onClick act on the
		// latest dialog and fail before any build.
		dialog = new ScreenWidthDialog(context, (byte) 0);
		dialog.setContentView(createContentView());
		if (keyListener != null) {
			dialog.setOnKeyListener(keyListener);
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	protected final View findViewInLayout(int id) {
		return contentView == null ? null : contentView.findViewById(id);
	}

	public ScreenWidthDialog show2() {
		ScreenWidthDialog dialog = buildDialog();
		dialog.show();
		return dialog;
	}
	
	public final void dismiss() {
		dialog.dismiss();
	}
}
