/*
 * Single-method callback, so an implementation can be written as a lambda.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

/**
 * Told the negated vertical scroll offset of a ThemeDetailScrollView on every change.
 */
public interface ScrollListener {
    void onScroll(int offset);
}
