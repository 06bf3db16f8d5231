/*
 * Volley image listener that shows a loaded bitmap in a BlurImageView, blurred through
 * ImageManager when the view enables blur, and falls back to the view's empty or error drawable.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.fennelin.ls.common.module.common.image.ImageManager;

final class ImageLoadCallback implements com.android.volley.toolbox.ImageLoader.ImageListener {

    final BlurImageView imageView;
    final boolean postOnLoad;

    ImageLoadCallback(BlurImageView imageview) {
        imageView = imageview;
        // Always true here, so only the flag decides whether handling is deferred.
        postOnLoad = true;
    }

    @Override
    public final void onResponse(final com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean offThread) {
        // With the flag set, handling is reposted to the view's queue and rerun with it cleared,
        // so the second pass reaches the drawing code.
        if (offThread && postOnLoad) {
            imageView.post(new Runnable() {
                @Override
                public final void run() {
                    ImageLoadCallback.this.onResponse(response, false);
                }

            });
            return;
        }
        if (response.getBitmap() != null) {
            Bitmap bitmap = null;
            if (imageView.blurEnabled) {
                ImageManager manager = ImageManager.getInstance();
                bitmap = manager.blur(response.getBitmap());
            }
            // A null blur result falls back to the original bitmap.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageBitmap(response.getBitmap());
            }
        } else if (imageView.emptyResId != 0) {
            imageView.setImageResource(imageView.emptyResId);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (imageView.errorResId != 0) {
            imageView.setImageResource(imageView.errorResId);
        }
    }
}
