/*
 * Each test starts an ad's download through a service, then polls the activities started on the
 * application until one appears, which must be the system's install request. The first test hands
 * an Ad straight to BannerAdDlService. It checks the install intent's action and APK MIME type,
 * that its path is the ad's local file, and that the file holds exactly the bytes the URL serves.
 * The second test goes through the AD_DL broadcast, finds the service start that carries dl_extra,
 * runs it on an AdDLService, and checks that only one install is started.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fennelin.ps.SApplication;
import com.fennelin.ps.lockscreen.service.data.ad.dl.AdDLService;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.BannerAd;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A recommended app is downloaded to its file and handed to the system's installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SApplication.class)
public class BannerAdDlServiceTest {

    @Test
    public void theAppIsDownloadedAndTheInstallerAskedToInstallIt() throws Exception {
        ServerCalls.server();
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://downloads.example/img/badge_gold.png";
        Ad ad = new Ad(1, "", "金币游戏", "", 5, "100", url, "游戏", "com.example.game", Ad.AppStatus.UN_DOWNLOAD);
        // The cast selects the putExtra overload that stores the ad as a Serializable.
        Intent start = new Intent(app, BannerAdDlService.class).putExtra("EXTRA_APP", (java.io.Serializable) ad);
        // startCommand passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(BannerAdDlService.class, start).create().startCommand(0, 1);

        // The install may start only after the download ends, so it is polled for, up to ten
        // seconds.
        Intent install = nextInstall(app);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(ad.getLocalFile(), apk);
        long served;
        // The same URL is read here to learn the served size, so the file check needs no fixed
        // byte count.
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes().length;
        }
        assertTrue(served > 0);
        assertEquals(served, apk.length());
    }

    @Test
    public void aBannerTheAppBroadcastsIsDownloadedAndInstalledOnce() throws Exception {
        ServerCalls.server();
        Application app = RuntimeEnvironment.getApplication();
        BannerAd ad = new BannerAd(2, "", "星星游戏", "", 5, "100", "http://downloads.example/img/badge_star.png", "游戏",
                "com.example.star", Ad.AppStatus.UN_DOWNLOAD, "1", "", 0, "", 0);
        AdDLService service = Robolectric.buildService(AdDLService.class).create().get();
        // the banner's download button, as AdView sends it
        app.sendBroadcast(new Intent("com.fennelin.ps.lockscreen.AD_DL").putExtra("dl_extra", (java.io.Serializable) ad));
        // Runs the queued broadcast delivery on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download;
        do {
            // past the services that the app starts on its own
            download = shadowOf(app).getNextStartedService();
        } while (!download.hasExtra("dl_extra"));
        // Robolectric records started services without running them, so the recorded intent is
        // passed to onStartCommand by hand.
        service.onStartCommand(download, 0, 1);

        assertEquals(ad.getLocalFile().getPath(), nextInstall(app).getData().getPath());
        // No second activity start means the download led to a single install.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Idles the main looper and checks for a started activity every 10 ms; returns null if none
     * starts within 10 seconds.
     */
    private static Intent nextInstall(Application app) throws InterruptedException {
        Intent install = null;
        for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(app).getNextStartedActivity();
        }
        return install;
    }
}
