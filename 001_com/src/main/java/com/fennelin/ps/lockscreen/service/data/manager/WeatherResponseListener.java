/*
 * Receives the weather fetch started by WeatherManager.requestWeather. onStart and onFinish set
 * and clear fetching around the request, and onResult stores the weather and passes it to the
 * listener.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.ls.common.module.NoopCallback;
import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo;

final class WeatherResponseListener extends NoopCallback {
    final WeatherManager manager;

    WeatherResponseListener(WeatherManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onStart() {
        this.manager.fetching = true;
    }

    @Override
    public final void onResult(Object obj) {
        this.manager.weatherInfo = (WeatherInfo) obj;
        if (this.manager.listener != null) {
            this.manager.listener.onWeatherChanged(this.manager.weatherInfo);
        }
    }

    @Override
    public final void onFinish() {
        // Cleared here so the next requestWeather can fetch again.
        this.manager.fetching = false;
    }
}
