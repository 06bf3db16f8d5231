package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the DirectionalViewPager fork of ViewPager (not in support 28, served by no
 * registry): support 28's ViewPager, paging left and right, or up and down after
 * setOrientation(VERTICAL). Vertical paging is ViewPager's own, fed with touches whose axes are
 * swapped and drawn through a page transformer that stacks the pages from top to bottom.
 */
public class DirectionalViewPager extends ViewPager {

    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private int orientation = HORIZONTAL;

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (orientation == VERTICAL) {
            setPageTransformer(false, new VerticalPageTransformer());
            // ViewPager's edge glow would show at the sides
            setOverScrollMode(OVER_SCROLL_NEVER);
        } else {
            setPageTransformer(false, null);
        }
    }

    /** Swaps the event's x and y, scaled to this view's sides; doing it twice gives the event back. */
    private MotionEvent swapAxes(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (orientation != VERTICAL) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(ev));
        // the pages get the touch as it came
        swapAxes(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(orientation == VERTICAL ? swapAxes(ev) : ev);
    }

    /** Cancels each page's horizontal place and moves it by whole heights instead. */
    private static final class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        }
    }
}
