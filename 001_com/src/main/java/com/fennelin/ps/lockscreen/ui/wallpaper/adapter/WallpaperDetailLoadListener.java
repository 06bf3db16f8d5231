/*
 * Follows the load of one type 1004 page's mid-size image for the pager adapter. Start, success
 * and failure are logged; on success with a usable bitmap it stops the spinner, sets the
 * scroller's target to the bitmap width, enables scaling, marks the image loaded and shows the
 * guide menu. Both outcomes report the time elapsed since the adapter's lastLoadTime.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;
import com.fennelin.util.log.Logger;

final class WallpaperDetailLoadListener extends SimpleImageLoadingListener {
    final ItemHolder holder;
    final WallpaperOneImage image;
    final WallpaperPagerAdapter adapter;

    WallpaperDetailLoadListener(WallpaperPagerAdapter adapter, ItemHolder holder, WallpaperOneImage img) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        image = img;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
        Logger.log("wallpaper", "开始获取壁纸详情图片  Uri:" + imageUri);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The spinner is stopped and hidden even for a null or recycled bitmap, so the page never
        // keeps spinning after completion.
        holder.loadingAnimation.stop();
        holder.loadingView.setVisibility(View.GONE);
        if (loadedImage != null && !loadedImage.isRecycled()) {
            holder.scroller.setTargetScroll(loadedImage.getWidth());
            BitmapUtil.scalingEnabled = true;
            // isCurrentLoaded reads this true flag; destroyItem resets it to false when the page
            // is dropped.
            adapter.loadedIds.put("id_" + image.id, true);
            if (adapter.listener != null) {
                adapter.listener.showMenu();
            }
        }
        Logger.log("wallpaper", "获取壁纸详情图片成功  Uri:" + imageUri);
        // lastLoadTime is shared by all pages, so the gap runs from the most recent load start on
        // any page; only a positive gap is reported.
        int loadTime = (int) (System.currentTimeMillis() - adapter.lastLoadTime);
        if (loadTime > 0) {
            //LoadSuccess
            StatsReporter.reportLoadTime(adapter.activity, false, true, loadTime);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        int loadTime = (int) (System.currentTimeMillis() - adapter.lastLoadTime);
        if (loadTime > 0) {
            //LoadFailure
            StatsReporter.reportLoadTime(adapter.activity, false, false, loadTime);
        }
        Logger.log("wallpaper", "获取壁纸详情图片失败  Uri:" + imageUri);
    }

}
