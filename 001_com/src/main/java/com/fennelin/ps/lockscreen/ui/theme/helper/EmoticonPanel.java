/*
 * Builds the comment input's emoticon panel from views already in the activity's layout, so it
 * must be created after that layout is set. It fills a ViewPager with five six-column grid pages,
 * each with a page-numbered adapter and the touch and click listeners. It adds one indicator dot
 * per page with the first highlighted, and it starts hidden until setPanelVisible shows it. Its
 * package fields are the state shared with those listeners: the page listener writes currentPage,
 * and the click listener reads it with itemWidth, editText and emoticonNames.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.theme.adapter.ViewPagerAdapter;
import com.fennelin.ps.lockscreen.ui.theme.adapter.EmoticonGridAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评论输入--表情栏
 *
 */
public final class EmoticonPanel {

    Activity activity;
    EditText editText;
    LinearLayout indicatorLayout;
    int itemWidth;
    int currentPage = 0;                            //表情页当前页数
    /**
     * Face tags in the face map's insertion order, filled at the end of init, so index 37 holds
     * the same face as the map's 38th value.
     */
    List<String> emoticonNames = new ArrayList<>();

    private LinearLayout panelLayout;
    private ViewPager viewPager;
    private int columnSpacing;

    public EmoticonPanel(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        this.itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.evaluate_facesize);
        this.columnSpacing = activity.getResources().getDimensionPixelSize(R.dimen.gridColumnSpace);
        init();
    }

    private void init() {
        int indicatorLeftMargin = activity.getResources().getDimensionPixelSize(R.dimen.indicator_left_margin);
        panelLayout = (LinearLayout) activity.findViewById(R.id.ll_facechoose);
        viewPager = (ViewPager) activity.findViewById(R.id.vp_contains);
        indicatorLayout = (LinearLayout) activity.findViewById(R.id.iv_image);

        List<View> views = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            GridView gridView = new GridView(activity);
            gridView.setNumColumns(6);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(columnSpacing);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            gridView.setLayoutParams(params);
            gridView.setGravity(Gravity.CENTER);
            // 根据页号设置适配器
            gridView.setAdapter(new EmoticonGridAdapter(activity, i));
            // Each page gets its own listener objects, but all of them point back at this panel
            // and so share currentPage.
            gridView.setOnTouchListener(new EmoticonTouchListener(this));
            gridView.setOnItemClickListener(new EmoticonItemClickListener(this));
            views.add(gridView);
            ImageView point = new ImageView(activity);
            if (i == 0) {
                point.setImageResource(R.drawable.choose_face_bj);
            } else {
                point.setImageResource(R.drawable.choose_face_bj1);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only dots after the first get the left margin, so the row starts flush.
            layoutParams.leftMargin = i == 0 ? 0 : indicatorLeftMargin;
            indicatorLayout.addView(point, i, layoutParams);
        }
        // 将表情gridview设置到viewpageradapter中
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // currentPage is 0 here, so the pager opens on the first page, matching the highlighted
        // first dot.
        viewPager.setCurrentItem(currentPage);
        pagerAdapter.notifyDataSetChanged();
        panelLayout.setVisibility(View.GONE); // 默认隐藏
        viewPager.setOnPageChangeListener(new EmoticonPageListener(this));

        // Names are copied in the face map's insertion order, face_1 first, which the click
        // listener relies on to pair names with drawable ids.
        for (Map.Entry<String, Integer> entry : Emoticons.getFaceMap().entrySet()) {
            emoticonNames.add(entry.getKey());
        }
    }


    public final void setPanelVisible(int visibility) {
        panelLayout.setVisibility(visibility);
    }
}
