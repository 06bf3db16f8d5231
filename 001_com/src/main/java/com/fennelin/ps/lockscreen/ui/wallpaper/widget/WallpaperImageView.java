/*
 * An ImageView that loads its wallpaper through a Volley ImageLoader and records the requested url
 * in imageKey. The load outcome is handled by WallpaperImageLoadCallback, created with this view.
 * The key, listener and resource id fields have package access and are not read in this class.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.fennelin.ps.lockscreen.ui.theme.helper.BitmapLruCache;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.OnSwitchListener;

/**
 * Wallpaper image loaded through Volley. The scaled bitmap goes back into imageCache under the
 * url, where the pager adapter looks it up.
 */
public class WallpaperImageView extends ImageView {

    public BitmapLruCache imageCache;
    String imageKey;
    OnSwitchListener loadCallback;
    int placeholderResId;
    int errorResId;

    public WallpaperImageView(Context context) {
        super(context);
    }

    public WallpaperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnLoadListener(OnSwitchListener listener) {
        loadCallback = listener;
    }

    public final void loadImage(String url, ImageLoader imageLoader) {
        // The key is set before get because Volley's ImageLoader.get can deliver a cached bitmap
        // to the listener synchronously, inside the call itself.
        imageKey = url;
        // Every call starts a new request; no earlier request for this view is cancelled here.
        imageLoader.get(url, new WallpaperImageLoadCallback(this, true));
    }
}
