/*
 * ImageView that cancels any Universal Image Loader display task bound to it once it leaves the
 * window, so a pending load isn't later applied to a detached view.
 */
package com.fennelin.ps.lockscreen.ui.atlas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class OptimizeImageView extends ImageView {
    public OptimizeImageView(Context context) {
        super(context);
    }

    public OptimizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptimizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageLoader.getInstance().cancelDisplayTask(this);
    }
}
