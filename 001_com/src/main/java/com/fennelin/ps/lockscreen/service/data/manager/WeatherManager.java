/*
 * Finds the weather for the device's city and passes it to one callback. The constructor calls
 * loadLocation, which uses the cached location or asks LocationManager and then continues in
 * WeatherLocationCallback. requestWeather reads cached weather from the library class of the same
 * simple name, which must be fully qualified here, and starts a fetch when needed.
 * WeatherResponseListener stores the fetched result.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import android.text.TextUtils;

import com.fennelin.ls.common.module.NoopCallback;
import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo;
import com.fennelin.ls.common.module.common.location.LocationInfo;
import com.fennelin.ls.common.module.common.location.LocationCallback;
import com.fennelin.ls.common.module.common.location.LocationManager;
import com.fennelin.ls.common.task.RequestTask;

public final class WeatherManager {
    WeatherCallback listener;
    public WeatherInfo weatherInfo;
    private RequestTask searchTask;
    boolean fetching;
    private NoopCallback cityListener = new WeatherResponseListener(this);
    private LocationCallback locationListener = new WeatherLocationCallback(this);

    public WeatherManager() {
        loadLocation();
    }

    /**
     * 请求天气信息
     */
    void requestWeather(LocationInfo locationInfo) {
        String myCity = locationInfo.city;
        if (!TextUtils.isEmpty(myCity)) {
            //去掉城市名中的"市"
            if (myCity.contains("市")) {
                // Removes every 市 in the name before the lookup; a name that was only 市 becomes
                // empty.
                myCity = myCity.replace("市", "");
            }
            this.weatherInfo = com.fennelin.ls.common.module.common.weather.WeatherManager.getInstance().getWeather(myCity);
            // A missing entry, or one stored for another city, leads to a fetch; a match goes
            // straight to the listener without one.
            if (this.weatherInfo == null || !myCity.equals(this.weatherInfo.city)) {
                // fetching blocks a second request while one runs; the empty check catches a name
                // that was only 市 before the removal.
                if (!fetching && !TextUtils.isEmpty(myCity)) {
                    com.fennelin.ls.common.module.common.weather.WeatherManager.getInstance();
                    this.searchTask = com.fennelin.ls.common.module.common.weather.WeatherManager.fetchWeather(myCity, this.cityListener);
                }
            } else if (this.listener != null) {
                this.listener.onWeatherChanged(this.weatherInfo);
            }
        }
    }

    private void loadLocation() {
        LocationInfo locationInfo = LocationManager.getInstance().getLocation();
        if (locationInfo == null) {
            // Without a location, waits for one through the callback; the weather is then
            // requested in onLocationSuccess.
            LocationManager.getInstance().requestLocation(this.locationListener);
        } else {
            requestWeather(locationInfo);
        }
    }

    /**
     * 清除天气监听器
     */
    public final void clearListener() {
        this.listener = null;
    }

    /**
     * 设置天气回调
     */
    public final void setListener(WeatherCallback listener) {
        this.listener = listener;
        if (this.listener != null) {
            // weatherInfo stays null until a location and weather were found, so the lookup is
            // tried again here.
            if (this.weatherInfo == null) {
                loadLocation();
            } else {
                this.listener.onWeatherChanged(this.weatherInfo);
            }
        }
    }
}
