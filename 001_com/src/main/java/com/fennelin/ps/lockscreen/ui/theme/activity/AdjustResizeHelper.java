/*
 * Keeps the first child of the activity's content frame above the soft keyboard by resizing its
 * height. The constructor hooks a ResizeLayoutListener to that child's view tree, and the listener
 * reads and updates the three fields below.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Activity Resize 助手类,用来在Activity主界面显示软键盘的时候自动将Activity主界面高度调整为软键盘显示上方
 */
public final class AdjustResizeHelper {

    /**
     * The instance needs no stored reference, because the listener it registers keeps it reachable
     * for as long as that view tree holds the listener.
     */
    public static void attach(Activity activity) {
        new AdjustResizeHelper(activity);
    }

    /**
     * The first child of android.R.id.content, whose height is adjusted.
     */
    View contentView;
    /**
     * Visible window height seen on the last change, so that repeat layouts with the same value do
     * nothing.
     */
    int lastVisibleHeight;
    FrameLayout.LayoutParams contentParams;

    private AdjustResizeHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ResizeLayoutListener(this));
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
}
