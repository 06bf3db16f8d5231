/*
 * A TextWatcher that is also handed the EditText it works with.
 */
package com.fennelin.plugin.theme.container;

import android.text.TextWatcher;
import android.widget.EditText;

public interface DIYEditTextWatcher extends TextWatcher
{
	public abstract void setEditText(EditText editText);
}
