/*
 * Checks the flashlight page together with FlashLightService. A camera flash is declared and the
 * page is built. The service intent the page started is found and run by hand, and the static
 * torchOn flag and the selected flash button must show the torch lit. Stopping the page while the
 * torch is on must leave one notification. Sending that notification's intent must turn the torch
 * off and remove the notification.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.tools.service.FlashLightService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The flashlight: the page lights the torch through its service; the notification left behind puts it out. */
@RunWith(RobolectricTestRunner.class)
public class FlashLightActivityTest {

    @Test
    public void torchLightsWithThePageAndGoesOutFromItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes the shadow package manager report a camera flash; it reports none by default.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        ActivityController<FlashLightActivity> page = Robolectric.buildActivity(FlashLightActivity.class).setup();
        // Robolectric records started services but does not run them, so the intent is taken from
        // the queue.
        Intent on = shadowOf(app).getNextStartedService();
        while (!FlashLightService.class.getName().equals(on.getComponent().getClassName())) {
            on = shadowOf(app).getNextStartedService(); // past the services SApplication starts
        }
        // Builds the service from the page's own intent and runs onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(FlashLightService.class, on).create().startCommand(0, 1);
        // torchOn is a static field, so the test reads the service's state without holding the
        // service.
        assertTrue(FlashLightService.torchOn);
        assertTrue(page.get().findViewById(R.id.flash_button).isSelected());

        // Left with the torch on, the page leaves a notification whose tap turns it off.
        page.pause().stop();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // Sends the notification's PendingIntent; idling the looper then runs what the intent
        // delivers.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(FlashLightService.torchOn);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
