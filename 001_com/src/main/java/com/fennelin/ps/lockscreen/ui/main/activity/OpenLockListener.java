/*
 * Confirm-button listener for the reopen dialog in MainAct.initContent: it closes the dialog, sets
 * OPEN_LOCK_SCREEN to true, which keeps that dialog from showing again, and starts
 * KeyguardService.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import android.content.Intent;
import android.view.View;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.service.KeyguardService;

final class OpenLockListener implements View.OnClickListener {

    final MainAct activity;

    OpenLockListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.dialog.cancel();
        PrefsHelper.setBoolean("OPEN_LOCK_SCREEN", true);
        activity.startService(new Intent(activity, KeyguardService.class));
    }

}
