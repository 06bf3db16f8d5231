package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ps.lockscreen.ui.base.adapter.ListPagerAdapter;

/**
 * Wraps a ListPagerAdapter and repeats its pages so the pager appears to
 * scroll endlessly.
 */
final class InfinitePagerAdapter extends PagerAdapter {
    ListPagerAdapter<?> mDelegate;
    private DataSetChangeListener mListener;

    // How many times the delegate's pages are repeated
    private final int PAGE_MULTIPLIER = 1000;

    /**
     * Positions passed to the delegate must be reduced modulo its count, because this adapter
     * reports up to 1000 times as many pages.
     */
    InfinitePagerAdapter(ListPagerAdapter<?> delegate) {
        mDelegate = delegate;
    }

    final void setListener(DataSetChangeListener listener) {
        mListener = listener;
    }

    @Override
    public final void destroyItem(View view, int position, Object object) {
        // Pass in the original position
        mDelegate.destroyItem(view, position, object);
    }

    // Return a large number of pages for an illusion of infinity.
    @Override
    public final int getCount() {
        int count = mDelegate.getCount();
        // With 0 or 1 pages there is nothing to loop, so the real count is returned; for example,
        // 5 pages report 5000.
        return (count < 2) ? count : count * PAGE_MULTIPLIER;
    }

    @Override
    public final int getItemPosition(Object obj) {
        return mDelegate.getItemPosition(obj);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Map the illusory position to an actual position
        int mappedPosition = position % mDelegate.getCount();
        return mDelegate.instantiateItem(container, mappedPosition);
    }

    @Override
    public final boolean isViewFromObject(View v, Object o) {
        return mDelegate.isViewFromObject(v, o);
    }

    @Override
    public final void notifyDataSetChanged() {
        // Nothing is notified unless updateItems reports a change, so an unchanged list never
        // triggers a pager refresh.
        if (mDelegate.updateItems()) {
            mDelegate.notifyDataSetChanged();
            super.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onDataSetChanged();
            }
        }
    }
}
