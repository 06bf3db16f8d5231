/*
 * Callbacks CalendarView fires on a horizontal swipe: onPrevious for a rightward swipe, onNext for
 * a leftward one.
 */
package com.fennelin.ps.lockscreen.ui.tools.widget;

/**
 * 左右滑动时，向上一个月/下一个月的监听
 */
public interface CalendarSwipeListener {
    void onPrevious();

    void onNext();
}
