/*
 * Tests from the main screen under Robolectric, with a StubServer as the HTTP proxy and 100 MB of
 * mounted storage. One test taps the featured sky theme, downloads it on its page, and uses it. It
 * then checks the lock's plugin class and the saved current theme. The other test writes the first
 * 1000 bytes of the zip and runs a download task while the server sends the whole file, then
 * compares the result with the zip. Other tests also use find and waitFor to locate views by text
 * or id while the looper is idled.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeDownloadTask;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeDownloaderManager;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;
import com.fennelin.ps.lockscreen.ui.main.activity.MainAct;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;
import com.fennelin.ps.lockscreen.ui.theme.loader.ShadowBaseDexClassLoader;
import com.fennelin.server.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * From the main screen: the featured themes come from the server, the sky theme is downloaded on its
 * page, and using it shows it on the lock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBaseDexClassLoader.class)
public class ThemeFineFragTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppContext.setContext(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a phone with 100 MB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 25600, 25600);
        // Started for each test and never stopped here. The proxy properties then apply to the
        // whole JVM.
        StubServer server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    public static View find(View v, String text, int id) {
        // A view matches only when it is shown. When text is given, it must be a TextView whose
        // text is exactly that; otherwise its id must equal id.
        if (v.isShown() && (text != null ? v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))
                : v.getId() == id)) {
            return v;
        }
        // Searches depth-first with children in order. A matching parent is returned before its
        // children are searched.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view once it shows, waiting for the server's answers and the downloads. */
    public static View waitFor(View root, String text, int id) throws InterruptedException {
        View[] found = new View[1];
        // The one-element array lets the lambda keep the result of its last search.
        BooleanSupplier shown = () -> (found[0] = find(root, text, id)) != null;
        // Sleeps 10 ms of real time each round so the network threads can progress, for at most 20
        // s.
        for (long end = System.currentTimeMillis() + 20000; !shown.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On failure, the message names the text, or the id when searching by id.
        assertNotNull(text != null ? text : "view " + id, found[0]);
        // the screens take no second tap within a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return found[0];
    }

    /** The last activity the app started of this type, built as the system would. */
    <T extends android.app.Activity> T started(Class<T> type) {
        Intent intent;
        do {
            // Skips earlier starts of other types. If no start of this type remains, the intent is
            // null and getComponent throws.
            intent = shadowOf(app).getNextStartedActivity();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theSkyThemeIsDownloadedFromTheFeaturedListAndShownOnTheLock() throws Exception {
        // The click goes to the parent of the 星空足迹 label.
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        ((View) waitFor(main.getWindow().getDecorView(), "星空足迹", 0).getParent()).performClick();

        ThemeDetailWrapper detail = started(ThemeDetailWrapper.class);
        View page = detail.getSupportFragmentManager().getFragments().get(0).getView();
        // Waits for the 下载 label first, so the page has loaded its theme before the icon is looked
        // up.
        waitFor(page, "下载", 0);
        View download = waitFor(page, null, R.id.icon_download);
        // The same view downloads the theme first. Once the page shows 使用, a second click uses the
        // theme.
        download.performClick();
        waitFor(page, "使用", 0);
        download.performClick();

        LockScreenAct lock = started(LockScreenAct.class);
        // Reads LockScreenAct.themeView and then its themePlugin field by reflection.
        Field loader = LockScreenAct.class.getDeclaredField("themeView");
        loader.setAccessible(true);
        Object themeView = loader.get(lock);
        Field plugin = themeView.getClass().getDeclaredField("themePlugin");
        plugin.setAccessible(true);
        assertEquals("com.fennelin.ls.theme.sky.SceneDirector", plugin.get(themeView).getClass().getName());
        // Using the theme stores its package name under CUR_THEME.
        assertEquals("com.fennelin.ls.theme.starry_sky_foot", PrefsHelper.getString("CUR_THEME"));
    }

    @Test
    public void aResumedDownloadIsWholeWhenTheServerSendsTheWholeFile() throws Exception {
        ThemeEntity sky = new ThemeEntity();
        sky.enName = "com.fennelin.ls.theme.starry_sky_foot";
        sky.name = "星空足迹";
        sky.url = "http://api.server.example:8080/themes/file/" + sky.enName + ".zip";
        byte[] whole = Files.readAllBytes(Paths.get("target/themes", sky.enName + ".zip"));
        // an earlier download stopped after 1000 bytes; the server answers its range with the whole file
        File zip = ThemeFiles.getThemeFile(sky.enName);
        // A partial file holding the zip's first 1000 bytes.
        Files.write(zip.toPath(), Arrays.copyOf(whole, 1000));
        // A downloadedSize of 1000 tells the task that 1000 bytes are already on disk.
        sky.downloadedSize = 1000;
        sky.totalSize = whole.length;

        // Runs on the test thread with a null third argument, so it has finished before the check.
        new ThemeDownloadTask(sky, ThemeDownloaderManager.getInstance(), null).run();

        // The file must equal the zip exactly, not the first 1000 bytes followed by the whole file
        // again.
        assertArrayEquals(whole, Files.readAllBytes(zip.toPath()));
    }
}
