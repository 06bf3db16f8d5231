/*
 * Checks WeatherActivity against a location passed in the system property "stub.location". The
 * test sets the app context, resets the BackgroundTask pool and calls ServerCalls.server. It then
 * builds the page and polls until the city label has text. The city, the current state "多云" and a
 * three-day list whose first night reads "19°" are checked. tearDown clears the property.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.util.BackgroundTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weather tool shows the weather of the city the location service reports. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @After
    public void tearDown() {
        // System properties last for the whole JVM, so clearing it keeps the value from reaching
        // later tests.
        System.clearProperty("stub.location");
    }

    @Test
    public void showsTheWeatherOfTheLocatedCity() throws Exception {
        // As the app's start does: the context and the background task pool.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        BackgroundTask.resetPool();
        ServerCalls.server();
        // The property holds "杭州市", while the page must show "杭州".
        System.setProperty("stub.location", "30.25,120.17,杭州市,西湖区1号");

        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        TextView city = (TextView) activity.findViewById(R.id.weather_cur_location);
        // Polls for at most 10 seconds, idling the main looper every 10 ms, until the city label
        // is no longer empty.
        for (long end = System.currentTimeMillis() + 10000; city.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("杭州", city.getText().toString());
        // The weather's name comes from the weatherMap asset by its code.
        assertEquals("多云", ((TextView) activity.findViewById(R.id.weather_cur_state)).getText().toString());
        ListView days = (ListView) activity.findViewById(R.id.weather_listview);
        assertEquals(3, days.getAdapter().getCount());
        // getView with no view to reuse builds the first row directly, without laying out the
        // list.
        TextView night = (TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.temp_night);
        assertEquals("19°", night.getText().toString());
    }
}
