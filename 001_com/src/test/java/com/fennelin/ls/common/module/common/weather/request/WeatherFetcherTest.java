/*
 * Fetches weather for a place name through WeatherFetcher.execute(StateFlags.GET) and checks the
 * parsed WeatherInfo: city, current temperature and a three-entry forecast list. An unknown place
 * name gives null.
 */
package com.fennelin.ls.common.module.common.weather.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fennelin.AppContext;
import com.fennelin.ls.common.flag.StateFlags;
import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather of a city, fetched over httpclient (HttpUtil) through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class WeatherFetcherTest {

    @Test
    public void fetchesTheCityWeather() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // Called before execute, which issues the request, so the request has a server to answer
        // it.
        ServerCalls.server();

        // The result is cast because execute is not typed as WeatherInfo. The query 杭州市 comes back
        // with the city 杭州, without the 市 suffix.
        WeatherInfo weather = (WeatherInfo) new WeatherFetcher("杭州市").execute(StateFlags.GET);

        assertEquals("杭州", weather.city);
        assertEquals("27", weather.temp);
        assertEquals(3, weather.forcastInfos.size());
        assertEquals("19", weather.forcastInfos.get(0).nightTemp);
        // An unknown name yields null, not an empty WeatherInfo.
        assertNull(new WeatherFetcher("无名镇").execute(StateFlags.GET));
    }
}
