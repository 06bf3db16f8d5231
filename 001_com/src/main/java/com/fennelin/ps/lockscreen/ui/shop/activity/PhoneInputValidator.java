package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.text.TextUtils;

import com.fennelin.ps.lockscreen.ui.shop.validation.TextValidator;

/**
 * Accepts a phone number only while the activity allows sending and the text is not empty.
 */
final class PhoneInputValidator implements TextValidator {
	final BindingAct activity;

	PhoneInputValidator(BindingAct activity) {
		this.activity = activity;
	}

	@Override
    public final boolean validate(String s) {
		return activity.canSend && !TextUtils.isEmpty(s);
	}
}
