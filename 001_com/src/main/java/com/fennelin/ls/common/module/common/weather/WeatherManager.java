/*
 * Entry point for weather data. fetchWeather schedules a network request through TaskCreators,
 * parseWeather turns JSON into a WeatherInfo, and getWeather and saveWeather read and write the
 * per-city JSON cached by WeatherCache. City names lose their city marker and surrounding spaces
 * before they reach the cache.
 */
package com.fennelin.ls.common.module.common.weather;

import android.text.TextUtils;

import com.fennelin.ls.common.flag.StateFlags;
import com.fennelin.ls.common.task.RequestTask;
import com.fennelin.ls.common.task.TaskCreators;
import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo;
import com.fennelin.ls.common.module.common.weather.request.WeatherFetcher;

/**
 * 天气管理器
 */
public final class WeatherManager {
    private static WeatherManager instance = null;

    private WeatherCache cache = new WeatherCache();

    private WeatherManager() {
    }

    /**
     * For an empty city it returns null and schedules nothing; otherwise it returns the
     * RequestTask created for a WeatherFetcher.
     */
    public static RequestTask fetchWeather(String city, ModuleCallback callback) {
        if (TextUtils.isEmpty(city)) {
            return null;
        }

        WeatherFetcher weatherFetcher = new WeatherFetcher(city);

        return TaskCreators.getInstance().create(weatherFetcher, StateFlags.GET, callback);
    }

    public static synchronized WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    /**
     * Any parse exception is printed and turned into a null result.
     */
    public static WeatherInfo parseWeather(String city, String json) {
        WeatherInfo weatherInfo = null;
        try {
            weatherInfo = WeatherParser.parse(city, json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return weatherInfo;
    }

    public WeatherInfo getWeather(String city) {
        WeatherInfo weatherInfo = null;
        if (!TextUtils.isEmpty(city)) {
            // Removes every city marker, not just a trailing one; WeatherCache then normalizes the
            // name again.
            city = city.replace("市", "").trim();
            // A missing cache row gives null JSON, which WeatherParser.parse turns into a null
            // WeatherInfo.
            String json = cache.loadWeather(city);
            try {
                weatherInfo = WeatherParser.parse(city, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return weatherInfo;
    }

    public void saveWeather(String city, String json) {
        city = city.replace("市", "").trim();
        cache.saveWeather(city, json);
    }

}
