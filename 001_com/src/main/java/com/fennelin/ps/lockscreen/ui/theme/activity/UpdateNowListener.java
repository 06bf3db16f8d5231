/*
 * Confirm button of the update-required dialog. It cancels the dialog, then starts VersionService
 * with the CHECK_UPDATE_NOW action.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.content.Intent;
import android.view.View;

import com.fennelin.ps.common.service.VersionService;

final class UpdateNowListener implements View.OnClickListener {
    final ThemeCommentCallback owner;

    UpdateNowListener(ThemeCommentCallback themeCommentCallback) {
        owner = themeCommentCallback;
    }

    @Override
    public void onClick(View v) {
        owner.activity.userInfoDialog.cancel();
        Intent newIntent = new Intent();
        newIntent.setClass(owner.activity, VersionService.class);
        newIntent.setAction("com.fennelin.ps.lockscreen.CHECK_UPDATE_NOW");
        owner.activity.startService(newIntent);
    }
}
