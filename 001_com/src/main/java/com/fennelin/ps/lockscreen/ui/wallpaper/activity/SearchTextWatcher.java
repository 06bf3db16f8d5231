/*
 * Keeps WallPaperSearchAct's delete button in step with the search box.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the delete button only while the search box has text.
 */
final class SearchTextWatcher implements TextWatcher {

	final WallPaperSearchAct activity;

	SearchTextWatcher(WallPaperSearchAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every change, including text set or cleared from code, so clearing the box also
		// hides the button.
		activity.deleteButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
