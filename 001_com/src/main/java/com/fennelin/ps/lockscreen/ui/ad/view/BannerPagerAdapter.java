/*
 * Pager adapter that builds one page per banner in the list it shares with AdView. Each page is a
 * FrameLayout holding a stretched ImageView, whose picture is loaded from the banner URL. The
 * image's tag holds its position, so a tap can be forwarded to AdView.onItemClick with the right
 * index.
 */
package com.fennelin.ps.lockscreen.ui.ad.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.BannerAd;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListPagerAdapter;

import java.util.List;

/**
 * 广告页面适配器
 */
final class BannerPagerAdapter extends ListPagerAdapter<BannerAd> implements View.OnClickListener {

    final AdView adView;

    public BannerPagerAdapter(AdView adView, List<BannerAd> dataSource) {
        super(dataSource);
        this.adView = adView;
    }

    //从父容器中销毁Item
    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public final int getCount() {
        // The count is read live from the shared list, so AdView's in-place refill plus
        // notifyDataSetChanged changes the number of pages.
        return getItems().size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        FrameLayout layout = new FrameLayout(adView.getContext());
        ImageView img = new ImageView(adView.getContext());
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // onClick reads this tag back as an Integer to find which banner was tapped.
        img.setTag(position);
        img.setOnClickListener(this);
        layout.addView(img);
        ((ViewPager) container).addView(layout);

        BannerAd ad = getItems().get(position);
        ImageLoaderHolder
                .getInstance()
                .displayImageWithListenerAndOptions(ad.getBannerUrl(), img, null,
                                                    ImageLoaderImpl.plainOptions);
        // The returned FrameLayout is both the page key and its view. This is why isViewFromObject
        // compares identity and destroyItem removes the object directly.
        return layout;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void onClick(View view) {
        // Passes a null parent and id 0; AdView.onItemClick uses only the position.
        adView.onItemClick(null, view, (Integer) view.getTag(), 0L);
    }
}
