/*
 * Cancel button of the update-required dialog; it only cancels the dialog stored on the comment
 * activity.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.view.View;

final class UpdateCancelListener implements View.OnClickListener {
    final ThemeCommentCallback owner;

    UpdateCancelListener(ThemeCommentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.userInfoDialog.cancel();
    }
}
