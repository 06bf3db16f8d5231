/*
 * Click listener bound to one tab index; any click on its view makes that index the indicator's
 * current tab.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final ThemeTabIndicator indicator;
    final int index;

    TabClickListener(ThemeTabIndicator tabIndicator, int i) {
        indicator = tabIndicator;
        index = i;
    }

    @Override
    public final void onClick(View v) {
        indicator.setCurrentTab(index);
    }
}
