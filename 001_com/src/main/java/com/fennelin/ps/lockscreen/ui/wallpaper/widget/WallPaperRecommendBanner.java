/*
 * Banner at the top of the wallpaper list: an auto-scrolling pager of up to six classes plus a row
 * of indicator views. The pager's adapter is given the list oneClasses, which setClasses clears
 * and refills before calling notifyDataSetChanged. updateIndicators then shows one indicator per
 * class and selects the one for the current page, and onPageSelected keeps that selection in step
 * as pages change. The banner starts hidden and is shown only after setClasses gets a non-empty
 * list.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.widget;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.ui.theme.helper.ThemeBannerUtil;
import com.fennelin.ps.lockscreen.ui.theme.widget.AutoScrollViewPager;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.BannerPagerAdapter;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐壁纸横幅
 */
public class WallPaperRecommendBanner extends RelativeLayout implements
        OnPageChangeListener {
    private AutoScrollViewPager pager;
    private ViewGroup indicatorContainer;
    private BannerPagerAdapter adapter;
    private List<WallpaperOneClass> oneClasses;

    public WallPaperRecommendBanner(Context context) {
        super(context);
        initViews(context);
    }

    public WallPaperRecommendBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WallPaperRecommendBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // inflate布局
        View fragmentView = LayoutInflater.from(getContext()).inflate(R.layout.wallpaper_view_banner, null);
        // 中间部分背景墙容器
        pager = (AutoScrollViewPager) fragmentView.findViewById(R.id.pager);
        // Keeps one page built on each side of the current one.
        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(this);
        // 下方比例尺
        indicatorContainer = (ViewGroup) fragmentView
                .findViewById(R.id.indicator_container);
        oneClasses = new ArrayList<WallpaperOneClass>();
        adapter = new BannerPagerAdapter(context, oneClasses);
        pager.setAdapter(adapter);
        addView(fragmentView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ThemeBannerUtil.getBannerHeight(getContext())));
        // 初始化为隐藏
        setVisibility(View.GONE);
    }

    /**
     * 更新indicator，使当前图片和indicator一致
     */
    private void updateIndicators(List<WallpaperOneClass> oneClasses) {
        int childCount = indicatorContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View indicator = indicatorContainer.getChildAt(i);
            // Extra indicators are hidden: with 4 classes and 6 indicator children, children 4 and
            // 5 become GONE.
            if (i >= oneClasses.size()) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
                indicator.setSelected(i == pager.getCurrentItem());
            }
        }
    }

    public final void setClasses(List<WallpaperOneClass> oneClasses) {
        // A null or empty list only hides the banner, and the previous items stay in oneClasses.
        if (oneClasses != null && oneClasses.size() > 0) {
            // 现在只允许最多6项，超出的不显示
            while (oneClasses.size() > 6) {
                oneClasses.remove(oneClasses.size() - 1);
            }
            Logger.log("LSDEV", "WallPaperRecommendBanner oneClasses = " + oneClasses.size() + " content = " + oneClasses);
            // 设置为可见
            setVisibility(View.VISIBLE);
            // 填充顶部数据
            this.oneClasses.clear();
            this.oneClasses.addAll(oneClasses);
            pager.getAdapter().notifyDataSetChanged();
            // 更新比例尺
            updateIndicators(this.oneClasses);
        } else {
            // 隐藏
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int childCount = indicatorContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View indicator = indicatorContainer.getChildAt(i);
            // Only the indicator whose index equals the new page is selected.
            indicator.setSelected(i == position);
        }
    }

}
