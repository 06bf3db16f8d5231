/*
 * Watches the theme detail pager. It keeps the wrapper's currentPosition in step with the selected
 * page and reports each page change to ThemeCommentController. It also shows a toast when a drag
 * that started on the last page settles there again.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.support.v4.view.ViewPager;

import com.fennelin.ps.lockscreen.ui.theme.helper.ThemeCommentController;
import com.fennelin.util.log.Logger;

final class ThemePageChangeListener implements ViewPager.OnPageChangeListener {

    private boolean lastPageAtEnd;

    final ThemeDetailWrapper wrapper;

    ThemePageChangeListener(ThemeDetailWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Index of the last page; it is -1 when the list is empty.
        int last = wrapper.themeEntities.size() - 1;
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Records whether the drag began on the last page; for example, with 5 themes that is
            // item 4.
            lastPageAtEnd = wrapper.viewPager.getCurrentItem() == last;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Dragged past the last page: tell the user there is nothing more
            if (lastPageAtEnd
                    && wrapper.viewPager.getCurrentItem() == last
                    && wrapper.themeEntities.size() > 1) {
                wrapper.showToast("到底啦");
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.log("themedetail", "onPageSelected " + position);
        // Called before currentPosition is updated, so anything that reads the wrapper during this
        // call still sees the previous position.
        ThemeCommentController.sendPageChange(wrapper, position);
        wrapper.currentPosition = position;
    }
}
