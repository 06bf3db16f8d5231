/*
 * Auto-scrolling banner pager for ads. The constructors wire a BannerPagerAdapter to a list this
 * view keeps, and loadAds refills that same list from the ad database and hides the view when it
 * ends up empty. A tap on a banner arrives in onItemClick. If the advertised app is installed, it
 * is launched. Otherwise a valid downloaded APK is installed. Otherwise a download broadcast
 * carrying the banner is sent.
 */
package com.fennelin.ps.lockscreen.ui.ad.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.fennelin.ps.lockscreen.service.data.advertisement.AdType;
import com.fennelin.ps.lockscreen.service.data.advertisement.app.AppInstaller;
import com.fennelin.ps.lockscreen.service.data.advertisement.database.AdDatabase;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.BannerAd;
import com.fennelin.ps.lockscreen.ui.theme.widget.AutoScrollViewPager;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告栏控件
 */
public final class AdView extends AutoScrollViewPager implements
        AdapterView.OnItemClickListener {

    /**
     * The adapter holds this same list object, so loadAds clears and refills it in place.
     * Assigning a new list would leave the adapter showing the old items.
     */
    private List<BannerAd> banners = new ArrayList<BannerAd>();
    private final String logTag = getClass().getSimpleName();

    public AdView(Context context) {
        super(context);
        startAutoScroll();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAutoScroll();
    }

    private void startAutoScroll() {
        setLongInterval();
        setOrientation(1);

        //广告数据源
        BannerPagerAdapter adPager = new BannerPagerAdapter(this, banners);
        setAdapter(adPager);
    }

    public final void loadAds(AdType type) {
        banners.clear();
        banners.addAll(AdDatabase.getInstance().queryBannerAds(type));

        // Must come after the list is refilled, so the pager re-reads the new count.
        getAdapter().notifyDataSetChanged();
        Logger.log(logTag, "要显示的广告数据类型= " + banners);

        // Hides the whole view when the database returned no banners for this type.
        setVisibility(banners != null && !banners.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** @return 是否有内容显示*/
    public final boolean init() {
        return !banners.isEmpty();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the index stored as the image tag in BannerPagerAdapter. When called from
        // there, parent is null and id is 0, and neither is used.
        final BannerAd adDl = banners.get(position);
        if (AppInstaller.isAppInstalled(adDl.getPkgName())) {
            try {
                AppInstaller.launchApp(adDl.getPkgName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppInstaller.isApkValid(getContext(), adDl.getLocalFile().getAbsolutePath())) {
            AppInstaller.installApk(adDl.getLocalFile());
        } else {
            Intent intent = new Intent("com.fennelin.ps.lockscreen.AD_DL");
            // The banner is cast to Serializable so it can be put in the intent extras.
            intent.putExtra("dl_extra", (java.io.Serializable) banners.get(position));
            getContext().sendBroadcast(intent);
        }
    }
}
