/*
 * Forwards a ViewPager's page events to the AutoScrollViewPager's own pageChangeListener when one
 * is set, turning selected positions into positions within the real page list.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class PageChangeRelay implements OnPageChangeListener {

    final AutoScrollViewPager pager;

    private PageChangeRelay(AutoScrollViewPager pager) {
        this.pager = pager;
    }

    /**
     * The byte argument is unused; this only calls the private constructor.
     */
    PageChangeRelay(AutoScrollViewPager pager, byte byte0) {
        this(pager);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (pager.pageChangeListener != null) {
            // E.g. delegate count 4 and position 4005 give 1; the scroll callbacks pass raw
            // positions unchanged.
            int current = position % pager.infinAdapter.mDelegate.getCount();
            pager.pageChangeListener.onPageSelected(current);
        }
    }
}
