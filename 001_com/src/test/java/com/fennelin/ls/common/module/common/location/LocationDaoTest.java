/*
 * Checks that LocationDao keeps one location per user id: a query before any save gives null, and
 * a second save under the same id replaces that user's row while other ids keep theirs.
 */
package com.fennelin.ls.common.module.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fennelin.AppContext;

/** The located city that the weather tool reads back, kept one row per user in location.db. */
@RunWith(RobolectricTestRunner.class)
public class LocationDaoTest {

    @Before
    public void setUp() {
        // Runs before each test, so AppContext already holds the Robolectric application when the
        // DAO is created inside the test.
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedLocationIsReadBackAndReplacedPerUser() {
        LocationDao dao = new LocationDao();
        assertNull(dao.queryLocation("u1"));

        dao.saveLocation("u1", location("杭州", 120.15, 30.28));
        dao.saveLocation("u2", location("北京", 116.40, 39.90));
        // Saving u1 again after u2 must overwrite u1's row. The reads below expect 上海 and its
        // coordinates, not 杭州.
        dao.saveLocation("u1", location("上海", 121.47, 31.23));

        LocationInfo u1 = dao.queryLocation("u1");
        assertEquals("上海", u1.city);
        // The 1e-9 tolerance means the doubles must come back essentially unchanged after the save
        // and query.
        assertEquals(121.47, u1.longitude, 1e-9);
        assertEquals(31.23, u1.latitude, 1e-9);
        assertEquals("北京", dao.queryLocation("u2").city);
    }

    /**
     * Builds a LocationInfo whose address is the city name with 市 appended; for example, 杭州 gives
     * 杭州市.
     */
    private static LocationInfo location(String city, double longitude, double latitude) {
        LocationInfo info = new LocationInfo();
        info.city = city;
        info.address = city + "市";
        info.longitude = longitude;
        info.latitude = latitude;
        return info;
    }
}
