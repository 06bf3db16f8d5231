/*
 * Asks the system input method service to hide the soft keyboard for the window that holds the
 * given view, passing no extra flags.
 */
package com.fennelin.ps.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil {

    /** Hides the soft keyboard that the view's window shows. */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
