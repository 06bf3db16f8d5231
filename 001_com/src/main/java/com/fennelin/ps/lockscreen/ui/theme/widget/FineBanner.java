/*
 * Inflates a banner made of an AutoScrollViewPager and a row of indicator dots. The pager is
 * backed by a BannerPagerAdapter over the items list. The view stays hidden until setItems
 * receives a non-empty list. setItems refills the list in place, notifies the adapter and syncs
 * the dots. The banner is also the pager's page listener, and it highlights the dot at each
 * selected position, which the pager already reduces to a real page index.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeInfo;
import com.fennelin.ps.lockscreen.ui.theme.adapter.BannerPagerAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.ThemeBannerUtil;

import java.util.ArrayList;
import java.util.List;

public class FineBanner extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private AutoScrollViewPager bannerPager; // 可自动滚动
    private ViewGroup indicatorLayout; // 指示点容器ViewGroup

    private BannerPagerAdapter bannerAdapter;

    private List<ThemeInfo> items;

    public FineBanner(Context context) {
        super(context);
        init(context);
    }

    public FineBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FineBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflated with a null parent, then added with explicit params, so the height always comes
        // from ThemeBannerUtil.getBannerHeight.
        View dataView = LayoutInflater.from(getContext()).inflate(R.layout.layout_theme_banner, null);
        bannerPager = (AutoScrollViewPager) dataView.findViewById(R.id.pager);
        // The pager's override only stores this listener. It takes effect through the pager's
        // relay once setAdapter has run.
        bannerPager.setOnPageChangeListener(this);
        indicatorLayout = (ViewGroup) dataView.findViewById(R.id.layout_point);

        // The list is filled in place by setItems rather than replaced.
        items = new ArrayList<ThemeInfo>();
        bannerAdapter = new BannerPagerAdapter(items, context);
        bannerPager.setAdapter(bannerAdapter);

        LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, ThemeBannerUtil.getBannerHeight(getContext()));

        addView(dataView, params);

        setVisibility(GONE);
    }

    /**
     * 添加items
     *
     * @param infoList
     */
    public final void setItems(List<ThemeInfo> infoList) {
        // Hiding leaves the previous items in the list.
        if (infoList == null || infoList.size() <= 0) {
            setVisibility(GONE);
            return;
        }

        // Trims the caller's own list, keeping at most the first six entries. For example, 8
        // entries become 6.
        while (infoList.size() > 6) {
            infoList.remove(infoList.size() - 1);
        }

        setVisibility(VISIBLE);
        items.clear();
        items.addAll(infoList);
        bannerPager.getAdapter().notifyDataSetChanged();

        // 根据广告数量，改变广告点的数量
        int childCount = indicatorLayout.getChildCount();
        // The dot count is fixed by the layout. Dots past the item count are hidden. If there are
        // more items than dots, the extra pages get no dot.
        for (int i = 0; i < childCount; i++) {
            View point = indicatorLayout.getChildAt(i);
            if (i >= infoList.size()) {
                point.setVisibility(View.GONE);
            } else {
                point.setVisibility(View.VISIBLE);
                // getCurrentItem is reduced modulo the real count, so it matches dot indices.
                point.setSelected(i == bannerPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // 改变点的状态
        int childCount = indicatorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View point = indicatorLayout.getChildAt(i);
            // Selects exactly one dot, the one whose index equals the reported page.
            point.setSelected(position == i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
