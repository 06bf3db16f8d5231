package android.support.v4.view;

import android.database.DataSetObserver;

/**
 * Stand-in for VerticalViewPagerCompat (served by no registry): lets a ViewPager subclass outside
 * support 28 register as its adapter's pager observer, through PagerAdapter's package-private
 * setViewPagerObserver (which is why it sits in this package).
 */
public final class VerticalViewPagerCompat {

    private VerticalViewPagerCompat() {
    }

    public static void setDataSetObserver(PagerAdapter adapter, DataSetObserver observer) {
        adapter.setViewPagerObserver(observer);
    }
}
