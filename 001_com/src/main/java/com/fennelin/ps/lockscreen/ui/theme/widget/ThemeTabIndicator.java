/*
 * Tab strip built from widget_tab_indicator: a row of TextView tabs plus a badge image. A tab
 * click goes to TabClickListener with that tab's index. Page changes come back from the bound
 * pager into the OnPageChangeListener methods, which forward them to the outside listener and move
 * the selected state through selectTab. currentTab is the only state saved for restore.
 * setViewPager must run before setCurrentTab, and any outside listener belongs here rather than on
 * the pager, because binding replaces the pager's listener.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;

import java.util.List;

/**
 * Tab bar that mirrors a TransformerViewPager. It forwards page events to an optional listener and
 * marks the matching child TextView as selected.
 */
public class ThemeTabIndicator extends FrameLayout implements OnPageChangeListener {

    /**
     * Null until setViewPager runs; after that, this view is the pager's page change listener.
     */
    private TransformerViewPager viewPager;
    /**
     * Optional outside listener. While it is null, page events only update the tabs.
     */
    private OnPageChangeListener pageListener;
    private ImageView badgeImage;
    private LinearLayout tabContainer;
    /**
     * The index last passed to selectTab, which is the value onSaveInstanceState stores.
     */
    private int currentTab;

    public ThemeTabIndicator(Context context) {
        super(context);
        init(context);
    }

    public ThemeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThemeTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The inflated layout must provide badge_image and a tab_container whose children are all
        // TextViews.
        inflate(context, R.layout.widget_tab_indicator, this);
        badgeImage = (ImageView) findViewById(R.id.badge_image);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        final int count = tabContainer.getChildCount();
        // The first tab is marked as selected before any pager is bound.
        selectTab(0);
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) tabContainer.getChildAt(i);
            textView.setOnClickListener(new TabClickListener(this, i));
        }
    }

    /**
     * There is no bounds check. With three tabs, selectTab(5) leaves every tab unselected but
     * still stores 5.
     */
    private void selectTab(final int position) {
        currentTab = position;
        final int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            tabContainer.getChildAt(i).setSelected(position == i);
        }
    }

    /**
     * Fails if setViewPager has not been called; the tab highlight changes later, through
     * onPageSelected.
     */
    public final void setCurrentTab(final int position) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.getCurrentItem();
        // The highlight moves only when the pager reports onPageSelected, which ViewPager does
        // when the page actually changes.
        viewPager.setCurrentItem(position);
    }

    public final void setTabTextColor(final ColorStateList colorStateList) {
        // tabContainer is set in init, so it is null only if the layout lacks tab_container.
        if (tabContainer == null) {
            return;
        }
        final int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            ((TextView)tabContainer.getChildAt(i)).setTextColor(colorStateList);
        }
    }

    public final void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        // Replaces any earlier listener; passing null stops forwarding.
        this.pageListener = pageChangeListener;
    }

    /**
     * Takes over the pager's single page change listener and clears the old pager's listener. The
     * adapter must exist and must not have more pages than there are tab views.
     */
    public final void setViewPager(TransformerViewPager viewPager) {
        // Binding the same pager again does nothing, and its adapter is not checked again.
        if (this.viewPager != viewPager) {
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener(null);
            }
            // A null viewPager argument throws a NullPointerException here, after the old pager
            // has already been detached.
            if (viewPager.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            final int count = tabContainer.getChildCount();
            // For example, an adapter with four pages against three tab views throws, while three
            // pages against four tabs is allowed.
            if (viewPager.getAdapter().getCount() > count) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            // The page count is checked only here, so pages added later are never compared with
            // the number of tabs.
            this.viewPager = viewPager;
            // Replaces whatever listener the pager had, because setOnPageChangeListener keeps only
            // one.
            this.viewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Example: titles A and B with three tabs shows the badge, puts A and B on tabs 0 and 1, and
     * hides tab 2. titles must not be null.
     */
    public final void setTitles(List<String> titles) {
        if (tabContainer == null) {
            return;
        }
        // The badge is shown only when there are exactly two titles.
        if (titles.size() == 2) {
            badgeImage.setVisibility(VISIBLE);
        } else {
            badgeImage.setVisibility(GONE);
        }
        final int count = tabContainer.getChildCount();
        // Tabs beyond the number of titles are hidden, and extra titles beyond the number of tabs
        // are ignored.
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) tabContainer.getChildAt(i);
            if (i < titles.size()) {
                textView.setVisibility(VISIBLE);
                textView.setText(titles.get(i));
            } else {
                textView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the parent's state so that currentTab travels with it.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentTab = currentTab;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state this class saved. Only the highlight is restored; the pager
        // keeps its own position.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        selectTab(savedState.currentTab);
    }

    /**
     * The selected tab, kept across a restore.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        /**
         * Written after the parent's state in writeToParcel.
         */
        int currentTab;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: the parent's state first, then currentTab.
         */
        SavedState(Parcel in, byte unused) {
            super(in);
            currentTab = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentTab);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Forwarded unchanged; both forwarding methods do nothing while no listener is set.
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The duration factor is set again on every selection, before the outside listener is told.
     */
    @Override
    public void onPageSelected(int position) {
        // Assumes a pager is bound; this listener is only registered by setViewPager.
        viewPager.setScrollDurationFactor(1.5);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
        // The external listener runs before the tab highlight changes.
        selectTab(position);
    }

}
