/*
 * Drives VersionService end to end. System properties set the version the server reports. A
 * CHECK_UPDATE_NOW start leads to NotifyUpdateAppAct and a saved new_version_code. A fresh
 * BaseActivity then shows the forced-update dialog. Confirming it starts ACTION_DOWNLOAD_START,
 * which is fed back to the service and ends in an ACTION_VIEW install intent. Each hand-off
 * between threads is awaited by polling the main looper for up to ten seconds.
 */
package com.fennelin.ps.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fennelin.ls.common.module.bean.common.version.Version;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyUpdateAppAct;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Checking for an update at once: a newer version is offered, a forced one is asked for on every screen, and
 * updating downloads the package and opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionServiceTest {

    /**
     * Empty BaseActivity with no layout. Building it is enough to show whether the forced update
     * is asked for on an ordinary screen.
     */
    public static class PlainAct extends BaseActivity {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void initContent(Bundle savedInstanceState) {
        }
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so they are cleared to keep later tests from
        // seeing these versions.
        System.clearProperty("server.version.code");
        System.clearProperty("server.version.minCode");
    }

    @Test
    public void checkNowOffersNewerVersionAndForcedOneOnEveryScreen() throws Exception {
        ServerCalls.server();
        // The assertions below expect 201 back, both as the offered versionCode and as the saved
        // new_version_code.
        System.setProperty("server.version.code", "201");
        System.setProperty("server.version.minCode", "200");

        Robolectric.buildService(VersionService.class, new Intent("com.fennelin.ps.lockscreen.CHECK_UPDATE_NOW"))
                .create().startCommand(0, 1);
        Intent offer = null;
        // The check finishes off the main thread, so this polls for up to 10 s: sleep 20 ms, idle
        // the looper to deliver posted work, then look for a started activity. On timeout offer
        // stays null and the assertion below throws.
        for (long end = System.currentTimeMillis() + 10000; offer == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(NotifyUpdateAppAct.class.getName(), offer.getComponent().getClassName());
        assertEquals(201, ((Version) offer.getSerializableExtra("KEY_DATA")).versionCode);
        assertEquals(201, PrefsHelper.getInt("new_version_code"));

        // A brand-new screen is enough: the dialog is showing right after setup(), with no further
        // call.
        Robolectric.buildActivity(PlainAct.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // 立即更新 downloads the package the server's settings name and opens the installer with it
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent download;
        // Started services are popped oldest first, and any that are not the download start are
        // skipped. If none matches, getNextStartedService returns null and the loop throws.
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"ACTION_DOWNLOAD_START".equals(download.getAction()));
        // Robolectric records started services without running them, so the download intent is fed
        // to a newly built VersionService.
        Robolectric.buildService(VersionService.class, download).create().startCommand(0, 2);
        Intent install = null;
        for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The last path segment names the downloaded file. A size above zero shows bytes were
        // written, not just a path built.
        assertEquals("app-resources.ap_", install.getData().getLastPathSegment());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }
}
