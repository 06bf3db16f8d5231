/*
 * Checks which label ScreenTimeoutHelper gives for the system screen-off timeout, by writing the
 * setting and reading getCurrentLabel. For 45000 ms the label is 30 seconds, the last one not
 * above it. 5000 ms is below every label and gets the first, 15 seconds. Thirty minutes is above
 * every label and gets the largest, 10 minutes.
 */
package com.fennelin.ps.lockscreen.ui.setting.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The auto-dark setting shows the system screen timeout as the nearest label not above it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTimeoutHelperTest {

    @Test
    public void currentTimeoutPicksTheLastLabelNotAboveIt() {
        assertEquals("30秒", labelFor(45000));
        assertEquals("15秒", labelFor(5000));
        assertEquals("10分钟", labelFor(30 * 60000));
    }

    private static String labelFor(int timeoutMs) {
        Context context = RuntimeEnvironment.getApplication();
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeoutMs);
        return new ScreenTimeoutHelper(context).getCurrentLabel();
    }
}
