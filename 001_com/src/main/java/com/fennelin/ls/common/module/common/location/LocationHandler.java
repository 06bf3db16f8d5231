/*
 * Delivers location events to the provider's current callback on the looper it is built with,
 * which LocationProvider sets to the main looper. Codes 1, 2 and 3 mean start, failure and
 * success, and a success message carries the LocationInfo in obj.
 */
package com.fennelin.ls.common.module.common.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LocationHandler extends Handler {

    /**
     * 所属的定位服务
     */
    final LocationProvider provider;

    /**
     * Constructor
     */
    LocationHandler(LocationProvider aProvider, Looper looper) {
        super(looper);
        provider = aProvider;
    }

    /**
     * 处理消息
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // provider.callback is read when the message is handled, not when it was sent.
                if (provider.callback != null) {
                    provider.callback.onLocationStart();
                }
                break;
            case 2:
                if (provider.callback != null) {
                    provider.callback.onLocationFail();
                }
                break;
            case 3:
                if (provider.callback != null) {
                    provider.callback.onLocationSuccess((LocationInfo) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
