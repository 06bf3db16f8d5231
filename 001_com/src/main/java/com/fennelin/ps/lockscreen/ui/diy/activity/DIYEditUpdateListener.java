/*
 * Retry action for the DIY editor: it restarts the activity's idle timer through lifecycleHelper,
 * and reloads the edit controller only when that controller reports a failure, so retrying on a
 * healthy editor just extends the timeout.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import com.fennelin.ps.lockscreen.ui.theme.widget.RetryListener;

final class DIYEditUpdateListener implements RetryListener {
    final DIYEditAct activity;

    DIYEditUpdateListener(DIYEditAct activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.lifecycleHelper.resetTimer();
        if (activity.editController != null) {
            if (activity.editController.isFailed()) {
                activity.editController.reload();
            }
        }
    }
}
