/*
 * Operations FloatService needs on its lock overlay: visibility, swapping content and removal.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl;

import android.view.View;

public interface LockWindow {
    void show();

    void addView(View view);

    void hide();

    void removeWindow();

    boolean isShowing();

    void removeAllViews();
}
