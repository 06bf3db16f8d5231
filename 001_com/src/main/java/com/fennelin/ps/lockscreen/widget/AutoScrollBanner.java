/*
 * Shows up to six items in an auto-scrolling pager with a row of indicator views. setAdapter must
 * be called before setItems, because setItems copies the items into the adapter's own list,
 * refreshes the pager and then shows one indicator per item. Page changes come back through
 * onPageSelected, which moves the selected state to the matching indicator.
 */
package com.fennelin.ps.lockscreen.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListPagerAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.ThemeBannerUtil;
import com.fennelin.ps.lockscreen.ui.theme.widget.AutoScrollViewPager;

import java.util.List;

public class AutoScrollBanner<T> extends RelativeLayout implements ViewPager.OnPageChangeListener {

	private ListPagerAdapter<T> adapter;

	private AutoScrollViewPager viewPager;
	private ViewGroup indicatorContainer;
	
	public AutoScrollBanner(Context context, int bannerHeight) {
		super(context);
		setupViews(bannerHeight);
	}
	
	public AutoScrollBanner(Context context) {
		this(context, ThemeBannerUtil.getBannerHeight(context));
	}

	public AutoScrollBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoScrollBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setupViews(ThemeBannerUtil.getBannerHeight(getContext()));
	}
	
	private void setupViews(int bannerHeight) {
		// Inflated without a parent and added at full width with the given height, so the banner
		// height comes from this argument and not from the layout file.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.banner_viewpager, null);
		viewPager = (AutoScrollViewPager) v.findViewById(R.id.ad_viewpager);
		viewPager.setOnPageChangeListener(this);

		indicatorContainer = (ViewGroup) v.findViewById(R.id.ad_indicator);
		
		addView(v, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
	}

	public final void setAdapter(ListPagerAdapter<T> adapter) {
		this.adapter = adapter;
		viewPager.setAdapter(adapter);
	}

	/**
	 * Trims the caller's own list in place to its first six items, so a list of 8 loses its last
	 * 2. A null or empty list hides the banner and leaves the adapter untouched.
	 */
	public final void setItems(List<T> items) {
		if (items != null && items.size() > 0) {

			while (items.size() > 6) {
				items.remove(items.size() - 1);
			}

		} else {
			setVisibility(View.GONE);
			return;
		}
		
		List<T> olds = adapter.getItems();

		// An unchanged list returns early, which keeps the current page and indicators.
		if (olds.size() == items.size() && olds.equals(items)) {
			return;
		}

		// Setup visibility
		setVisibility(View.VISIBLE);
		olds.clear();
		olds.addAll(items);

		// Reset viewpager
		viewPager.getAdapter().notifyDataSetChanged();

		// Setup indicator
		int size = items.size();

		// Indicators beyond the item count are hidden, so with 3 items only children 0 to 2 show,
		// and the one at the pager's current page is selected.
		int childCount = indicatorContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View indicator = indicatorContainer.getChildAt(i);
			if (i >= size) {
				indicator.setVisibility(View.GONE);
				continue;
			}
			indicator.setVisibility(View.VISIBLE);
			indicator.setSelected(i == viewPager.getCurrentItem());
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int id) {
		// Only the indicator whose index equals the selected page is marked selected; all others
		// are cleared.
		int childCount = indicatorContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			indicatorContainer.getChildAt(i).setSelected(i == id);
		}
	}
}
