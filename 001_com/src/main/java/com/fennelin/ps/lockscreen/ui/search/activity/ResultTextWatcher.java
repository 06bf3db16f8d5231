/*
 * Keeps the clear-input button of the combined result screen in step with the search box: hidden
 * while the text is empty, shown otherwise.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ResultTextWatcher implements TextWatcher {

	final SearchResultAct activity;

	ResultTextWatcher(SearchResultAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// onTextChanged fires on every edit, including setText calls made in code, so emptying the
		// box from code also hides the button.
		if (TextUtils.isEmpty(s)) {
			activity.clearInputButton.setVisibility(View.GONE);
		} else {
			activity.clearInputButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

}
