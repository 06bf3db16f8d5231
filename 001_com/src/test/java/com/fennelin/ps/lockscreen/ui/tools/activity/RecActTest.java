/*
 * Checks the recommended-apps page. One app row is put into AdDatabase before RecAct is built.
 * Pressing its "下载" button must fill the progress drawable to level 10000, start an activity with
 * the APK MIME type, and turn the button's text into "安装". `await` idles the main looper until
 * each step shows.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import static com.fennelin.ps.lockscreen.ui.wallpaper.activity.WallpaperByClassTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.database.AdDatabase;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 精品应用: a listed app's 下载 fills its progress, then the app is handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class RecActTest {

    @Test
    public void downloadShowsItsProgressAndInstalls() throws Exception {
        ServerCalls.server();
        // the ad service is not rebuilt (the stand-in lists no apps): the app comes from the list's cache
        Ad ad = new Ad(1, "", "金币游戏", "", 5, "100", "http://downloads.example/img/badge_gold.png", "游戏", "com.example.game",
                Ad.AppStatus.UN_DOWNLOAD);
        // Inserted before the activity is built, so the page finds the row when it first loads.
        AdDatabase.getInstance().insertAds(Collections.singletonList(ad));
        RecAct rec = Robolectric.buildActivity(RecAct.class, new Intent().putExtra("showBingDialog", false)).setup().get();

        // Waits until btn_action exists, which happens only after the list has a row.
        Button download = await(() -> (Button) rec.findViewById(R.id.btn_action));
        assertEquals("下载", download.getText().toString());
        download.performClick();

        // The install intent is read from the application, since that is where the page's start is
        // recorded.
        Intent install = await(() -> shadowOf(rec.getApplication()).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 10000 is the top of a Drawable's level range, so the bar is full.
        assertEquals(10000, ((ImageView) rec.findViewById(R.id.progress)).getDrawable().getLevel());
        // The callable returns null until the text changes, which keeps `await` polling.
        assertEquals("安装", await(() -> "安装".equals(download.getText().toString()) ? "安装" : null));
    }
}
