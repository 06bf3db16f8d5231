/*
 * A ViewPager that negotiates touch ownership with its parent on each gesture. A down outside the
 * left 48dp strip blocks parent interception. The first move past 5dp settles the axis. A
 * horizontal drag keeps the parent blocked, while a vertical drag releases the gesture to the
 * parent. UP or CANCEL resets the state and unblocks the parent. Every event is still passed on to
 * ViewPager's own handling.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.fennelin.util.log.Logger;

public class NoConflictViewPager extends ViewPager {

    private float downX, downY; // 动作起始坐标
    private float touchSlop; // 判断拖拽的最小滑动距离（px）
    private int edgeSlop; // 左边缘的判断宽度（px），边缘区域不拦截
    private boolean isDragging = false; // 是否拖拽中，以此判断是否作为父控件的子控件来处理滚动
    private SwipeMode scrollDirection = SwipeMode.NONE;
    /**
     * True while the axis is undecided. Cleared once a direction is chosen, and reset on UP or
     * CANCEL.
     */
    private boolean allowIntercept = true;

    public NoConflictViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        edgeSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, dm);
        touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // 只有事件落点不在左边缘，才允许拦截，交由自己处理
                if (x > edgeSlop) {
                    Logger.log("DEV_TAG", "dispatchTouchEvent ====>>>>> ACTION_DOWN");
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isDragging = true;
                    downX = x;
                    downY = y;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Logger.log("DEV_TAG", "dispatchTouchEvent ====>>>>> ACTION_UP");
                // Unblocking the parent here keeps a disallow request from carrying over into the
                // next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                scrollDirection = SwipeMode.NONE;
                isDragging = false;
                allowIntercept = true;

                break;
            case MotionEvent.ACTION_MOVE: {
                if (isDragging && allowIntercept) {
                    // 判断滚动方向
                    if (scrollDirection == SwipeMode.NONE) {
                        float offsetX = Math.abs(x - downX);
                        float offsetY = Math.abs(y - downY);
                        // For example, at density 2 touchSlop is 10 px, so dx 15 with dy 6 is
                        // horizontal. An equal offset or one below the slop leaves NONE, and the
                        // next move tries again.
                        if (offsetX > offsetY && offsetX > touchSlop) {
                            scrollDirection = SwipeMode.SWIPE_HORIZONTAL;
                        } else if (offsetY > offsetX && offsetY > touchSlop) {
                            scrollDirection = SwipeMode.SWIPE_VERTICAL;
                        }
                    }
                    // 判断为水平滑动时，拦截事件；判断为垂直滑动时，不拦截
                    Logger.log("DEV_TAG", "dispatchTouchEvent ====>>>>> ACTION_MOVE " + scrollDirection);
                    if (scrollDirection == SwipeMode.SWIPE_HORIZONTAL) {
                        // do nothing
                    } else if (scrollDirection == SwipeMode.SWIPE_VERTICAL) {
                        // Clearing isDragging stops any further evaluation. Once the parent
                        // intercepts, this pager receives ACTION_CANCEL for the rest of the
                        // gesture.
                        isDragging = false;
                        Logger.log("DEV_TAG", "ViewPager在上滑事件交由上层处理");
                        getParent().requestDisallowInterceptTouchEvent(false); // 不拦截，交由上层父容器处理滚动事件
                    }
                    if (scrollDirection != SwipeMode.NONE) {
                        allowIntercept = false;
                    }
                }
            }
            break;
        }

        // Always delegates, so paging still works whatever the negotiation decides.
        return super.dispatchTouchEvent(ev);
    }
}
