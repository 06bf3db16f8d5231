/*
 * Click handler that applies the theme at the wrapper's current pager position with useTheme(true,
 * true), then dismisses the wrapper's save dialog.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.view.View;

final class ApplyThemeListener implements View.OnClickListener {
    final ThemeDetailWrapper wrapper;

    ApplyThemeListener(ThemeDetailWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(View v) {
        wrapper.themeEntities.get(wrapper.currentPosition).useTheme(true, true);
        wrapper.saveDialog.dismiss();
    }
}
