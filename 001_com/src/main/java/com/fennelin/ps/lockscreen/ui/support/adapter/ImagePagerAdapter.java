/*
 * Pages through a list of images in a ViewPager, inflating one view per image and loading its file
 * through ImageLoaderHolder. Attached as the pager's listener, it also makes paging wrap around.
 * When a scroll settles on the first or last index, it jumps without animation to the matching
 * inner page. This relies on the list having copies at both ends.
 */
package com.fennelin.ps.lockscreen.ui.support.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse.OneImg;
import com.fennelin.ps.common.dialog.ImageScaleTypeListener;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen100.R;
import com.fennelin.AppContext;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    protected LayoutInflater inflater;
    /**
     * For wraparound, index 0 stands for the second-to-last page and the last index stands for
     * index 1. With five entries (three real pages plus two copies), landing on 4 jumps to 1 and
     * landing on 0 jumps to 3.
     */
    List<OneImg> images;// 存放图片对象的list
    private boolean needsLoopCheck;
    private ViewPager viewPager;

    public ImagePagerAdapter(List<OneImg> images, Context context, ViewPager viewPager) {
        this.images = images;
        this.inflater = LayoutInflater.from(context);
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        StatsReporter.reportEvent(AppContext.getContext(), "ls_view_big_change");
        // Only a flag is set here, so the wrap check waits until the scroll has settled instead of
        // jumping mid-swipe.
        needsLoopCheck = true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (needsLoopCheck) {
                    needsLoopCheck = false;
                    int i = viewPager.getCurrentItem();
                    // Passing false makes the jump instant, so no scroll between the copy and the
                    // real page is visible.
                    if (i == (images.size() - 1)) viewPager.setCurrentItem(1, false);
                    else if (i == 0) viewPager.setCurrentItem(images.size() - 2, false);
                }
                break;
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        OneImg oneNew = images.get(position);
        // The view is inflated without a parent and added to the container explicitly. The
        // returned view is the key that isViewFromObject compares.
        View view = inflater.inflate(R.layout.new_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.newImg);
        ImageLoaderHolder.getInstance().displayImageWithListener(oneNew.file, iv, ImageScaleTypeListener.createDefault());
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The count is the raw list size, including the copy pages at each end.
        return images.size();
    }
}
