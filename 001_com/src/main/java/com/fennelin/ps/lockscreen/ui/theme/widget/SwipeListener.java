/*
 * Two callbacks, one for each direction; an implementor must provide both.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

/**
 * Told when an InterruptViewPager is swiped far enough to the left or right.
 */
public interface SwipeListener {
    void onSwipeLeft();

    void onSwipeRight();
}
