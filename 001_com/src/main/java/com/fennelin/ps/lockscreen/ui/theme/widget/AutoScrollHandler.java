/*
 * Runs the auto-scroll loop: each handled message moves the AutoScrollViewPager one page forward
 * or back to its start, then re-posts itself after the pager's interval.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler {
    final AutoScrollViewPager pager;

    AutoScrollHandler(AutoScrollViewPager viewpager) {
        pager = viewpager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int next = pager.getCurrentFromReal() + 1;
        int count = pager.getAdapter().getCount();
        // E.g. with count 5 and current 3, next is 4, which is not below 4, so scrollToStart runs.
        if (next < count - 1) {
            pager.setCurrentItem(next);
        } else {
            pager.scrollToStart();
        }
        sendEmptyMessageDelayed(1, pager.interval);
    }
}
