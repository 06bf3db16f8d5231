/*
 * A directional pager that wraps the given ListPagerAdapter in an InfinitePagerAdapter and starts
 * near the middle of its range. It then advances itself through a handler message every interval
 * while there are at least two pages. Touch handling settles the drag axis once per gesture. A
 * horizontal drag keeps the events and pauses auto scrolling, while a vertical drag hands the
 * gesture back to the parent. Touches in the left 48dp strip never claim the gesture. Page events
 * and getCurrentItem report positions reduced modulo the wrapped adapter's count.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fennelin.ps.lockscreen.ui.base.adapter.ListPagerAdapter;

/**
 * 可自动滚动的ViewPager，按拖拽方向决定是否把触摸事件交给上层处理
 */
public class AutoScrollViewPager extends DirectionalViewPager implements DataSetChangeListener {

    /**
     * The outside listener. It receives events only through PageChangeRelay, which is the listener
     * actually registered with the superclass.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    private int edgeWidth; // 左边缘的判断宽度（px），边缘区域不拦截事件
    private float minDrag; // 判断拖拽的最小滑动距离（px）
    private float downX, downY; // 动作起始坐标
    private SwipeMode dragMode = SwipeMode.NONE; // 拖拽模式

    private boolean isTouching = false; // 是否按住状态
    private boolean isAutoScrolling = true; // 是否仍需判定拖拽模式

    InfinitePagerAdapter infinAdapter; // 自动适配器

    private final int scrollStep = 1; // 每次滚动的幅度

    /**
     * In milliseconds. A new value applies only to the next scheduled tick, because a pending
     * message is not rescheduled.
     */
    long interval = 5000L; // 周期时间间隔

    @SuppressLint("HandlerLeak")
    private Handler scrollHandler = new AutoScrollHandler(this);

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 统一添加总的页面号更新事件
        super.setOnPageChangeListener(new PageChangeRelay());

        DisplayMetrics dm = getResources().getDisplayMetrics();
        edgeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, dm);
        minDrag = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
    }

    private void startAutoScroll() {
        // The pending check keeps repeated starts from queuing several ticks, which would shorten
        // the effective interval.
        if (!scrollHandler.hasMessages(1)) {
            scrollHandler.sendEmptyMessageDelayed(1, interval);
        }
    }

    private void stopAutoScroll() {
        if (scrollHandler.hasMessages(1)) {
            scrollHandler.removeMessages(1);
        }
    }

    @Override
    public final void onDataSetChanged() {
        // This is the count of the wrapper adapter, not of the ListPagerAdapter.
        int count = getAdapter().getCount();
        if(count < 2) {
            setCurrentItem(count);
            stopAutoScroll();
        } else {
            // 当广告图片大于1时，自动滚动
            setCurrentItem(count / 2); // 设置当前项
            startAutoScroll();
        }
    }

    public final void setLongInterval() {
        interval = 20 * 1000L;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down inside the edge strip leaves isTouching false, so the MOVE branch ignores
                // the whole gesture and the parent may intercept it.
                if (x > edgeWidth) {
                    // 只处理不在左边缘的事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isTouching = true;

                    downX = x;
                    downY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing the parent here keeps the disallow request from leaking into the next
                // gesture. The direction state resets so that the next down decides again.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (getAdapter().getCount() > 1) {
                    startAutoScroll();
                }

                dragMode = SwipeMode.NONE;
                isTouching = false;
                isAutoScrolling = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouching && isAutoScrolling) {
                    // 模式没判定前，判断模式
                    if (dragMode == SwipeMode.NONE) {
                        float offsetX = Math.abs(x - downX);
                        float offsetY = Math.abs(y - downY);
                        if (offsetX > offsetY && offsetX > minDrag) {
                            dragMode = SwipeMode.SWIPE_HORIZONTAL;
                        } else if (offsetY > offsetX && offsetY > minDrag) {
                            dragMode = SwipeMode.SWIPE_VERTICAL;
                        }
                    }

                    // 水平滑动事件，处理逻辑
                    if (dragMode == SwipeMode.SWIPE_HORIZONTAL) {
                        stopAutoScroll(); // 横向滚动，则停止自动滚动
                    } else if (dragMode == SwipeMode.SWIPE_VERTICAL){
                        // 垂直事件由上层组件处理
                        isTouching = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    if (dragMode != SwipeMode.NONE) {
                        // Once the axis is known, further moves skip evaluation until UP or CANCEL
                        // resets the flag.
                        isAutoScrolling = false;
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    // 以下用来处理多级侦听器转发
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only stores the listener. The superclass keeps the relay installed in init.
        this.pageChangeListener = listener;
    }

    private class PageChangeRelay implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                // Relies on setAdapter having set infinAdapter. For example, raw position 8 with 3
                // real pages reports 2.
                int count = infinAdapter.mDelegate.getCount();
                pageChangeListener.onPageSelected(count > 0 ? position % count : position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                // Scroll offsets are passed through with the raw, unreduced position.
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    public int getCurrentItem() {
        int pos = super.getCurrentItem();
        // Gives the real page index. getCurrentFromReal gives the raw position in the wrapper
        // instead.
        return infinAdapter.mDelegate.getCount() > 0 ? pos % infinAdapter.mDelegate.getCount() : pos;
    }

    final int getCurrentFromReal() {
        return super.getCurrentItem();
    }

    final void scrollToStart() {
        // Jumps without animation to raw position 0, not to the middle used by onDataSetChanged.
        setCurrentItem(0, false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Stopping while hidden keeps the handler from paging the view while it is off screen.
        // Ticks resume only when there is more than one page.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAutoScroll();
        } else if (visibility == View.VISIBLE) {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                startAutoScroll();
            }
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (!(adapter instanceof ListPagerAdapter)) {
            // Only a ListPagerAdapter is accepted, because InfinitePagerAdapter wraps that type.
            throw new RuntimeException("this adapter must extends BasePagerAdapter");
        }

        infinAdapter = new InfinitePagerAdapter((ListPagerAdapter) adapter); // 必须要在此处实现自己的适配器实现
        infinAdapter.setListener(this);
        super.setAdapter(infinAdapter);
        // Runs after super.setAdapter because onDataSetChanged reads getAdapter(). This call sets
        // the starting item and the timer.
        onDataSetChanged();
    }
}
