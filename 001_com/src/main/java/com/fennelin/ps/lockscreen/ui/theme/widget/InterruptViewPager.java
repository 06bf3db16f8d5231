/*
 * A ViewPager that ignores touches until enableSwipe is called and then reports left or right
 * swipes to a SwipeListener. It records the x position at the first move and compares it with the
 * x position at release. It tracks and reports only while a linked view is set and GONE. Page
 * scrolling itself still goes through the base class.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带左右滑动回调功能的ViewPager
 */
public class InterruptViewPager extends ViewPager {

    /**
     * X of the first move in the current gesture; a value at or below zero means no gesture is
     * tracked, and -1 is the reset value after release.
     */
    private float startX;

    /**
     * Holds the 30dp threshold converted to pixels, not a touch position.
     */
    private float downX;

    /**
     * Swipe threshold in dp.
     */
    private final int threshold = 30;

    private SwipeListener swipeListener;
    private View linkedView;

    /**
     * Off by default, so the pager neither intercepts nor handles touches until enableSwipe is
     * called.
     */
    private boolean swipeEnabled = false;
    /**
     * A null linked view counts as not gone, so no swipe is tracked or reported.
     */
    private boolean isLinkedViewGone() {
        return linkedView != null
                && linkedView.getVisibility() == GONE;
    }

    private void initThreshold() {
        // Example: at a display density of 2.0, 30dp becomes 60 pixels.
        downX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, threshold,
               getResources().getDisplayMetrics());
    }

    public InterruptViewPager(Context context) {
        super(context);
        initThreshold() ;
    }

    public InterruptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThreshold();
    }

    public final void enableSwipe() {
        swipeEnabled = true;
    }

    public final void setLinkedView(View fm) {
        linkedView = fm;
    }

    public final void setOnSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is disabled, the base class is not consulted at all.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!swipeEnabled) return false;

        switch (ev.getAction()) {

            // 滑动的时候记录起始X坐标
            case MotionEvent.ACTION_MOVE:
                // Only the first move of a gesture sets startX; later moves keep it.
                if (startX <= 0.0f && isLinkedViewGone()) {
                    startX = ev.getX();
                }
                break;

            // 松开手指之后计算距离，并通知，如果有监听接口
            case MotionEvent.ACTION_UP:
                if (startX > 0.0f && isLinkedViewGone()) {
                    float endX = ev.getX();
                    // With a 60-pixel threshold, a start of 100 and an end of 200 give a distance
                    // of 100, which exceeds 60 and is positive, so onSwipeRight fires; an end of
                    // 70 gives 30, so there is no callback.
                    if (Math.abs(endX - startX) > downX
                            && swipeListener != null) {
                        if (endX - startX > 0) {
                            swipeListener.onSwipeRight();
                        } else {
                            swipeListener.onSwipeLeft();
                        }
                    }
                    // Reset even when no callback fired, so the next gesture starts fresh.
                    startX = -1.0f;
                }
                break;

            default:
                break;
        }
        // The base class still handles the touch, so the pages keep scrolling.
        return super.onTouchEvent(ev);
    }
}
