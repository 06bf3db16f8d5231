/*
 * A single yes-or-no check that FormValidator applies to one field's current text.
 */
package com.fennelin.ps.lockscreen.ui.shop.validation;

public interface TextValidator {
    public boolean validate(String text);
}
