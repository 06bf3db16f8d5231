package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.text.TextUtils;

import com.fennelin.ps.lockscreen.ui.shop.validation.TextValidator;

/**
 * Accepts any non-empty text; the activity's state is not consulted.
 */
final class NonEmptyValidator implements TextValidator {
	final BindingAct activity;

	NonEmptyValidator(BindingAct activity) {
		this.activity = activity;
	}

	@Override
    public final boolean validate(String s) {
		return !TextUtils.isEmpty(s);
	}
}
