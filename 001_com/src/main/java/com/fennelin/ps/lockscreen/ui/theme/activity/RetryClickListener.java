/*
 * Click handler that closes the host's userInfoDialog and then calls submitComment with the theme
 * name captured at construction.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final ThemeCommentAct host;
    final String themeName;

    RetryClickListener(ThemeCommentAct host, String themeName) {
        this.host = host;
        this.themeName = themeName;
    }

    @Override
    public final void onClick(View v) {
        host.userInfoDialog.cancel();
        host.submitComment(themeName);
    }
}
