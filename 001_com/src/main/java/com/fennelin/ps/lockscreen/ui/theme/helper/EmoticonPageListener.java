/*
 * Keeps the panel's current page in step with the pager and highlights the indicator dot at the
 * selected position, while the others get the plain dot drawable; the current page is what the
 * item click listener uses to turn a cell into a face index.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.fennelin.ps.lockscreen.R;

/**
 * 表情栏翻页
 */
final class EmoticonPageListener implements ViewPager.OnPageChangeListener {

    final EmoticonPanel owner;

    EmoticonPageListener(EmoticonPanel owner) {
        this.owner = owner;
    }


    @Override
    public final void onPageSelected(int position) {
        owner.currentPage = position;
        int childCount = owner.indicatorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) owner.indicatorLayout.getChildAt(i);
            int drawableId = i == position ? R.drawable.choose_face_bj : R.drawable.choose_face_bj1;
            imageView.setImageResource(drawableId);
        }
    }


    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
