/*
 * Resizes the content view after any global layout in which the visible window height has changed.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

final class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdjustResizeHelper helper;

    ResizeLayoutListener(AdjustResizeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onGlobalLayout() {
        Rect r = new Rect();
        helper.contentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        // An unchanged height returns early, which also keeps the requestLayout below from
        // re-triggering this listener without end.
        if (visibleHeight != helper.lastVisibleHeight) {
            int rootHeight = helper.contentView.getRootView().getHeight();
            int hidden = rootHeight - visibleHeight;
            // Worked example with a root of 1920 px: a visible height of 1100 hides 820 px, which
            // is over 480, so the height becomes 1100. A visible height of 1845 hides only 75 px,
            // so the height goes back to 1920.
            if (hidden > (rootHeight / 4)) {// 遮挡超过四分之一视为软键盘弹出
                helper.contentParams.height = rootHeight - hidden;
            } else {
                helper.contentParams.height = rootHeight;
            }
            helper.contentView.requestLayout();
            helper.lastVisibleHeight = visibleHeight;
        }
    }
}
