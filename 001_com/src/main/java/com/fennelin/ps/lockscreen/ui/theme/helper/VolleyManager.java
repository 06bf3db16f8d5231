/*
 * Keeps one app-wide Volley request queue, which is created eagerly when the class loads. It also
 * lazily creates a disk cache under the app cache directory's "volley" folder, and every queue
 * built by newRequestQueue shares that cache. getCachedBitmap reads those cached bytes back by url
 * without touching the network. The cancellation helpers act only on the singleton queue.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.request.BaseDataRequest;

import java.io.File;

public final class VolleyManager {

    /**
     * Created during class initialisation, so AppContext.getContext() must already return a usable
     * context the first time any member here is touched.
     */
    private static VolleyManager instance = new VolleyManager();
    private static Cache diskCache;
    private RequestQueue requestQueue;

    private VolleyManager() {
        requestQueue = newRequestQueue(AppContext.getContext());
    }

    public static RequestQueue getRequestQueue() {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance.requestQueue;
    }

    /**
     * The disk cache that every request queue of the app shares, so a response cached by one
     * queue can be read back by url anywhere.
     */
    public static synchronized Cache getDiskCache(Context context) {
        if (diskCache == null) {
            // The method is synchronized so that concurrent first callers end up with a single
            // cache object instead of two competing on the same directory.
            diskCache = new DiskBasedCache(new File(context.getCacheDir(), "volley"));
        }
        return diskCache;
    }

    /**
     * A started queue on the shared disk cache.
     */
    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue(getDiskCache(context), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }

    /**
     * The image cached on disk for the url, or null when it is not cached.
     */
    public static Bitmap getCachedBitmap(Context context, String url) {
        Cache.Entry entry = getDiskCache(context).get(url);
        // The url itself is the cache key. BitmapFactory returns null when the cached bytes are
        // not a decodable image, so a null result can mean either not cached or not an image.
        return entry == null ? null : BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
    }

    public static void cancelByTag(int tag) {
        // Cancels requests on the singleton queue whose tag equals this int after boxing. Requests
        // on queues from newRequestQueue are not affected.
        VolleyManager.getRequestQueue().cancelAll(tag);
    }

    public static <T> void cancelRequest(BaseDataRequest<T> request) {
        // Does nothing when the request is null. Cancellation goes through the request's own
        // cancel method against the singleton queue.
        if (request != null && instance != null && instance.requestQueue != null) {
            request.cancel(instance.requestQueue);
        }
    }
}
