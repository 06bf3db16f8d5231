/*
 * Cancel click handler for the publish screen: it closes the exit dialog and reports the
 * cancellation when that dialog exists, then always leaves through handleBack.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.view.View;

final class DIYPublishCancelListener implements View.OnClickListener {
    final DIYPublishWorksAct activity;

    DIYPublishCancelListener(DIYPublishWorksAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.exitDialog != null) {
            this.activity.exitDialog.cancel();
            activity.onExitDialogCanceled();
        }
        this.activity.handleBack();
    }
}
