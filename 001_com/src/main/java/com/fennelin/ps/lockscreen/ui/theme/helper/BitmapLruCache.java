package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * 基于LruCache的图片内存缓存
 */
public final class BitmapLruCache implements ImageLoader.ImageCache {

    /**
     * The default size is 10 MiB, used when the given size is 0 or less.
     */
    private final int defaultSize = 10485760;
    private LruCache<String, Bitmap> cache;

    /**
     * @param size 缓存大小（字节），不大于0时使用默认大小
     */
    public BitmapLruCache(int size) {
        if (size <= 0) {
            size = defaultSize;
        }
        cache = new BitmapSizer(this, size);
    }

    @Override
    public final Bitmap getBitmap(String url) {
        // After reset the cache is null, so lookups return null and puts do nothing from then on.
        if (cache == null || TextUtils.isEmpty(url)) {
            return null;
        }
        return cache.get(url);
    }

    /**
     * Empties the cache and then drops it for good. The cache is never rebuilt.
     */
    public final void reset() {
        if (cache != null) {
            cache.evictAll();
        }
        cache = null;
    }

    @Override
    public final void putBitmap(String url, Bitmap bitmap) {
        if (cache == null || TextUtils.isEmpty(url) || bitmap == null) {
            return;
        }
        cache.put(url, bitmap);
    }

    /**
     * The bitmap that an ImageLoader on this cache holds for the url loaded at full size, or null.
     */
    public final Bitmap getLoadedBitmap(String url) {
        return getBitmap(loaderKey(url));
    }

    /**
     * Replaces the bitmap that an ImageLoader on this cache holds for the url loaded at full size.
     */
    public final void putLoadedBitmap(String url, Bitmap bitmap) {
        putBitmap(loaderKey(url), bitmap);
    }

    /**
     * The key ImageLoader.get(url, listener) caches under.
     */
    private static String loaderKey(String url) {
        return "#W0#H0#S" + ImageView.ScaleType.CENTER_INSIDE.ordinal() + url;
    }
}
