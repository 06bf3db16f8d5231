/*
 * Volley ImageListener that fills a WallpaperImageView. A bitmap is scaled to the screen height,
 * stored in the view's imageCache under its imageKey, shown, and reported with its width to
 * loadCallback. A missing bitmap shows the placeholder, and an error shows the error image; both
 * are reported as failures.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.widget;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;

final class WallpaperImageLoadCallback implements ImageListener {

    final WallpaperImageView imageView;
    final boolean animateOnLoad;

    WallpaperImageLoadCallback(WallpaperImageView imageView,
                               boolean animateOnLoad) {
        this.imageView = imageView;
        this.animateOnLoad = animateOnLoad;
    }

    @Override
    public final void onResponse(ImageContainer response, boolean isImmediate) {
        // Volley answers from its cache during the request call with isImmediate true. When
        // animateOnLoad is set, that answer is posted through ImageLoadRetryTask and comes back as
        // non-immediate on a later message-loop pass.
        if (isImmediate && animateOnLoad) {
            // 如果需要加载动画，那么通过post再去加载图片
            imageView.post(new ImageLoadRetryTask(this, response));
            return;
        }
        if (response.getBitmap() != null) {
            Bitmap bitmap = BitmapUtil.scaleToScreenHeight(response.getBitmap());
            imageView.imageCache.putLoadedBitmap(imageView.imageKey, bitmap);
            imageView.setImageBitmap(bitmap);
            if (imageView.loadCallback != null) {
                imageView.loadCallback.onImageLoaded(true, bitmap.getWidth());
            }
        } else if (imageView.placeholderResId != 0) {
            imageView.setImageResource(imageView.placeholderResId);
            if (imageView.loadCallback != null) {
                imageView.loadCallback.onImageLoaded(false, 0);
            }
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // loadCallback hears of the failure even when no error image is set.
        if (imageView.errorResId != 0) {
            imageView.setImageResource(imageView.errorResId);
        }
        if (imageView.loadCallback != null) {
            imageView.loadCallback.onImageLoaded(false, 0);
        }
    }

}
