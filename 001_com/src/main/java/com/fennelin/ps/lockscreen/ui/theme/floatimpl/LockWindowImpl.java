/*
 * Implements LockWindow over one EmergencyUnlockView container that FloatService adds to the
 * WindowManager. show and hide toggle between VISIBLE and GONE, addView keeps at most one child,
 * and removeWindow detaches the container.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl;

import android.view.View;
import android.view.WindowManager;

import com.fennelin.ps.lockscreen.ui.theme.widget.EmergencyUnlockView;

public final class LockWindowImpl implements LockWindow {
    private WindowManager windowManager;
    private EmergencyUnlockView emergencyView;

    public LockWindowImpl(WindowManager windowManager, EmergencyUnlockView emergencyView) {
        this.windowManager = windowManager;
        this.emergencyView = emergencyView;
    }

    @Override
    public final void show() {
        emergencyView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void addView(View view) {
        emergencyView.removeAllViews();
        emergencyView.addView(view);
    }

    @Override
    public final void hide() {
        emergencyView.setVisibility(View.GONE);
    }

    @Override
    public final void removeWindow() {
        if (emergencyView != null) {
            // The container is cleared afterwards, so a second removeWindow call does nothing.
            windowManager.removeView(emergencyView);
            emergencyView = null;
        }
    }

    @Override
    public final boolean isShowing() {
        // Needs both a visible view chain and an attached parent. After hide, GONE makes isShown
        // false.
        return emergencyView.isShown() && emergencyView.getParent() != null;
    }

    @Override
    public final void removeAllViews() {
        emergencyView.removeAllViews();
    }
}
