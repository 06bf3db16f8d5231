/*
 * Builds a dialog from the empty layout whose clicks routed here do nothing, so unlike other
 * builders it is not dismissed by them.
 */
package com.fennelin.ps.common.dialog;

import android.content.Context;
import android.view.View;

import com.fennelin.ps.lockscreen.R;

/**
 * 空对话框
 * 
 */
public final class EmptyDialogBuilder extends DialogBuilder {

	public EmptyDialogBuilder(Context context) {
		super(context);
	}

	@Override
	protected final View createContentView() {
		return inflateLayout(R.layout.dialog_empty);
	}

	@Override
	public final void onClick(View v) {
	}

}
