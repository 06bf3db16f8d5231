package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.text.TextUtils;

import com.fennelin.ps.lockscreen.ui.shop.validation.TextValidator;

/**
 * A code is accepted only when binding is allowed and it has at least four characters, e.g. "123"
 * fails.
 */
final class CodeInputValidator implements TextValidator {
	final BindingAct activity;

	CodeInputValidator(BindingAct activity) {
		this.activity = activity;
	}

	@Override
    public final boolean validate(String s) {
		return activity.canBind && !TextUtils.isEmpty(s) && s.length() >= 4;
	}
}
