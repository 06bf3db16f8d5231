/*
 * Pages horizontally through a row of children, treating each as one page of headWidth. Touches
 * are taken from the children once a horizontal move passes the touch slop. onTouchEvent then
 * drags the content within 0..maxScrollX. On release it picks the next page from fling velocity,
 * or the nearest page, and animates there with the Scroller, which computeScroll advances frame by
 * frame. lastTouchX and touchState are shared by the intercept and touch handlers.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.theme.helper.ThemeBannerUtil;

/** 预览主题海报切换 */
public class ThemeDetailSlidingLayout extends LinearLayout {

    /** 速度监听 */
    private VelocityTracker velocityTracker;
    /** 滑动到指定位置工具 */
    private Scroller scroller;
    /** 当前所在页头 */
    private int currentPage = 0;
    /** 初始化页 */
    private int initialPage = 0;
    /** 上次滑动页码 */
    private int previousPage;
    /** 触摸状态: 0 静止, 1 滚动中 */
    private int touchState = 0;
    /** 上次触摸位置 */
    private float lastTouchX;
    /** 滚动阈值 */
    private int touchSlop;
    /** 滚动动画参数 */
    private float scrollDurationFactor = 2;
    /** 最大的滑动总长度 */
    private int maxScrollX;
    /** 边距 */
    private int edgeMargin;
    /** 主题轮播封面宽度 */
    int headWidth = -1;

    public ThemeDetailSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public ThemeDetailSlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void scrollToPage(int page) {
        // Clamps to a valid child index, so callers may pass pages out of range.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        if (getScrollX() != page * headWidth) {
            previousPage = currentPage;
            currentPage = page;
            int delta = page * headWidth - this.getScrollX();
            // The last page stops short so that its right edge plus both margins meets the screen
            // edge. Example: screen 1080, head 900, margin 20, three pages gives 1800 - 140 =
            // 1660, the same value as maxScrollX.
            if (page == getChildCount() - 1) {
                delta -= ThemeDetailSlidingLayout.this.getResources().getDisplayMetrics().widthPixels - headWidth
                        - edgeMargin * 2;
            }
            // Duration grows with distance: 900px takes 900ms at factor 1 or 1800ms at factor 2.
            int duration = (int) (Math.abs(delta) * scrollDurationFactor);
            scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            // Starts the frame loop: each draw calls computeScroll, which advances the scroll and
            // posts another invalidate until the Scroller finishes.
            postInvalidate();
        }
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        currentPage = initialPage;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Screens wider than 720px scroll at one millisecond per pixel, narrower ones at two.
        if (screenWidth > 720) {
            scrollDurationFactor = 1;
        }
        // Page width comes from the banner size. The nearest-page math on release divides by it,
        // so it must be positive by then.
        headWidth = ThemeBannerUtil.getBannerRect().width();
        edgeMargin = getResources().getDimensionPixelSize(R.dimen.divider_gap_size);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isCaptured = true;
        int action = ev.getAction();
        // Once dragging has started, every later move goes straight to onTouchEvent without being
        // re-checked.
        if (action == MotionEvent.ACTION_MOVE && touchState != 0) {
            return true;
        }
        float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down position, because lastTouchX is not advanced
                // while not dragging.
                if ((int) Math.abs(lastTouchX - x) > touchSlop) {
                    touchState = 1;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                // A touch that lands while a scroll animation is still running is captured
                // immediately.
                touchState = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchState = 0;
                break;
        }
        if (touchState == 0) {
            isCaptured = false;
        }
        return isCaptured;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isSuccess = true;
        // Stops ancestors from intercepting the rest of this gesture.
        requestDisallowInterceptTouchEvent(true);
        int action = event.getAction();
        float x = event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Velocity is in pixels per second. A positive value means the finger moved right,
                // which goes back a page.
                velocityTracker.computeCurrentVelocity(1000);
                // 速度
                int velocityX = (int) velocityTracker.getXVelocity();
                if (velocityX > 600 && currentPage > 0) {
                    scrollToPage(currentPage - 1);
                } else if (velocityX < -600 && currentPage < getChildCount() - 1) {
                    scrollToPage(currentPage + 1);
                } else {
                    int headWidth = this.headWidth;
                    // Rounds to the nearest page, e.g. scrollX 1400 with headWidth 900 gives (1400
                    // + 450) / 900 = 2.
                    int newPage = (getScrollX() + headWidth / 2) / headWidth;
                    scrollToPage(newPage);
                }
                // The tracker is released on each lift and obtained again on the next event.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touchState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved left, which increases scrollX.
                int delta = (int) (lastTouchX - x);
                if (delta != 0) { // 移动动作
                    int currScrollX = getScrollX();
                    // The last page's stop in scrollToPage: all heads and both margins, less the screen width.
                    maxScrollX = Math.max(0, getChildCount() * headWidth + edgeMargin * 2
                            - getResources().getDisplayMetrics().widthPixels);
                    int nextScrollX = currScrollX + delta;
                    if (delta > 0) {
                        // At an edge lastTouchX is not advanced, so moving back only scrolls once
                        // the finger returns past the point where the edge was reached.
                        if (currScrollX != maxScrollX) {
                            if (nextScrollX > maxScrollX) {
                                // Trims the step so the scroll lands exactly on the limit.
                                delta = maxScrollX - currScrollX;
                            }
                            lastTouchX = x;
                            scrollBy(delta, 0);
                        }
                    } else {
                        if (currScrollX != 0) {
                            if (nextScrollX < 0) {
                                delta = 0 - currScrollX;
                            }
                            lastTouchX = x;
                            scrollBy(delta, 0);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                break;
        }
        return isSuccess;

    }
}
