/*
 * Checks that the GsonRequest built by WallpaperClassListRequest both parses a class list and
 * writes it to WallpaperDao. The JSON is fed straight into parseNetworkResponse, so no network or
 * server takes part. The test then reads back both the parsed response and the DAO query.
 */
package com.fennelin.ps.lockscreen.service.data.request;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;
import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.request2.WallpaperClassListRequest;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperClassResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallpaper class list from the server is parsed and cached for the classify page. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperClassListRequestTest {

    @Before
    public void setUp() {
        // Set first, so that code reaching AppContext during the request and DAO calls finds the
        // Robolectric application.
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void classListIsParsedAndCached() throws Exception {
        String json = "{\"status\":0,\"result\":["
                + "{\"id\":3,\"name\":\"风景\",\"imageUrl\":\"http://img.example/3.jpg\",\"count\":12,\"orders\":2},"
                + "{\"id\":4,\"name\":\"动漫\",\"imageUrl\":\"http://img.example/4.jpg\",\"count\":7,\"orders\":1}]}";
        // createRequest() returns the Volley request. Because the test shares GsonRequest's
        // package, the cast lets it call parseNetworkResponse directly, without a network.
        GsonRequest<?> request = (GsonRequest<?>) new WallpaperClassListRequest(WallpaperClassResponse.class).createRequest();

        // The Content-Type header names UTF-8, which Volley's header parsing takes as the charset,
        // so the Chinese names decode intact. The trailing .result is the parsed object inside the
        // Volley Response.
        WallpaperClassResponse response = (WallpaperClassResponse)
                request.parseNetworkResponse(new NetworkResponse(json.getBytes("UTF-8"),
                        Collections.singletonMap("Content-Type", "application/json; charset=UTF-8"))).result;

        assertEquals(2, response.result.size());
        // Order follows the JSON, not the orders field: the first entry has orders 2 and the
        // second has orders 1.
        assertEquals("风景", response.result.get(0).name);
        // The cache is read right after parsing, so the two classes must be stored inside
        // parseNetworkResponse itself, with no delivery callback involved.
        List<WallpaperOneClass> cached = WallpaperDao.getOneClasses(1003, 10);
        assertEquals(2, cached.size());
    }
}
