package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Forwards page events to the pager's listener, turning repeated positions back into real page
 * indexes.
 */
final class PageChangeRelay implements OnPageChangeListener {

    final AutoScrollViewPager pager;

    private PageChangeRelay(AutoScrollViewPager autoscrollviewpager) {
        pager = autoscrollviewpager;
    }

    PageChangeRelay(AutoScrollViewPager autoscrollviewpager, byte byte0) {
        this(autoscrollviewpager);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(int i, float position, int i1) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrolled(i, position, i1);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (pager.pageChangeListener != null) {
            // Example: with 4 real pages, position 1002 is reported as 2.
            int current = position % pager.infinAdapter.mDelegate.getCount();
            pager.pageChangeListener.onPageSelected(current);
        }
    }
}
