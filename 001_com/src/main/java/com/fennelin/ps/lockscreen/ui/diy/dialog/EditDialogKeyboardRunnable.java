/*
 * Deferred task that toggles the soft keyboard for an EditDialog, first creating the dialog's
 * InputMethodManager if it is still null.
 */
package com.fennelin.ps.lockscreen.ui.diy.dialog;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class EditDialogKeyboardRunnable implements Runnable {
    final EditDialog dialog;

    EditDialogKeyboardRunnable(EditDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.inputMethodManager == null) {
            dialog.inputMethodManager = (InputMethodManager) dialog
                    .getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
        }
        // No flags are passed, so this only flips the current keyboard visibility.
        dialog.inputMethodManager.toggleSoftInput(0, 0);
    }
}
