/*
 * Checks three starts of LockAdminActivity in order. The first creates a shortcut. The second taps
 * that shortcut without admin rights and asks for them. The third taps it again with the receiver
 * active and locks the device. setUp builds a LockScreenSetup from a LockScreenConfig with the
 * default icon before any activity starts.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.LockScreenConfig;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.ui.setting.receiver.LockDeviceAdminReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The one-tap shortcut asks for admin rights once, then turns the screen off. */
@RunWith(RobolectricTestRunner.class)
public class LockAdminActivityTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // Constructed for its side effects; the object itself is not kept.
        new LockScreenSetup(new LockScreenConfig().setDefaultIcon());
    }

    @Test
    public void shortcutAsksForAdminThenLocksTheScreen() {
        Intent shortcut = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        // create() alone is enough: for ACTION_CREATE_SHORTCUT the activity sets RESULT_OK with
        // the launch intent under EXTRA_SHORTCUT_INTENT.
        Activity create = Robolectric.buildActivity(LockAdminActivity.class, shortcut).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        Intent tap = shadowOf(create).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LockAdminActivity.class.getName(), tap.getComponent().getClassName());

        // Without an active admin, the tap starts the system request to add
        // LockDeviceAdminReceiver as a device admin, and the activity finishes.
        Activity first = Robolectric.buildActivity(LockAdminActivity.class, tap).create().get();
        Intent request = shadowOf(first).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(LockDeviceAdminReceiver.class.getName(), admin.getClassName());
        assertTrue(first.isFinishing());

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marking the receiver active in the shadow DevicePolicyManager plays the part of the user
        // accepting the request.
        shadowOf(dpm).setActiveAdmin(admin);
        // With the admin active, the same tap locks the device, which Robolectric's device policy
        // shadow reports by setting the keyguard to locked.
        Robolectric.buildActivity(LockAdminActivity.class, tap).create();
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }
}
