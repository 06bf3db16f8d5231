package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo;

//天气信息回调接口
public interface WeatherCallback {
    /**
     * 更新天气
     */
    void onWeatherChanged(WeatherInfo weatherInfo);
}
