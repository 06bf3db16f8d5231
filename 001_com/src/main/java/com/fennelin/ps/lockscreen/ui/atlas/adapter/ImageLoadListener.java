package com.fennelin.ps.lockscreen.ui.atlas.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载侦听器.
 *
 */
final class ImageLoadListener implements com.c.a.b.f.a_2 {

    final ImageGridAdapter adapter;

    ImageLoadListener(ImageGridAdapter imageGridAdapter) {
        adapter = imageGridAdapter;
    }

    @Override
    public final void a(String imageUri) {
    }

    @Override
    public final void a(String imageUri, View view) {
        if(view instanceof ImageView) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    @Override
    public final void a(String imageUri, View view, com.c.a.b.a.b_2 failReason) {
    }

    @Override
    public final void a(String imageUri, View view, Bitmap loadedImage) {
        if(view instanceof ImageView) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
