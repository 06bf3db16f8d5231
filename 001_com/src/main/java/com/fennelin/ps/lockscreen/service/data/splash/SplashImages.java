/*
 * Splash helpers: one starts a PopMsgRequest on the given Volley queue and returns it, and the
 * other returns the fixed file splash/splash_img under the app files directory.
 */
package com.fennelin.ps.lockscreen.service.data.splash;

import com.android.volley.RequestQueue;
import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.popmsg.request.PopMsgRequest;

import java.io.File;

public final class SplashImages {

    public static PopMsgRequest createSplashLoader(
            final RequestQueue responseListener,
            long updatetime,
            int splashTag,
            DataCallback callback) {
        // A negative update time is sent as 0, so -5 and 0 give the same request.
        if (updatetime < 0) {
            updatetime = 0;
        }
        final PopMsgRequest request = new PopMsgRequest(updatetime, splashTag);
        request.execute(responseListener, callback);
        return request;
    }

    public static File getSplashImageFile() {
        final String dirStr = AppContext.getContext().getFilesDir().getAbsolutePath() + File.separatorChar + "splash";
        final File dir = new File(dirStr);
        // The directory is made on demand, and the mkdirs result is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "splash_img");
    }

}
