/*
 * Hosts one child wallpaper view that is wider than the screen and pans it horizontally between
 * scroll offset 0 and pageWidth. A status value drives the behaviour. setTargetScroll leaves the
 * initial state once the content is wider than the screen, and automatic back-and-forth panning
 * then runs, kept going by computeScroll, which reverses direction whenever pageScroller finishes.
 * onSensorDelta steers that panning from tilt input. A tap switches to manual dragging and
 * flinging, and a pinch-in zooms the child out to fit the screen through animateToPage.
 * ScrollerAnimatorListener reports animation start and end back through the package-visible
 * animating and pendingReturn fields.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.OnToggleListener;
import com.fennelin.util.log.Logger;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wrapper to handle scrolling of a wallpaper.
 * 作用是可以滚动
 */
public class WallpaperScroller extends FrameLayout {

    /**
     * Touch states used by onInterceptTouchEvent. ZOOM is entered on a second finger and, like
     * SCROLLING, makes the view claim the gesture.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int TOUCH_STATE_ZOOM = 2;

    private final float flingDistance = 20.0f;

    /**
     * Caps the fling step count. A fling covers pages/maxFlingPages of the remaining distance, so
     * four or more steps reach the edge.
     */
    private final int maxFlingPages = 4;

    private int touchState = TOUCH_STATE_REST;
    private volatile boolean dragging;
    private boolean multiTouch;


    /**
     * Static, so every instance shares the value computed from the first instance's density (60 /
     * density, e.g. 20 at density 3). It sets the milliseconds per pixel of an auto-pan, scaled by
     * the share of pageWidth left to cover.
     */
    private static float minScrollSpeed = -1f;
    /**
     * Floor for that per-pixel duration, in milliseconds per pixel.
     */
    private float minScrollDuration = 5f;


    /**
     * pageScroller drives automatic and sensor panning at linear speed. flingScroller runs only
     * user flings, and computeScroll favours it while flinging is true.
     */
    private Scroller pageScroller, flingScroller;
    private VelocityTracker velocityTracker;
    private boolean flinging = true;
    private boolean touchEnabled = true;
    float edgeSwipeSmall;
    float edgeSwipeLarge;

    /**
     * Content width passed to setTargetScroll; pageWidth is this minus the screen width.
     */
    int targetPage;
    private boolean targetSet;
    /**
     * Finger spacing when the second pointer went down. The pinch ratio at pointer-up is measured
     * against it.
     */
    float pinchStartSpan = 1;

    float downX, downY;
    private float lastTouchX;
    /**
     * Largest scroll offset, i.e. how far the content extends past the screen. Auto, sensor, drag
     * and fling scrolling all stay within 0..pageWidth.
     */
    private int pageWidth;
    private int touchSlop;

    /**
     * Translation and scale captured when zooming out, then reused in reverse when zooming back
     * in.
     */
    private float returnStartX;
    private float returnScaleX = 1f, returnScaleY = 1f;
    /**
     * Set by cancelFling to stop computeScroll from restarting the bounce; settleIfNeeded clears
     * it.
     */
    private boolean snapPending;
    /**
     * Last rounded sensor delta. A repeat of the same value starts no new scroll.
     */
    private int lastSensorDelta;
    /**
     * True while a tilt-driven scroll runs, which keeps computeScroll from bouncing when that
     * scroll finishes.
     */
    private boolean sensorScrolling;
    private OnToggleListener scrollListener;

    private DisplayMetrics displayMetrics;

    private final int animDuration = 500;
    /**
     * Set by ScrollerAnimatorListener. While true, both touch handlers consume every event without
     * acting on it.
     */
    boolean animating;
    /**
     * Set by animateToPage: true for the zoom back in, so the listener calls settle() at the end
     * to resume auto-panning.
     */
    boolean pendingReturn;
    Animator.AnimatorListener animatorListener = new ScrollerAnimatorListener(this);
    private boolean debugEnabled = false;

    // 自动展示
    private boolean autoScrollEnabled;

    /**
     * Direction of the automatic pan; true means toward pageWidth.
     */
    private boolean scrollToRight;
    // Status Define
    private final int STATUS_INIT = 1;
    private final int STATUS_WATCH_BIG = 2;
    private final int STATUS_NORMAL = 3;
    private final int STATUS_WATCH_WHOLE = 4;

    /**
     * Starts at STATUS_INIT, where both touch handlers return false. WATCH_BIG auto-pans, NORMAL
     * is manual dragging, and WATCH_WHOLE is zoomed out to fit the screen.
     */
    private AtomicInteger status = new AtomicInteger(STATUS_INIT);

    public WallpaperScroller(Context context) {
        super(context);
        init(context);
    }

    public WallpaperScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public WallpaperScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Distance between the first two pointers. It is called only on pointer-down and pointer-up
     * events, where a second pointer exists.
     */
    private static float pointerDistance(MotionEvent e) {
        float x = e.getX(0) - e.getX(1), y = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Builds both scrollers, picks a touch slop and converts the edge thresholds. displayMetrics
     * is read before the slop fallback because dpToPx needs it.
     */
    private void init(Context context) {
        // 调试模式是否开启 ？
        debugEnabled &= Logger.loggingEnabled;
        pageScroller = new Scroller(context, new LinearInterpolator());
        flingScroller = new Scroller(context);
        //　mTouchSlop获取在手指移动到一定的距离后，系统才认为我们是真的在滑动某个控件
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        displayMetrics = context.getResources().getDisplayMetrics();
        // A slop under 8 px is replaced by dpToPx(24), e.g. 24 px at density 3.
        if (touchSlop < 8) {
            touchSlop = Math.round(dpToPx(24));
        }
        Logger.debug("WallpaperScroller", "mTouchSlop=" + touchSlop);
        edgeSwipeSmall = dpToPx(50);
        edgeSwipeLarge = dpToPx(100);
        // -1 marks the shared speed as not yet computed, so only the first instance sets it.
        if (minScrollSpeed == -1) {
            minScrollSpeed = 60f / displayMetrics.density;
        }
    }

    /**
     * Scales by density divided by 3, so the result equals the dp value at density 3 and is
     * smaller at lower densities.
     */
    private float dpToPx(float dp) {
        return dp * displayMetrics.density / 3;
    }

    /**
     * autoScroll true animates the child from the stored zoomed-out translation and scale back to
     * identity. False computes those values first and animates out to them. Both run for 500 ms
     * and report through animatorListener.
     */
    private void animateToPage(boolean autoScroll) {
        pendingReturn = autoScroll;
        View child = getChildAt(0);
        if (autoScroll) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(child,
                    "translationX", returnStartX, 0), ObjectAnimator.ofFloat(
                    child, "scaleX", returnScaleX, 1f), ObjectAnimator.ofFloat(
                    child, "scaleY", returnScaleY, 1f));
            animatorSet.addListener(animatorListener);
            animatorSet.setDuration(animDuration);
            animatorSet.start();
        } else {
            // Scale that fits the child to the screen width, e.g. 1080 / 1620 ≈ 0.67. Both axes
            // use it to keep the aspect ratio.
            returnScaleX = displayMetrics.widthPixels * 1f / child.getWidth();
            returnScaleY = returnScaleX;
            // Offset of the visible area from the content middle, negated: with pageWidth 540 and
            // scrollX 100 it is -(270 - 100) = -170.
            returnStartX = pageWidth / 2f - getScrollX();
            returnStartX *= -1f;

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(child,
                    "translationX", 0, returnStartX), ObjectAnimator.ofFloat(
                    child, "scaleX", 1f, returnScaleX), ObjectAnimator.ofFloat(
                    child, "scaleY", 1f, returnScaleY));
            animatorSet.addListener(animatorListener);
            animatorSet.setDuration(animDuration);
            animatorSet.start();
        }

    }

    // 向左边滚动
    private void scrollToLeft() {
        // Enabled before the status check, so a later move into STATUS_WATCH_BIG through
        // setTargetScroll or settleIfNeeded can resume panning.
        autoScrollEnabled = true;
        if (status.get() != STATUS_WATCH_BIG) {
            return;
        }
        scrollToRight = false;
        // The target is offset 0; nothing starts when the view is already there.
        int dx = -getScrollX();
        if (dx != 0) {
            // A non-positive speed falls back to 20.
            if (minScrollSpeed <= 0) {
                minScrollSpeed = 20;
            }
            // Per-pixel time grows with the share of pageWidth to cover. Speed 20, pageWidth 1080
            // and dx -540 give 10 ms per pixel, so 5400 ms in total. A value below 5 is raised to
            // 5.
            float duration = Math.abs(minScrollSpeed * dx / pageWidth);
            if (duration < minScrollDuration) {
                duration = minScrollDuration;
            }
            if (debugEnabled) {
                Logger.debug("WallpaperScroller", "autoScrollToRight=" + false
                        + ",delta=" + dx + ",getScrollX()=" + getScrollX()
                        + ",duration=" + duration);
            }
            pageScroller.startScroll(getScrollX(), 0, dx, 0,
                    (int) (duration * Math.abs(dx)));
            postInvalidate();
        }
    }

    /**
     * Acts only in STATUS_NORMAL. A finger down halts any running scroll there, and so does the
     * tap that enters that status.
     */
    private void stopScroll() {
        if (status.get() == STATUS_NORMAL) {
            autoScrollEnabled = false;
            if (!pageScroller.isFinished()) {
                pageScroller.forceFinished(true);
            }
            if (flinging && !flingScroller.isFinished()) {
                flingScroller.forceFinished(true);
            }
            flinging = false;
        }
    }

    /**
     * Enters STATUS_WATCH_BIG, notifies the listener and resumes auto-panning.
     */
    final void settle() {
        status.set(STATUS_WATCH_BIG);
        if (scrollListener != null) {
            scrollListener.onSwitch(true);
            scrollListener.onToggle(true);
        }
        // At either edge, the direction is forced away from that edge, so the next scroll has
        // distance to cover.
        if (getScrollX() == pageWidth) {
            scrollToRight = false;
        }
        if (getScrollX() == 0) {
            scrollToRight = true;
        }
        if (scrollToRight) {
            scrollToRight();
        } else {
            scrollToLeft();
        }
    }

    /**
     * 滚动到右边
     */
    public final void scrollToRight() {
        // Mirrors scrollToLeft with target offset pageWidth and the same timing rule.
        autoScrollEnabled = true;
        if (status.get() != STATUS_WATCH_BIG) {
            return;
        }
        scrollToRight = true;
        int dx = pageWidth - getScrollX();
        if (dx != 0) {
            if (minScrollSpeed <= 0) {
                minScrollSpeed = 20;
            }
            float duration = Math.abs(minScrollSpeed * dx / pageWidth);
            if (duration < minScrollDuration) {
                duration = minScrollDuration;
            }
            if (debugEnabled) {
                Logger.debug("WallpaperScroller", "autoScrollToRight=" + true
                        + ",delta=" + dx + ",getScrollX()=" + getScrollX()
                        + ",duration=" + duration);
            }
            pageScroller.startScroll(getScrollX(), 0, dx, 0, (int) (duration * Math.abs(dx)));
            postInvalidate();
        }
    }

    private static final float MIN_SENSOR_RESET_DELTA = 1.8f;
    private static final float SENSOR_SCROLL_DURATION = 13;

    /**
     * Works only in STATUS_WATCH_BIG. A delta of at most 1.8 in size hands control back to
     * auto-panning. A larger delta drives a scroll to the edge on its sign's side.
     */
    public final void onSensorDelta(float delta) {
        if (status.get() != STATUS_WATCH_BIG) {
            return;
        }
        if (Math.abs(delta) <= MIN_SENSOR_RESET_DELTA) {
            if (debugEnabled) {
                Logger.debug("WallpaperScroller", "继续滚动");
            }
            sensorScrolling = false;
            autoScrollEnabled = true;
            if (!pageScroller.isFinished()) {
                pageScroller.forceFinished(true);
            }
            int scrollOffset = getScrollX();
            // The direction flips if the pan already reached the edge it was heading to;
            // settleIfNeeded then restarts it.
            if (scrollToRight) {
                if (scrollOffset >= pageWidth) {
                    scrollToRight = false;
                }
            } else {
                if (scrollOffset <= 0) {
                    scrollToRight = true;
                }
            }
            settleIfNeeded();
        } else {// 需要跳转指的方向
            // Rounding after the 1.8 threshold gives |deltaX| of at least 2, so the division below
            // never sees zero.
            int deltaX = Math.round(delta);
            if (debugEnabled) {
                Logger.debug("WallpaperScroller", "sensor.....deltaX=" + deltaX);
            }
            if (lastSensorDelta != deltaX) {
                sensorScrolling = true;
                int scrollOffset = getScrollX();
                // Milliseconds per pixel shrink as tilt grows. Delta 2.6 rounds to 3, giving 13/3
                // ≈ 4.33, so 600 px take 2600 ms.
                float duration = Math.abs(SENSOR_SCROLL_DURATION / deltaX);
                // 向右边滚动
                if (deltaX > 0) {
                    if (scrollOffset != pageWidth) {
                        if (!pageScroller.isFinished()) {
                            pageScroller.forceFinished(true);
                        }
                        scrollToRight = true;
                        int dx = pageWidth - getScrollX();
                        if (debugEnabled) {
                            Logger.debug("WallpaperScroller",
                                    "Sensor  向右滚动...duration=" + duration + ",delta="
                                            + dx);
                        }
                        pageScroller.startScroll(getScrollX(), 0, dx, 0,
                                (int) (duration * Math.abs(dx)));
                        postInvalidate();
                    }
                } else {// 向左边滚动
                    if (scrollOffset != 0) {
                        if (!pageScroller.isFinished()) {
                            pageScroller.forceFinished(true);
                        }
                        scrollToRight = false;
                        int dx = -getScrollX();
                        if (debugEnabled) {
                            Logger.debug("WallpaperScroller",
                                    "Sensor  向左滚动...duration=" + duration + ",delta="
                                            + dx);
                        }
                        pageScroller.startScroll(getScrollX(), 0, dx, 0,
                                (int) (duration * Math.abs(dx)));
                        postInvalidate();
                    }
                }
                // Updated only when the value changed, so holding the same tilt leaves the running
                // scroll alone.
                lastSensorDelta = deltaX;
            }
        }
    }

    /**
     * targetScroll is treated as the content width: 1620 on a 1080-pixel screen gives pageWidth
     * 540. Content no wider than the screen leaves status and pageWidth unchanged.
     */
    public final void setTargetScroll(int targetScroll) {
        targetSet = true;
        targetPage = targetScroll;
        int scrollRange = targetPage - displayMetrics.widthPixels;
        if (scrollRange > 0) {
            status.set(STATUS_WATCH_BIG);
            pageWidth = scrollRange;
            if (autoScrollEnabled) {
                scrollToRight();
            }
        }
    }

    public final void setScrollListener(OnToggleListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    //是否禁用触摸
    public final void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Returns to offset 0, heading right, with auto-panning off. STATUS_WATCH_BIG is restored only
     * if setTargetScroll has run at least once.
     */
    public final void reset() {
        pageScroller.abortAnimation();
        scrollTo(0, 0);
        scrollToRight = true;
        flinging = false;
        autoScrollEnabled = false;
        touchEnabled = true;
        if (targetSet) {
            status.set(STATUS_WATCH_BIG);
        }
        invalidate();
    }

    /**
     * Clears snapPending and restarts the pan in the current direction, but only when auto-panning
     * in STATUS_WATCH_BIG.
     */
    public final void settleIfNeeded() {
        if (status.get() == STATUS_WATCH_BIG && autoScrollEnabled) {
            snapPending = false;// 设置为false，继续滚动
            if (scrollToRight) {
                scrollToRight();
            } else {
                scrollToLeft();
            }
        }
    }

    /**
     * Runs on each redraw; each postInvalidate asks for the next frame, and an active fling takes
     * priority over the page scroller. When nothing is moving and auto-panning is on, it reverses
     * direction and starts the opposite scroll, which produces the back-and-forth motion.
     * snapPending or a sensor scroll suppresses that.
     */
    @Override
    public void computeScroll() {
        if (flinging) {
            if (flingScroller.computeScrollOffset()) {
                scrollTo(flingScroller.getCurrX(), flingScroller.getCurrY());
                postInvalidate();
            } else {
                flinging = false;
            }
        } else if (pageScroller.computeScrollOffset()) {
            scrollTo(pageScroller.getCurrX(), pageScroller.getCurrY());
            postInvalidate();
        } else { //　滚动动画停止了
            if (!snapPending && !sensorScrolling && autoScrollEnabled) {
                if (scrollToRight) {
                    scrollToRight = false;
                    scrollToLeft();
                } else {
                    scrollToRight = true;
                    scrollToRight();
                }
            }
        }
    }

    /**
     * Stops only the automatic page scroll, not flingScroller, and sets snapPending so
     * computeScroll does not restart it. It returns true only when such a scroll was stopped.
     */
    public final boolean cancelFling() {
        boolean scrolling = status.get() == STATUS_WATCH_BIG
                && autoScrollEnabled && !pageScroller.isFinished();
        if (scrolling) {
            snapPending = true;
            if (!pageScroller.isFinished()) {
                pageScroller.forceFinished(true);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pageScroller.abortAnimation();
    }

    /**
     * Claims the gesture from children once a move passes the slop, on a second pointer, or on a
     * down while the page scroller runs. Events are left alone in STATUS_INIT or with touch
     * disabled, and always claimed while an animation runs.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (status.get() == STATUS_INIT) {
            return false;
        }
        if (!touchEnabled) {
            return false;
        }
        if (animating) {
            return true;
        }
        final int action = ev.getAction();
        // Once a gesture is claimed, further moves return at once without recomputing the state.
        if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_REST) {
            return true;
        }
        float x = ev.getX();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                touchState = TOUCH_STATE_ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if ((int) Math.abs(lastTouchX - x) > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                // A touch during a running page scroll is claimed at once.
                touchState = !pageScroller.isFinished() ? TOUCH_STATE_SCROLLING : TOUCH_STATE_REST;
                break;
        }
        intercepted = touchState != TOUCH_STATE_REST;
        return intercepted;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            child.measure(width, heightMeasureSpec);
        }
    }

    /**
     * Feeds every event to a VelocityTracker. Taps toggle between STATUS_WATCH_BIG and
     * STATUS_NORMAL or return from STATUS_WATCH_WHOLE. Drags and flings move the content only in
     * STATUS_NORMAL, and a pinch-in from STATUS_NORMAL zooms out. Every event past the initial
     * checks returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (status.get() == STATUS_INIT) {
            return false;
        }
        if (!touchEnabled) {
            return false;
        }
        if (animating) {
            return true;
        }
        final int action = event.getAction();
        float x = event.getX();
        // Obtained lazily and released after a fling check, so it can be null here.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                multiTouch = false;
                dragging = false;
                lastTouchX = x;
                downX = x;
                downY = event.getY();
                stopScroll();
                if (debugEnabled) {
                    Logger.debug("WallpaperScroller", "###############单点触摸  DOWN###############");
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                lastTouchX = x;
                downX = x;
                downY = event.getY();
                stopScroll();
                // A pinch counts only when the two fingers start more than touchSlop apart. Closer
                // pointers leave multiTouch false, and the gesture then acts like a single touch.
                pinchStartSpan = pointerDistance(event);
                if (pinchStartSpan > touchSlop) {
                    multiTouch = true;
                }
                if (debugEnabled) {
                    Logger.debug("WallpaperScroller", "###############多点触摸  DOWN###############");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch) {
                    if (!dragging && Math.abs(x - downX) > touchSlop) {
                        dragging = true;
                    }
                    if (status.get() == STATUS_NORMAL) {
                        // Finger motion is inverted into scroll motion: moving the finger 30 px
                        // left gives dx 30 and scrolls the content 30 px toward pageWidth.
                        int dx = (int) (lastTouchX - x);
                        if (dx != 0) {
                            int oldScrollX = getScrollX();
                            int newScrollX = oldScrollX + dx;
                            if (dx > 0) {// 往右边滚动
                                if (oldScrollX != pageWidth) {
                                    // Clamped at the edge: pageWidth 540, scrollX 500 and dx 60
                                    // would reach 560, so dx becomes 40 and the direction flips
                                    // for any resumed auto-pan.
                                    if (newScrollX > pageWidth) {
                                        dx = pageWidth - oldScrollX;
                                        scrollToRight = false;
                                    } else {
                                        scrollToRight = true;
                                    }
                                    // lastTouchX advances only when a scroll happens, so movement
                                    // at a blocked edge keeps accumulating from the old point.
                                    lastTouchX = x;
                                    scrollBy(dx, 0);
                                }
                            } else {// 往左边滚动
                                if (oldScrollX != 0) {
                                    if (newScrollX < 0) {
                                        dx = 0 - oldScrollX;
                                        scrollToRight = true;
                                    } else {
                                        scrollToRight = false;
                                    }
                                    lastTouchX = x;
                                    scrollBy(dx, 0);
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // 单点触摸Up
                if (!multiTouch) {
                    if (debugEnabled) {
                        Logger.debug("WallpaperScroller", "###############单点触摸  UP###############");
                    }
                    if (dragging) {// 是拖动动作对应isMove = true
                        // A drag that ends in STATUS_WATCH_BIG does nothing.
                        if (status.get() == STATUS_WATCH_BIG) {
                        } else if (status.get() == STATUS_NORMAL) {
                            // Velocity in pixels per second.
                            velocityTracker.computeCurrentVelocity(1000);
                            int velocityX = (int) velocityTracker.getXVelocity();
                            if (debugEnabled) {
                                Logger.debug("WallpaperScroller", "单点触摸  UP...isMove=true..status==status_watchBig...velocityX=" + velocityX);
                            }
                            //　判断是否是滑动事件
                            if (velocityX > 600) {// 往右边滑动
                                // A rightward fling above 600 px/s moves toward offset 0 by
                                // pages/4 of the current offset, with one step per full 1000 px/s.
                                // For example, 2500 px/s at scrollX 400 gives 2 steps and dx -200
                                // over 200 ms. Speeds from 601 to 999 give 0 steps and no
                                // movement.
                                flinging = true;
                                int pages = velocityX / 1000;
                                if (pages > maxFlingPages) {
                                    pages = maxFlingPages;
                                }
                                int dx = (int) (1f * pages / maxFlingPages * -getScrollX());
                                flingScroller.startScroll(getScrollX(), 0, dx, 0, (int) (Math.abs(dx) * 1f));
                                postInvalidate();
                            } else if (velocityX < -600) {// 往左边滑动
                                // A leftward fling mirrors this toward pageWidth; pages is
                                // negative, so the product is made positive. For example, -3500
                                // px/s with pageWidth 540 and scrollX 140 gives 3 steps and dx
                                // 300.
                                flinging = true;
                                int pages = velocityX / 1000;
                                if (pages < -maxFlingPages) {
                                    pages = -maxFlingPages;
                                }
                                int dx = (int) (1f * pages / maxFlingPages * (pageWidth - getScrollX()));
                                dx = Math.abs(dx);
                                flingScroller.startScroll(getScrollX(), 0, dx, 0, (int) (Math.abs(dx) * 1f));
                                postInvalidate();
                            }
                            // Released here, so the next event obtains a fresh tracker.
                            if (velocityTracker != null) {
                                velocityTracker.recycle();
                                velocityTracker = null;
                            }
                        }
                    } else {// 是点击操作,对于的isMove = false
                        // A tap while auto-panning hands control to the user and stops the pan. A
                        // tap in manual mode resumes auto-panning through settle, and a tap while
                        // zoomed out animates back in.
                        if (status.get() == STATUS_WATCH_BIG) {
                            status.set(STATUS_NORMAL);
                            if (debugEnabled) {
                                Logger.debug("WallpaperScroller", "单点触摸  up...isMove=false..status =status_watchBig");
                            }
                            if (scrollListener != null) {
                                scrollListener.onSwitch(false);
                                scrollListener.onToggle(false);
                            }
                            stopScroll();
                            StatsReporter.reportEvent(getContext(), "wp_watch_big");
                        } else if (status.get() == STATUS_NORMAL) {
                            if (debugEnabled) {
                                Logger.debug("WallpaperScroller", "单点触摸  UP...isMove=false..status = status_normal");
                            }
                            settle();
                        } else if (status.get() == STATUS_WATCH_WHOLE) {
                            animateToPage(true);
                        }
                    }
                }
                dragging = false;
                touchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 多点触摸Up
                if (debugEnabled) {
                    Logger.debug("WallpaperScroller", "###############多点触摸  UP###############");
                }
                if (multiTouch) {
                    if (status.get() == STATUS_WATCH_WHOLE) {
                        animateToPage(true);
                    } else if (status.get() == STATUS_NORMAL) {
                        // Fingers ending closer than they started (ratio under 1) zoom out. The
                        // end span must still exceed touchSlop.
                        float currentSpan = pointerDistance(event);
                        if (currentSpan > touchSlop) {
                            if (currentSpan / pinchStartSpan < 1) {
                                status.set(STATUS_WATCH_WHOLE);
                                animateToPage(false);
                                StatsReporter.reportEvent(getContext(), "wp_watch_whole");
                            }
                        }
                    }
                }
                dragging = false;
                touchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel resets only the touch state; dragging and multiTouch are reset on the
                // next down.
                touchState = TOUCH_STATE_REST;
                break;
        }
        return true;
    }
}
