/*
 * Universal Image Loader listener that only changes the scale type. While a load runs, the
 * ImageView is centered without scaling. When the bitmap arrives, it is center-cropped to fill the
 * view. Cancellation and failure leave the view unchanged, and targets that are not ImageViews are
 * ignored.
 */
package com.fennelin.ps.lockscreen.ui.atlas.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载侦听器.
 *
 */
public final class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    /** the grid adapter or item view that shows the image */
    final Object owner;

    public ImageLoadListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        if(view instanceof ImageView) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Sets center-crop again after a load, because onLoadingStarted switched the view to
        // centered.
        if(view instanceof ImageView) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
