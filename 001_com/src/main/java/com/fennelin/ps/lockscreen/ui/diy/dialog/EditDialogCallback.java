/*
 * Receives the text a user confirms in an edit dialog, together with its slot position.
 */
package com.fennelin.ps.lockscreen.ui.diy.dialog;

public interface EditDialogCallback {
    public void onTextConfirmed(int position, String text);
}
