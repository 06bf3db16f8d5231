/*
 * Click handler that closes the host's userInfoDialog and then opens LockUserAct through the
 * host's startNewActivity.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.view.View;

import com.fennelin.ps.lockscreen.ui.setting.activity.LockUserAct;

final class LoginClickListener implements View.OnClickListener {
    final ThemeCommentAct host;

    LoginClickListener(ThemeCommentAct host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.userInfoDialog.cancel();
        host.startNewActivity(LockUserAct.class);
    }
}
