/*
 * Accepts any text that is neither null nor zero-length, so whitespace alone still passes.
 */
package com.fennelin.ps.lockscreen.ui.shop.validation;

import android.text.TextUtils;

public final class NotEmptyValidator implements TextValidator {
    @Override
    public boolean validate(String text) {
        return !TextUtils.isEmpty(text);
    }
}
