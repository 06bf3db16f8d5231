/*
 * One-shot receiver for location fixes: on each callback it detaches itself and stops the
 * provider's client. It then reports failure as message 2, or success as message 3 carrying a
 * LocationInfo, through the provider's handler. A successful fix is saved through LocationManager,
 * with changed set when the address differs from the saved one.
 */
package com.fennelin.ls.common.module.common.location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fennelin.util.log.Logger;

final class BaiduLocationListener implements BDLocationListener {

    /**
     * 所属的定位服务
     */
    final LocationProvider provider;

    /**
     * Constructor
     */
    BaiduLocationListener(LocationProvider aProvider) {
        provider = aProvider;
    }

    /**
     * On receive location
     */
    @Override
    public final void onReceiveLocation(BDLocation bdLoc) {
        if (provider.client != null && provider.client.isStarted()) {
            provider.client.unRegisterLocationListener(provider.listener);
            provider.client.stop();
        }

        // An empty address counts as failure even when coordinates are present, and this path
        // writes no log line.
        if (bdLoc == null || TextUtils.isEmpty(bdLoc.getAddrStr())) {
            // 定位失败
            provider.handler.sendEmptyMessage(2);
            return;
        }

        double latitude = bdLoc.getLatitude();
        double longtitude = bdLoc.getLongitude();
        String strLat = String.valueOf(latitude);
        String strLon = String.valueOf(longtitude);

        // Double.toString uses E notation for magnitudes below 0.001 or from 1e7 up. So a
        // coordinate of 0.0005 ("5.0E-4") is reported as a failure, while 0.0 prints as "0.0" and
        // passes.
        if (strLat.contains("E") || strLon.contains("E")) {
            // 定位失败
            provider.handler.sendEmptyMessage(2);
        } else {
            LocationInfo info = new LocationInfo();
            info.latitude = bdLoc.getLatitude();
            info.longitude = bdLoc.getLongitude();
            info.city = bdLoc.getCity();
            info.address = bdLoc.getAddrStr();
            LocationInfo lastInfo = LocationManager.getInstance().getLocation();
            // changed is true on the first fix or when the address string differs; a new position
            // with the same address leaves it false.
            if (lastInfo == null || !info.address.equals(lastInfo.address)) {
                info.changed = true;
            }
            LocationManager.getInstance().saveLocation(info);
            // 定位成功
            provider.handler.sendMessage(provider.handler.obtainMessage(3, info));
        }
        Logger.info("LocationProvider", "longitude=" + longtitude + ",latitude=" + latitude);
    }

    /**
     * On receive poi
     */
    @Override
    public void onReceivePoi(BDLocation location) {

    }
}
