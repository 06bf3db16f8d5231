/*
 * Keeps a view's padding across a background change: the four paddings are read first, the
 * background is set, and then the saved padding is written back.
 */
package com.fennelin.ps.lockscreen.util;

import android.view.View;

/**
 * 视图工具
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * 换背景时保留原来的内边距（背景图会重设内边距）
     */
    public static void setBackground(View view, int resId) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }
}
