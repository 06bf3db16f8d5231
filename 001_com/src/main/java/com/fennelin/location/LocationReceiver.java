package com.fennelin.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fennelin.device.SdkUtils;
import com.fennelin.session.SessionTracker;

/**
 * Receives location callbacks from the Baidu location client and stores the reported address and
 * coordinates through SdkUtils.
 */
public final class LocationReceiver implements BDLocationListener {
    private Context context;
    private LocationCallback listener;

    public LocationReceiver(Context context) {
        this.context = context;
        listener = null;
    }


    @Override
    public final void onReceiveLocation(BDLocation location) {
        // Only a non-empty address string triggers storage and the city check. Fixes without an
        // address are ignored here.
        if (location.getAddrStr() != null && location.getAddrStr().length() > 0) {
            SdkUtils.logDebug("demo_sdk", location.getAddrStr());
            if (this.context != null) {
                SdkUtils.saveAddress(context, location.getAddrStr());
                SdkUtils.saveLocation(context, location.getLongitude(), location.getLatitude());
            }
            // The city check runs even when context is null, because only the save calls are
            // guarded.
            if (!SdkUtils.hasMobilePhoneInfoFlag(context)) {
                SessionTracker.checkCity(context);
            }
        }
        // The coordinates and type are read into locals but never passed on, so a set listener has
        // no effect yet.
        if (listener != null) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            int locType = location.getLocType();
        }
    }

    @Override
    public final void onReceivePoi(BDLocation location) {
    }

}
