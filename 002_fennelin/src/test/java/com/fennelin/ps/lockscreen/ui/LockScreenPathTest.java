/*
 * Runs the lock screen end to end under Robolectric. Before each test, the settings provider is
 * registered, external storage is mounted, the sky theme's zip is copied to the download location
 * and unpacked, and a sticky battery level of 57 is sent. One test starts KeyguardService and
 * turns the screen off. It then checks that the lock shows the theme's director, the current time
 * and a new battery level, and it unlocks by tapping both feet. The other test stores a PIN,
 * starts the lock by broadcast, and checks that the PIN screen rejects a wrong code and accepts
 * the right one. The helpers reach the plugin by reflection and drive the main looper by hand.
 */
package com.fennelin.ps.lockscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.plugin.theme.container.ThemePlugin;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.KeyguardService;
import com.fennelin.ps.lockscreen.service.data.config.ConfigProvider;
import com.fennelin.ps.lockscreen.service.data.config.ConfigUtil;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.ui.setting.password.LockPassUnlockAct;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassType;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPassView;
import com.fennelin.ps.lockscreen.ui.theme.loader.PluginFrames;
import com.fennelin.ps.lockscreen.ui.theme.loader.ShadowBaseDexClassLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The lock as the app runs it: the sky theme downloaded and unpacked, the KeyguardService the start runs,
 * LockScreenAct loading the theme's APK, the host pushing time and battery, the theme unlocking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBaseDexClassLoader.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LockScreenPathTest {
    /** The sky theme's name, as the theme list names it and its package is called. */
    static final String SKY = "com.fennelin.ls.theme.starry_sky_foot";
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installTheSkyTheme() throws Exception {
        AppContext.setContext(app);
        ProviderInfo settings = new ProviderInfo();
        // Registered under ConfigUtil's own authority, so reads through CONTENT_URI reach this
        // provider.
        settings.authority = ConfigUtil.CONTENT_URI.getAuthority();
        Robolectric.buildContentProvider(ConfigProvider.class).create(settings);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The zip must already exist under target/themes. Files.copy is called without
        // REPLACE_EXISTING, so it throws if a file is already at the destination.
        Files.copy(new File("target/themes/" + SKY + ".zip").toPath(), ThemeFiles.getThemeFile(SKY).toPath());
        ThemeFiles.unzipDownloadedTheme(SKY);
        // Set in setup so a battery state exists from the start. The 12 sent later differs from
        // it, so the check sees a change.
        battery(57);
    }

    void battery(int level) {
        // Sticky, so receivers that register later still get the last level. A scale of 100 makes
        // the level equal the percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
    }

    static void idle() {
        // Runs every task due now on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last, built as the system would. */
    <T extends android.app.Activity> T started(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails if any other activity was started last, so callers must take the starts in order.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ThemePlugin plugin(LockScreenAct lock) throws Exception {
        // Finds the themePlugin field on themeView's runtime class by reflection, so renaming that
        // field breaks these tests.
        Field field = lock.themeView.getClass().getDeclaredField("themePlugin");
        field.setAccessible(true);
        return (ThemePlugin) field.get(lock.themeView);
    }

    static View sky(LockScreenAct lock) {
        // The theme's view is taken as the first child of this layout, so a change in child order
        // would pick a different view.
        return ((ViewGroup) lock.findViewById(R.id.ps_emergancy_unlock_layout)).getChildAt(0);
    }

    static void tapBothFeet(LockScreenAct lock) throws Exception {
        View sky = sky(lock);
        // The tap points come from one rendered frame of the view, as PluginFrames.find reports
        // them for foot_1 and foot_2.
        Bitmap frame = PluginFrames.frame(plugin(lock), sky);
        PluginFrames.tap(sky, PluginFrames.find(frame, "foot_1"));
        PluginFrames.tap(sky, PluginFrames.find(frame, "foot_2"));
        // Idles so the work the unlock posted runs before the caller checks the result.
        idle();
    }

    @Test
    public void onScreenOffTheLockShowsTheSkyThemeWithTheHostsTimeAndBatteryAndItsUnlockFinishesTheLock() throws Exception {
        // the service that the app's start (SApplication) started
        Intent service;
        // Skips the other services the app started until it reaches KeyguardService. If there is
        // none, the next call returns null and getComponent throws.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!KeyguardService.class.getName().equals(service.getComponent().getClassName()));
        // Flags 0 and startId 1. The test starts the service by hand because Robolectric only
        // records a started service and does not run it.
        Robolectric.buildService(KeyguardService.class, service).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        LockScreenAct lock = started(LockScreenAct.class);
        ThemePlugin sky = plugin(lock);
        assertEquals("com.fennelin.ls.theme.sky.SceneDirector", sky.getClass().getName());

        // The time is taken before the tick, so the assertion accepts the minute on either side of
        // a rollover during the test.
        String before = new SimpleDateFormat("HHmm").format(new Date());
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        sky.onPause();
        Bitmap frame = PluginFrames.frame(sky, sky(lock));
        String shown = PluginFrames.digitsShown(frame);
        // On failure, the message is the digits the frame showed.
        assertTrue(shown, shown.equals(before) || shown.equals(new SimpleDateFormat("HHmm").format(new Date())));
        battery(12);
        // battery(12) idles the looper first, so the broadcast has reached the theme before its
        // texts are collected.
        assertTrue("the battery's percentage follows the battery", PluginFrames.textsDrawn(sky, sky(lock)).contains("12%"));

        tapBothFeet(lock);
        // Advances the clock 400 ms, so delayed work posted by the unlock also runs before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void withAPinTheLockAsksForItFirstAndRefusesAWrongOne() throws Exception {
        // With a NUMBER password stored, unlocking goes through LockPassUnlockAct instead of
        // finishing at once.
        PassStore.savePassword(PassType.NUMBER, "1234");
        // Starts the lock with the app's own start action rather than a screen-off.
        app.sendBroadcast(new Intent("com.fennelin.ps.lockscreen100.action.start.lock"));
        idle();
        LockScreenAct lock = started(LockScreenAct.class);
        tapBothFeet(lock);
        LockPassUnlockAct pass = started(LockPassUnlockAct.class);

        enter(pass, "1235");
        // After one wrong PIN, the error text reports how many tries are left.
        assertEquals("你还能输入5次", ((TextView) pass.findViewById(R.id.error_text)).getText().toString());
        assertFalse(pass.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // A second later the lock is still up, so a wrong PIN does not finish it.
        assertFalse(lock.isFinishing());

        enter(pass, "1234");
        assertTrue(pass.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(lock.isFinishing());
    }

    /** Taps the keys, each where the keypad takes a press (found by pressing across it). */
    static void enter(LockPassUnlockAct pass, String digits) throws InterruptedException {
        LockPassView keypad = pass.findViewById(R.id.number_password);
        // Centres of a keypad with 3 columns and 4 rows, found by probing rather than taken from
        // layout values.
        int[] columns = new int[3];
        int[] rows = new int[4];
        centres(keypad, true, columns);
        centres(keypad, false, rows);
        for (char c : digits.toCharArray()) {
            // Maps '1' to '9' onto 0 to 8 and '0' onto 10, so key % 3 is the column and key / 3
            // the row. For example, '5' is 4, which is column 1 in row 1, and '0' is column 1 in
            // row 3.
            int key = c == '0' ? 10 : c - '1';
            // Events go straight to onTouchEvent at the probed centre, without passing through
            // dispatch.
            keypad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, columns[key % 3], rows[key / 3], 0));
            keypad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, columns[key % 3], rows[key / 3], 0));
            // The keypad takes no press within 80 ms of the last release.
            Thread.sleep(100);
        }
        idle();
    }

    static void centres(LockPassView keypad, boolean across, int[] centres) {
        int length = across ? keypad.getWidth() : keypad.getHeight();
        int found = 0, start = -1;
        // i runs one past the end, so a band of hits that touches the far edge still closes there.
        // At i == length the inner loop does not run, and that position counts as a miss.
        for (int i = 0; i <= length && found < centres.length; i++) {
            boolean hit = false;
            // Probes every second pixel along the other axis and stops at the first press the
            // keypad accepts.
            for (int j = 0; j < (across ? keypad.getHeight() : keypad.getWidth()) && !hit && i < length; j += 2) {
                hit = keypad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, across ? i : j, across ? j : i, 0));
            }
            if (hit && start < 0) {
                start = i;
            } else if (!hit && start >= 0) {
                // A band of hits from 40 to 119, with the first miss at 120, gives the centre (40
                // + 120) / 2 = 80.
                centres[found++] = (start + i) / 2;
                start = -1;
            }
        }
    }
}
