package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final TabIndicator indicator;
    final int index;

    TabClickListener(TabIndicator tabIndicator, int i) {
        indicator = tabIndicator;
        index = i;
    }

    @Override
    public final void onClick(View v) {
        // Selects the tab at the index captured when this listener was made.
        indicator.setCurrentTab(index);
    }
}
