package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib, served by no registry): a plain
 * ViewGroup holding a menu behind the content on the left. Opening slides the content to the right
 * until only the behind offset of it stays visible; the menu moves along by the behind scroll scale
 * and is drawn through the canvas transformer. A drag from the left edge opens the menu; a tap or
 * drag on the content beside an open menu closes it. Only the members the app calls.
 */
public class SlidingMenu extends ViewGroup {

    /** The menu on the left of the content. */
    public static final int LEFT = 0;
    /** A drag from the left edge of the content opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** attachToActivity takes the activity's content view, leaving its title and decor in place. */
    public static final int SLIDING_CONTENT = 1;

    /** Draws the menu at percentOpen (0 closed, 1 open) on the canvas it is given. */
    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    /** Told each time the menu has closed after showContent or a drag. */
    public interface OnClosedListener {
        void onClosed();
    }

    private static final int ANIMATION_MS = 250;
    private static final int MARGIN_DP = 48;

    private final FrameLayout behind;
    private View content;
    private int behindOffset;
    private float behindScrollScale;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private CanvasTransformer transformer;
    private OnClosedListener closedListener;

    /** How far the content is moved right, 0 when closed, menuWidth() when open. */
    private float openOffset;
    private boolean menuShowing;
    private ValueAnimator animator;

    private final int touchSlop;
    private final int margin;
    private boolean canDrag;
    private boolean dragging;
    private float downX;
    private float lastX;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(INVISIBLE);
        addView(behind);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        margin = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) {
        // Any mode other than LEFT throws here, while SlidingMenu also takes RIGHT (a menu on the
        // right) and LEFT_RIGHT (a menu on each side).
        if (mode != LEFT) {
            throw new IllegalArgumentException("this SlidingMenu shows its menu on the left only");
        }
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /** How much of the content stays visible beside the open menu, in px. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        requestLayout();
    }

    /** How far the menu moves along with the content: 0 keeps it still, 1 moves it as far. */
    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
        applyOffset();
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        this.transformer = transformer;
        invalidate();
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    /** Moves the activity's content view into this menu's content and puts the menu in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored and the activity's content view is always moved, while SlidingMenu
        // with SLIDING_WINDOW moves the whole decor content of the window, title bar included.
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View activityContent = contentParent.getChildAt(0);
        contentParent.removeView(activityContent);
        if (content != null) {
            removeView(content);
        }
        content = activityContent;
        addView(content);
        contentParent.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        animateTo(true);
    }

    public void showContent() {
        animateTo(false);
    }

    public void toggle() {
        animateTo(!menuShowing);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void animateTo(final boolean open) {
        menuShowing = open;
        if (animator != null) {
            animator.cancel();
        }
        float target = open ? menuWidth() : 0;
        if (openOffset == target) {
            settled(open);
            return;
        }
        animator = ValueAnimator.ofFloat(openOffset, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settled(open);
                }
            }
        });
        animator.start();
    }

    private void settled(boolean open) {
        animator = null;
        setOpenOffset(open ? menuWidth() : 0);
        if (!open && closedListener != null) {
            closedListener.onClosed();
        }
    }

    private void setOpenOffset(float offset) {
        openOffset = Math.max(0, Math.min(offset, menuWidth()));
        applyOffset();
    }

    private void applyOffset() {
        if (content != null) {
            content.setTranslationX(openOffset);
        }
        behind.setTranslationX((openOffset - menuWidth()) * behindScrollScale);
        behind.setVisibility(openOffset > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        behind.layout(0, 0, behind.getMeasuredWidth(), b - t);
        if (content != null) {
            content.layout(0, 0, r - l, b - t);
        }
        // a new width moves the edge of an open menu
        setOpenOffset(menuShowing && animator == null ? menuWidth() : openOffset);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != behind || transformer == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int count = canvas.save();
        transformer.transformCanvas(canvas, menuWidth() == 0 ? 0 : openOffset / menuWidth());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        return more;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                // beside an open menu the content takes no touches of its own: a tap closes the menu
                boolean onContent = menuShowing && downX >= openOffset;
                // Only TOUCHMODE_MARGIN lets a drag open the menu here. SlidingMenu's
                // TOUCHMODE_FULLSCREEN opens it from a drag anywhere on the content, but in this
                // class it opens nothing, the same as TOUCHMODE_NONE.
                canDrag = onContent || (!menuShowing && touchModeAbove == TOUCHMODE_MARGIN && downX <= margin);
                return onContent;
            case MotionEvent.ACTION_MOVE:
                if (canDrag && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return canDrag;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    if (animator != null) {
                        animator.cancel();
                        animator = null;
                    }
                    setOpenOffset(openOffset + ev.getX() - lastX);
                }
                lastX = ev.getX();
                return canDrag;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    animateTo(openOffset > menuWidth() / 2f);
                } else if (canDrag && menuShowing) {
                    showContent();
                }
                dragging = false;
                return canDrag;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    animateTo(menuShowing);
                }
                dragging = false;
                return canDrag;
            default:
                return canDrag;
        }
    }
}
