/*
 * Cancel-button listener for the dialog MainAct.initContent shows: it closes the dialog and sets
 * ALERT_OPEN_LOCK, which stops initContent showing it again.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import android.view.View;

import com.fennelin.ps.helper.PrefsHelper;

final class AlertOpenListener implements View.OnClickListener {

    final MainAct activity;

    AlertOpenListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.dialog.cancel();
        PrefsHelper.setBoolean("ALERT_OPEN_LOCK", true);
    }

}
