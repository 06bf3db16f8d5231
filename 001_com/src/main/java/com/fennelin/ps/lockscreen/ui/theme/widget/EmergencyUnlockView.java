/*
 * An overlay frame that watches touches for two things. The first is a corner tap counter: ten
 * downs at x ≥ 90% of the width and y ≤ 10% of the height, each within 3 s of the previous one,
 * fire emergencyListener.onFinished. The second is edge swipes: a down within the global_dp_25
 * offset of the left, right or top edge is intercepted. On UP, if the finger moved past
 * swipeThreshold, it is reported to swipeListener. Every event seen by onInterceptTouchEvent also
 * calls touchListener.onRetry. The last disallow-intercept request from a child suppresses
 * interception.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.fennelin.ps.AppConstants;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.util.log.Logger;

/**
 * 此view用来捕获点拨的关键屏幕边缘事件。
 */
public class EmergencyUnlockView extends FrameLayout {

    private FinishListener emergencyListener; // 紧急解锁的完成的事件侦听器
    ScrollEventListener swipeListener;
    private RetryListener touchListener;

    /**
     * Despite the name, this is 90% of the screen width, so the counted region is the top-right
     * corner.
     */
    private float leftEdgeX; // 左边界边缘的X坐标
    private float bottomEdgeY; // 底部边缘的Y坐标

    /**
     * Reset to zero after a gap of more than 3000 ms between corner downs, and after each
     * successful trigger.
     */
    private int downCount; // 落点计数器
    private long lastDownTime; // 上一次落点的时间戳

    private boolean isTouching; // 是否准备解析为滑动事件
    /**
     * All three offsets come from the same global_dp_25 dimension.
     */
    private int leftOffset; // 左边侧区域的宽高
    private int rightOffset;
    private int topOffset;

    private int screenWidth; // 屏幕宽度
    private int swipeThreshold; // 滑动事件判定阈值
    private float downX, downY; // 起始触点坐标
    private boolean isLeftSwipe, isRightSwipe, isTopSwipe; // 滑动事件的方向
    /**
     * Time of the last accepted DOWN in onTouchEvent. It is used to reject downs that come too
     * soon after it.
     */
    private long lastTouchTime; // 避免连续滑动

    private boolean disallowIntercept; // 是否不拦截的标志
    /**
     * Set on each DOWN and reused for the MOVE and UP events of the same gesture.
     */
    private boolean interceptFlag;

    public EmergencyUnlockView(Context context) {
        super(context);
        initOffsets();
    }

    public EmergencyUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOffsets();
    }

    public EmergencyUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOffsets();
    }

    private void initOffsets() {
        Resources res = getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // For example, a 1080 x 1920 screen gives leftEdgeX 972 and bottomEdgeY 192.
        leftEdgeX = dm.widthPixels * 0.9f;
        bottomEdgeY = dm.heightPixels * 0.1f;

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        leftOffset = rightOffset = topOffset = getResources().getDimensionPixelSize(R.dimen.global_dp_25);

        swipeThreshold = getResources().getDimensionPixelSize(R.dimen.interval_250);
    }

    public final void setEmergencyListener(FinishListener listener) {
        emergencyListener = listener;
        // Replacing the listener also discards any partial tap count.
        downCount = 0;
    }

    public final void setSwipeListener(ScrollEventListener listener) {
        this.swipeListener = listener;
    }

    public final void setTouchListener(RetryListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        float x = ev.getX();
        float y = ev.getY();

        if (touchListener != null) {
            // Runs for every action passing through interception, not just for downs.
            touchListener.onRetry();
        }

        if (action == MotionEvent.ACTION_DOWN && emergencyListener != null) {
            // 事件落在边缘
            Logger.log("FloatService", "EmergencyUnlockView downCount " + downCount + " x " + x + " leftX " + leftEdgeX
                             + " y " + y + " bottomY " + bottomEdgeY);

            if (x >= leftEdgeX && y <= bottomEdgeY) {
                long now = SystemClock.elapsedRealtime();
                // lastDownTime only updates for corner downs. For example, with taps at 0 s, 1 s
                // and 2 s followed by one at 5.5 s, the gap exceeds 3 s, so the count restarts and
                // that tap counts as 1.
                if (now - lastDownTime > 3000) {
                    downCount = 0;
                }
                lastDownTime = now;

                downCount++;
                if (downCount >= 10 && emergencyListener != null) {
                    emergencyListener.onFinished();
                    downCount = 0;
                }
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 落点在左、右、上侧边缘时，拦截为自己的交互事件处理
                boolean isLeftSwipe = x < leftOffset;
                boolean isRightSwipe = x > screenWidth - rightOffset;
                boolean isTopSwipe = y < topOffset;
                interceptFlag = (isLeftSwipe || isRightSwipe || isTopSwipe);
            }
            break;
        }

        Logger.log("FloatService", "onInterceptTouchEvent x " + x + " y " + y + " action " + action +
                         " disallowIntercept " + disallowIntercept);

        // While a child has disallowed interception, this returns false even for edge downs.
        return disallowIntercept ? false : interceptFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        Logger.log("FloatService", "onTouchEvent x " + x + " y " + y);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 避免连续滑动
                long now = SystemClock.elapsedRealtime();
                // Returning false for a down means this view gets no further events from that
                // gesture.
                if (now - lastTouchTime < AppConstants.intervalMillis) {
                    return false;
                }
                lastTouchTime = now;

                // 记录起点坐标
                downX = x;
                downY = y;

                isLeftSwipe = x < leftOffset;
                // A right-edge swipe is also gated by the SWIPE_SHOW_BEAUTY_DAY preference, which
                // defaults to true.
                isRightSwipe = x > screenWidth - rightOffset && PrefsHelper.getBoolean("SWIPE_SHOW_BEAUTY_DAY", true);
                isTopSwipe = y < topOffset;
                isTouching = isRightSwipe || isLeftSwipe || isTopSwipe;

                Logger.log("FloatService", "x " + x + " leftOffset " + leftOffset + " rightOffset " + rightOffset +
                                 " isTouch " + isTouching);
                break;
            case MotionEvent.ACTION_UP:
                if (isTouching) {
                    // 水平方向的范围
                    if (Math.abs(x - downX) > swipeThreshold) {
                        // 确定从屏幕的哪边滑动
                        if (isLeftSwipe) {
                            // 左边滑动了
                            Logger.log("FloatService", "从左侧滑动");
                            if (swipeListener != null) {
                                swipeListener.onScrollEnd();
                            }
                        } else if (isRightSwipe) {
                            if (swipeListener != null) {
                                swipeListener.onScrollStart();
                            }
                            Logger.log("FloatService", "从右侧滑动");
                        }
                    } else if (Math.abs(y - downY) > swipeThreshold) {
                        if (isTopSwipe) {
                            if (swipeListener != null) {
                                swipeListener.onScrollCancel();
                            }
                            Logger.log("FloatService", "从上侧滑动");
                        }
                    }
                }
                break;
        }

        // Returns true even when isTouching is false, so the view keeps receiving the events of
        // any accepted gesture.
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Records the request so that onInterceptTouchEvent can honour it. The value stays until
        // the next call.
        this.disallowIntercept = disallowIntercept;
        Logger.log("FloatService", "requestDisallowInterceptTouchEvent disallowIntercept " + disallowIntercept);
    }
}
