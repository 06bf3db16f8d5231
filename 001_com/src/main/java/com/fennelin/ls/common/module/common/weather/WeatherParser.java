/*
 * Turns the weather JSON into a WeatherInfo: current conditions come from the first entry of the
 * weathers array, and a day/night forecast comes from every entry, including that first one. Icon
 * codes become drawable ids through resource names built from the numeric code. Weather names come
 * from a code-to-name table read once from the weatherMap asset when the class loads. JSON and
 * processTime date errors are declared and left to the caller.
 */
package com.fennelin.ls.common.module.common.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo;
import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo.WeatherForcastInfo;
import com.fennelin.util.log.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气数据解析类
 */
public final class WeatherParser {

    /**
     * 通过天气状况代码获取对应的大图标id
     */
    private static int getBigIconRes(String weatherCode) {
        Context context = AppContext.getContext();
        // Example: code "07" becomes "wl7" because Integer.valueOf drops leading zeros.
        // getIdentifier returns 0 when no drawable has that name, and a non-numeric code throws
        // NumberFormatException.
        return context.getResources().getIdentifier("wl" + Integer.valueOf(weatherCode), "drawable", context.getPackageName());
    }

    /**
     * Filled at class load, so AppContext must already hold a context when this class is first
     * used.
     */
    private static Map<Integer, String> weatherNames = loadWeatherMap();

    public static WeatherInfo parse(String city, String weatherString) throws ParseException, JSONException {
        WeatherInfo weatherInfo = null;
        // Empty or null input returns null, which getWeather and parseWeather pass on.
        if (TextUtils.isEmpty(weatherString)) {
            return weatherInfo;
        }

        JSONObject json = new JSONObject(weatherString);
        JSONArray weathers = json.optJSONArray("weathers");
        int length = weathers.length();

        Calendar calendar = Calendar.getInstance();

        weatherInfo = new WeatherInfo();
        weatherInfo.city = city.replace("市", "").trim();

        List<WeatherForcastInfo> forcastInfos = weatherInfo.forcastInfos = new ArrayList<WeatherForcastInfo>();

        for (int i = 0; i < length; i++) {
            JSONObject jo = weathers.optJSONObject(i);
            if (i == 0) { //首个对应今天
                String aqi = jo.optString("aqi");
                String aqiLevel = null;
                // An empty aqi leaves aqiLevel null, while a negative value sets it to an empty
                // string.
                if (!TextUtils.isEmpty(aqi)) {
                    int aqiValue = Integer.valueOf(aqi);
                    // Each band includes its upper bound: 50 and below, then up to 100, 150, 200
                    // and 300, then above 300. For example, 120 falls in the third band.
                    if (aqiValue >= 0) {
                        if (aqiValue <= 50) {
                            aqiLevel = "优";
                        } else if (aqiValue <= 100) {
                            aqiLevel = "良";
                        } else if (aqiValue <= 150) {
                            aqiLevel = "轻污染";
                        } else if (aqiValue <= 200) {
                            aqiLevel = "中度污染";
                        } else if (aqiValue <= 300) {
                            aqiLevel = "重度污染";
                        } else {
                            aqiLevel = "有毒";
                        }
                    } else {
                        aqiLevel = "";
                    }
                }
                String tempActual = jo.optString("temp");
                String weather = jo.optString("icon");
                String humidity = jo.optString("humidity");
                String processTime = jo.optString("processTime");

                SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd hh:mm:ss", Locale.CHINESE);
                // A ParseException propagates out of parse if processTime does not match this
                // pattern.
                Date date = format.parse(processTime);
                calendar.setTime(date);

                weatherInfo.bigIconRes = getBigIconRes(weather);
                weatherInfo.smallIconRes = getSmallIconRes(weather);
                weatherInfo.icon = weather;
                weatherInfo.temp = tempActual;
                // A code missing from the table leaves weather null.
                weatherInfo.weather = weatherNames.get(Integer.valueOf(weather));
                weatherInfo.humidity = humidity;
                weatherInfo.releaseTime = processTime;

                //空气质量处理
                weatherInfo.aqi = aqi;
                weatherInfo.aqiLevel = aqiLevel;
            }

            // Today's entry is also added as a forecast, so the list gets one item per element of
            // weathers.
            parseForecast(jo, forcastInfos);
            calendar.add(Calendar.DATE, 1);
        }

        return weatherInfo;
    }

    /**
     * Reads an asset as UTF-8 into one trimmed string per line. On failure it returns the lines
     * read before the error, possibly none.
     */
    private static List<String> readLines(String filename, Context context) {
        List<String> list = new ArrayList<String>();
        try {
            InputStream inputStream = context.getAssets().open(filename);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(inputStream, "utf-8"));
            String line;
            while ((line = in.readLine()) != null) {
                list.add(line.trim());
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }

    /**
     * Each line is expected to hold a numeric code, a tab and a name. Lines with fewer fields are
     * skipped, and a line whose code fails to parse is printed and skipped without stopping the
     * rest. A later line with the same code replaces an earlier one.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, String> loadWeatherMap() {
        List<String> lines = readLines("weatherMap", AppContext.getContext());
        Map<Integer, String> map = new HashMap<Integer, String>();
        for (String line : lines) {
            try {
                String[] array = line.split("\t");
                if (array.length >= 2) {
                    String value = array[1].trim();
                    map.put(Integer.parseInt(array[0].trim()), value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * Builds one WeatherForcastInfo from the first object of the entry's weather array. The week
     * comes from the last space-separated word of that object's last key, and the array under that
     * key supplies the day and night values.
     */
    private static void parseForecast(JSONObject dateObj, List<WeatherForcastInfo> forcastInfos) {
        JSONArray weatherArray = dateObj.optJSONArray("weather");
        JSONObject weatherObject = weatherArray.optJSONObject(0);

        Iterator<String> keyIterator = weatherObject.keys();
        //取出星期key（取最后一个）
        String weekKey = null;
        // Overwrites weekKey on each step, so the key left is the last one the iterator yields.
        while (keyIterator.hasNext()) {
            weekKey = keyIterator.next();
        }
        Logger.debug("WeatherParser", "key=" + weekKey);

        // Example: key "X Y" gives days ["X", "Y"] and week "Y"; a key without spaces is used
        // whole.
        String[] days = weekKey.split(" ");
        String week = days[days.length - 1];

        WeatherForcastInfo info = new WeatherForcastInfo();
        info.week = week;

        JSONArray weatherForcastArray = weatherObject.optJSONArray(weekKey);
        // Reads exactly two entries: index 0 fills the day fields and index 1 the night fields.
        int forcastCount = 2;
        for (int i = 0; i < forcastCount; i++) {
            JSONObject forcastObj = weatherForcastArray.optJSONObject(i);
            String icon = forcastObj.optString("icon");
            String weather = forcastObj.optString("info");
            // Removing every wind marker and then appending one leaves exactly one trailing
            // marker, whether or not the source text had one.
            String windDirections = forcastObj.optString("wind").trim().replaceAll("风", "") + "风";
            String windPower = forcastObj.optString("windPower");

            String temp = forcastObj.optString("temp").trim();
            String type = forcastObj.optString("type");
            // Which prefix is stripped depends on the entry's type field, not on its position. The
            // daytime type strips the high-temperature label, and any other type strips the
            // low-temperature label.
            if (type.equals("白天")) {
                temp = temp.replaceAll("高温", "");
            } else {
                temp = temp.replaceAll("低温", "");
            }
            if (i == 0) { //白天
                info.dayTemp = temp;
                info.dayIcon = icon;
                info.dayWeather = weather;
                info.dayWindDirection = windDirections;
                info.dayWindPower = windPower;

                info.dayBigIconRes = getBigIconRes(icon);
                info.daySamllIconRes = getSmallIconRes(icon);
            } else { //晚上
                info.nightTemp = temp;
                info.nightIcon = icon;
                info.nightWeather = weather;
                info.nightWindDirection = windDirections;
                info.nightWindPower = windPower;

                info.nightBigIconRes = getBigIconRes(icon);
                info.nightSmallIconRes = getSmallIconRes(icon);
            }
        }
        forcastInfos.add(info);
    }

    private static int getSmallIconRes(String weatherCode) {
        Context context = AppContext.getContext();
        return context.getResources().getIdentifier("ws" + Integer.valueOf(weatherCode), "drawable", context.getPackageName());
    }

}
