package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK (cn.sharesdk, a share service served by no registry and not rebuilt here):
 * hands out Platform stand-ins, whose shares are never sent and are reported to their listener as
 * errors.
 */
public final class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        // This only logs, while ShareSDK's own initSDK sets the SDK up for the app.
        Log.i("ShareSDK", "stand-in: no share service, shares are reported as errors");
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
