/*
 * Builds a row of text tabs over a ViewPager for one side-menu mode, taking the theme or wallpaper
 * title and page arrays from the "type" argument. Tabs and pages share indexes: each tab's tag is
 * its page index, and onPageSelected marks the tab at the page's index. selectTab may be called
 * before the views exist; the wanted page is then held in pendingTab and applied in initViews.
 */
package com.fennelin.ps.lockscreen.ui.main.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.base.adapter.FragmentClassPagerAdapter;
import com.fennelin.ps.lockscreen.ui.main.menu.MenuItem;
import com.fennelin.ps.lockscreen.ui.theme.fragment.ThemeAlbumListFrag;
import com.fennelin.ps.lockscreen.ui.theme.fragment.ThemeFineFrag;
import com.fennelin.ps.lockscreen.ui.theme.fragment.ThemeLocalFrag;
import com.fennelin.ps.lockscreen.ui.wallpaper.fragment.WallpaperBeautyDayFrag;
import com.fennelin.ps.lockscreen.ui.wallpaper.fragment.WallpaperClassifyFrag;
import com.fennelin.ps.lockscreen.ui.wallpaper.fragment.WallpaperLocalFrag;
import com.fennelin.ps.lockscreen.ui.wallpaper.fragment.WallpaperSuggestionFrag;

/**
 * 主界面的标签页：参数type为1时是锁屏主题的各页，为2时是壁纸的各页
 */
public class TabFrag extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Each titles array must match its pages array in length and order, since tab i opens page i.
     */
    private static final String[] THEME_TITLES = {"精选", "专辑", "本地"};
    private static final Class<?>[] THEME_PAGES = {ThemeFineFrag.class, ThemeAlbumListFrag.class, ThemeLocalFrag.class};
    private static final String[] WALLPAPER_TITLES = {"推荐", "分类", "美一天", "本地"};
    private static final Class<?>[] WALLPAPER_PAGES = {WallpaperSuggestionFrag.class, WallpaperClassifyFrag.class,
            WallpaperBeautyDayFrag.class, WallpaperLocalFrag.class};

    private ViewPager viewPager;
    private LinearLayout tabs;
    private int pendingTab;

    @Override
    protected int getLayoutId() {
        return R.layout.ls_main_tab;
    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        // Missing arguments, or any type other than MODE_WALLPAPER, give the theme pages.
        boolean wallpaper = args != null && args.getInt("type", MenuItem.MODE_LOCK_SCREEN) == MenuItem.MODE_WALLPAPER;
        String[] titles = wallpaper ? WALLPAPER_TITLES : THEME_TITLES;

        tabs = (LinearLayout) findView(R.id.tabs);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getActivity());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(getResources().getColorStateList(R.color.tag_text_color_selector));
            tab.setText(titles[i]);
            tab.setTag(i);
            tab.setOnClickListener(this);
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        viewPager = (ViewPager) findView(R.id.viewpager);
        viewPager.setAdapter(new FragmentClassPagerAdapter(getActivity(), getChildFragmentManager(),
                wallpaper ? WALLPAPER_PAGES : THEME_PAGES));
        viewPager.addOnPageChangeListener(this);
        // ViewPager clamps the index to its pages, so an out-of-range pendingTab still lands on a
        // real page.
        viewPager.setCurrentItem(pendingTab);
        // Called directly because the pager reports no change when the page stays the same, as for
        // page 0 on first setup, and no tab would be marked. The current item is read back so the
        // clamped value is used.
        onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * 选中一个标签页，页面还没建好时等建好后再选中
     */
    public void selectTab(int position) {
        pendingTab = position;
        if (viewPager != null) {
            // Before initViews the pager is null, and only pendingTab is kept.
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in initViews is the page index.
        viewPager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
