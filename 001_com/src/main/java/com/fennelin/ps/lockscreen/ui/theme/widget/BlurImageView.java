/*
 * Starts a Volley image request whose result goes to an ImageLoadCallback bound to this view. The
 * three fields are package-private and default to false and 0, so nothing is blurred and no
 * fallback picture is set until other code sets them.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * An ImageView that loads its picture through Volley, blurred when blurEnabled is set. A resource
 * id of 0 leaves the view as it is for an empty or failed load.
 */
public class BlurImageView extends ImageView {
    boolean blurEnabled;
    int emptyResId;
    int errorResId;

    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final ImageLoader.ImageContainer loadImage(String url, ImageLoader imageLoader) {
        // The returned container lets the caller cancel the request, for example when the view is
        // reused.
        return imageLoader.get(url, new ImageLoadCallback(this));
    }
}
