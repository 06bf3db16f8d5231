/*
 * Robolectric test that drives the list's callbacks directly and counts what reaches its
 * PullToRefreshListener.
 */
package com.fennelin.ps.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pulling down refreshes; reaching the end loads the next page only while load-more is on and no refresh runs. */
@RunWith(RobolectricTestRunner.class)
public class FennelinPullToRefreshListViewTest {

    /**
     * Records how many times each listener callback runs, so each assertion can check that nothing
     * extra was called.
     */
    static class Counter implements PullToRefreshListener {
        int refreshes;
        int loads;

        @Override
        public void onRefresh() {
            refreshes++;
        }

        @Override
        public void onLoadMore() {
            loads++;
        }
    }

    @Test
    public void lastItemLoadsMoreOnlyWhenEnabled() {
        FennelinPullToRefreshListView list = new FennelinPullToRefreshListView(RuntimeEnvironment.getApplication());
        Counter counter = new Counter();
        list.setPullToRefreshListener(counter);

        // Nothing enables load-more first, so a new list has it on.
        list.onLastItemVisible();
        assertEquals(1, counter.loads);
        // Starting a load moves the footer to state 2.
        assertEquals(2, list.footerLoadingView.getState());

        // Releasing a pull-down: the library calls onRefresh and the list stays refreshing, so
        // the end of the list loads nothing meanwhile.
        list.setRefreshing(false);
        // Called with the list itself, as the library's refresh callback would be.
        list.onRefresh(list);
        assertEquals(1, counter.refreshes);
        list.onLastItemVisible();
        assertEquals(1, counter.loads);

        list.onRefreshComplete();
        // The footer is set to 4 by hand, so the last assertion shows that nothing changed it.
        list.footerLoadingView.setState(4);
        list.setLoadMoreEnabled(false);
        list.onLastItemVisible();
        assertEquals(1, counter.loads);
        assertEquals(4, list.footerLoadingView.getState());
    }
}
