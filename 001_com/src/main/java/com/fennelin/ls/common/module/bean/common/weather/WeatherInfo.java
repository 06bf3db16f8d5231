/*
 * Plain holder for a city's current weather, with text kept as display strings, int resource ids
 * for large and small icons, and a list of forecasts.
 */
package com.fennelin.ls.common.module.bean.common.weather;

import java.util.List;

public class WeatherInfo {

    public String city; // 城市
    public String week; // 周几

    public int bigIconRes;
    public int smallIconRes;
    public String icon; // 对应天气的图片号
    public String weather; // 天气:多云
    public String temp; // 温度:10~-2
    public String humidity; // 湿度:10%
    public String aqiLevel; // 空气质量:优
    public String aqi; // pm2.5:86
    public String releaseTime;// 发布时间

    public List<WeatherForcastInfo> forcastInfos; // 天气预报

    @Override
    public String toString() {
        // Forecast entries print with Object's default toString, because WeatherForcastInfo does
        // not override it.
        return "WeatherInfo [city=" + city + ", week=" + week + ", bigIconRes=" + bigIconRes + ", smallIconRes="
                + smallIconRes + ", icon=" + icon + ", weather=" + weather + ", temp=" + temp + ", humidity="
                + humidity + ", aqiLevel=" + aqiLevel + ", aqi=" + aqi + ", releaseTime=" + releaseTime
                + ", forcastInfos=" + forcastInfos + "]";
    }

    /**
     * One forecast day split into day and night halves, each with weather, temperature, icon name,
     * wind direction and power, and big and small icon resource ids.
     */
    public static class WeatherForcastInfo {

        public String week; // 星期
        public String dayWeather; // 天气
        public String dayTemp; // 温度
        public String dayIcon; // 图标
        public int daySamllIconRes;
        public int dayBigIconRes;

        public String dayWindDirection; // 风向
        public String dayWindPower; //风力
        public String nightWeather; //天气
        public String nightTemp; //温度
        public String nightIcon; //图标
        public String nightWindDirection; //风向
        public String nightWindPower; //风力

        public int nightSmallIconRes;
        public int nightBigIconRes;

    }
}
