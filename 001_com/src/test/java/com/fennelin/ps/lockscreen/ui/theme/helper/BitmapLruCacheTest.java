/*
 * Checks that one BitmapLruCache serves both the app's own URL calls and a Volley ImageLoader. A
 * bitmap put with putLoadedBitmap must be seen by loader.isCached and returned by getLoadedBitmap.
 * After reset, a putBitmap must leave getBitmap empty.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallpaper pager and its ImageLoader share one memory cache under the loader's keys. */
@RunWith(RobolectricTestRunner.class)
public class BitmapLruCacheTest {

    @Test
    public void loaderServesTheBitmapThePagerStoredUntilReset() {
        // The RequestQueue is never started, so no request is sent; the loader is only used to
        // look up its cache.
        BitmapLruCache cache = new BitmapLruCache(0);
        ImageLoader loader = new ImageLoader(
                new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())), cache);
        Bitmap prepared = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        String url = "http://img.example/w1.jpg";

        cache.putLoadedBitmap(url, prepared);
        // With 0, 0 as the maximum sizes, isCached looks up the loader's key for the full-size
        // image of this URL, so putLoadedBitmap has to store the bitmap under that same key.
        assertTrue(loader.isCached(url, 0, 0));
        assertSame(prepared, cache.getLoadedBitmap(url));

        cache.reset();
        cache.putBitmap(url, prepared);
        // Both calls use the loader-side ImageCache methods, after the reset.
        assertNull(cache.getBitmap(url));
    }
}
