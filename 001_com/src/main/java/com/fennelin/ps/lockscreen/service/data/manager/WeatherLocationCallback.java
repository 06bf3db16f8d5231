/*
 * Receives the location that WeatherManager asks for when none is cached and hands a non-null
 * result to requestWeather. Start and failure are ignored, so a failed lookup leads to no weather
 * request.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.ls.common.module.common.location.LocationInfo;
import com.fennelin.ls.common.module.common.location.LocationCallback;

final class WeatherLocationCallback implements LocationCallback {

    final WeatherManager manager;

    WeatherLocationCallback(WeatherManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onLocationStart() {
    }

    @Override
    public final void onLocationSuccess(LocationInfo locationInfo) {
        if (locationInfo != null) {
            this.manager.requestWeather(locationInfo);
        }
    }

    @Override
    public final void onLocationFail() {
    }
}
