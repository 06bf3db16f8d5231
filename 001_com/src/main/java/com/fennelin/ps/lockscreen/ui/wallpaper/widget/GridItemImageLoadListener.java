/*
 * Tracks one grid item's image load through Universal Image Loader callbacks, reading and updating
 * state held on WallpaperGridItemView. A failure whose reason is NETWORK_DENIED is requested again
 * with the item's own listener and display options while loadCount is below 3. Any other failure,
 * a failure past that limit, and every success report the time elapsed since the item's loadTime
 * to StatsReporter.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.util.log.Logger;

final class GridItemImageLoadListener implements ImageLoadingListener {

    final WallPaperGridItemView gridItemView;

    GridItemImageLoadListener(WallPaperGridItemView gridItemView) {
        this.gridItemView = gridItemView;
    }

    @Override
    public final void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        Logger.debug("wallpaper", "获取图片成功  Uri:" + uri);
        // Elapsed milliseconds, cast to int. Only positive values are reported, and the second
        // flag marks the load as a success.
        int spend = (int) (System.currentTimeMillis() - gridItemView.loadTime);
        if (spend > 0) {
            StatsReporter.reportLoadTime(gridItemView.activity, true, true, spend);
        }
    }


    @Override
    public final void onLoadingFailed(String uri, View imageView, FailReason failReason) {
        Logger.debug("wallpaper", "获取图片失败  Uri:" + uri);
        if (failReason.getType() == FailReason.FailType.NETWORK_DENIED && gridItemView.loadCount < 3) {
            gridItemView.loadCount++;
            Logger.debug("wallpaper", "第" + gridItemView.loadCount + "次重新开始获取图片 Uri:" + uri);
            // The retry goes through the item's imageListener, so its outcome arrives at whatever
            // listener the item holds.
            ImageLoaderHolder.getInstance().displayImageWithListenerAndOptions(uri, (ImageView) imageView,
                    gridItemView.imageListener, gridItemView.displayOptions);
        } else {
            int spend = (int) (System.currentTimeMillis() - gridItemView.loadTime);
            if (spend > 0) {
                StatsReporter.reportLoadTime(gridItemView.activity, true, false, spend);
            }
        }
    }

    @Override
    public final void onLoadingCancelled(String uri, View view) {
        Logger.debug("wallpaper", "获取图片取消  Uri:" + uri);
    }

    @Override
    public final void onLoadingStarted(String uri, View view) {
        Logger.debug("wallpaper", "开始获取图片  Uri:" + uri);
        // Starts are counted too, so loadCount rises on each start as well as on each retry in
        // onLoadingFailed.
        gridItemView.loadCount++;
    }
}
