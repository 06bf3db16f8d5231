/*
 * A ScrollView that can be switched off and that leaves horizontal drags to nested children such
 * as a ViewPager. It sums the absolute x and y movement since the last down event and stops
 * intercepting once x leads. Every scroll change is reported to a ScrollListener with the offset
 * negated. bottomReached is set the first time the visible bottom reaches the content range.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 带滑动监听的ScrollView
 */
public final class ThemeDetailScrollView extends ScrollView {

    // 是否启用滑动，默认允许
    private boolean scrollEnabled = true;
    // 是否到底部
    private boolean bottomReached;
    // 上次触摸坐标及累计位移
    private float lastX;
    private float lastY;
    /**
     * Reset on each ACTION_DOWN and grown by absolute step sizes, so back-and-forth movement still
     * adds up.
     */
    private float totalDeltaX;
    private float totalDeltaY;


    // 滑动监听
    private ScrollListener scrollListener;

    // 禁用滑动操作
    public boolean touchDisabled;


    public ThemeDetailScrollView(Context context) {
        super(context);
    }

    public ThemeDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * 处理水平滑动和嵌套ViewPager冲突问题
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        // Either switch turns off interception; onTouchEvent checks the same two switches.
        if (!scrollEnabled || touchDisabled) return false;

        float deltaX;
        float deltaY;
        final float x = ev.getX();
        final float y = ev.getY();
        boolean intercept = false;

        switch (ev.getAction()) {
            // The down event resets the totals so each gesture is judged on its own.
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = x;
                lastY = y;
                // You should always call down the chain for ACTION_DOWN
                intercept = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = Math.abs(x - lastX);
                deltaY = Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                totalDeltaX += deltaX;
                totalDeltaY += deltaY;
                // Example: moves of (5,2) and then (3,4) give totals of 8 and 6, so the view does
                // not intercept; with equal totals it falls through to the base check.
                if (totalDeltaX > totalDeltaY) {
                    // x方向位移大，那么反问横滑，不拦截，处理ViewPager滑动
                    intercept = false;
                    break;
                }
            // Reached from ACTION_MOVE when the y total is at least the x total, and also for up,
            // cancel and all other actions.
            default:
                intercept = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercept;
    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // getHeight() plus t is the bottom edge of the visible area; with a height of 800 at t
        // 1200 and a range of 2000, it reaches the range and bottomReached becomes true, and
        // nothing here clears it afterwards.
        if (!bottomReached && (getHeight() + t >= computeVerticalScrollRange())) {
            bottomReached = true;
            if (scrollListener != null) {
                ScrollListener listener = scrollListener;
            }
        }

        // The listener gets the negated vertical offset on every change; for example, a t of 120
        // is passed as -120.
        if (scrollListener != null) scrollListener.onScroll(-t);
    }


    @Override
    public final boolean onTouchEvent(MotionEvent l) {
        // When disabled, it returns false without calling the base class.
        return scrollEnabled && !touchDisabled && super.onTouchEvent(l);
    }
}
