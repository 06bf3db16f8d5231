/*
 * Attaches overlay views directly to a WindowManager using the full-screen parameters from
 * FloatWindowUtil.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.view;

import android.view.View;
import android.view.WindowManager;

import com.fennelin.ps.lockscreen.ui.theme.floatimpl.util.FloatWindowUtil;

public final class WindowViewAttacher implements ViewAttacher {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public WindowViewAttacher(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    @Override
    public void removeView(View view) {
        windowManager.removeView(view);
    }

    @Override
    public void addView(View view) {
        // The parameters are built on the first add and then reused for every later view added
        // through this attacher.
        if (layoutParams == null) {
            layoutParams = FloatWindowUtil.createOverlayParams();
        }
        windowManager.addView(view, layoutParams);
    }
}
