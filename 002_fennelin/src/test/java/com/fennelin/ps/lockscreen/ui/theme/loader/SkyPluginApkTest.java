package com.fennelin.ps.lockscreen.ui.theme.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.fennelin.plugin.theme.container.ContextProxy;
import com.fennelin.plugin.theme.container.ThemePlugin;
import com.fennelin.plugin.theme.container.callback.PluginCallBack;
import com.fennelin.plugin.theme.container.callback.request.StartActRequest;
import com.fennelin.plugin.theme.container.service.impl.LockImgEntity;

import dalvik.system.DexClassLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * The sky theme as the build packages it, loaded the way the host loads a plug-in: the class named in
 * config.txt from the APK beside it, through a dex class loader under the host's, built with a
 * ContextProxy carrying the APK's resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBaseDexClassLoader.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkyPluginApkTest {
    static final String[] DIGITS = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};

    int unlockRequests;

    final PluginCallBack host = new PluginCallBack() {
        public Bitmap requestBlurBitmap(String path, Bitmap bitmap, Object... args) {
            return bitmap;
        }

        public void requestStartAct(StartActRequest request, Object... args) {
        }

        public void requestUnlock() {
            unlockRequests++;
        }

        public void switchLockImg(LockImgEntity img) {
        }
    };

    @Test
    public void drawsTheTimeAndBatteryTheHostPushesAndAsksToUnlockWhenBothFeetAreTapped() throws Exception {
        File apk = new File("target/plugin/plugin.apk");
        Properties config = new Properties();
        try (FileInputStream in = new FileInputStream(new File(apk.getParentFile(), "config.txt"))) {
            config.load(in);
        }
        Context app = RuntimeEnvironment.getApplication();
        DexClassLoader loader = new DexClassLoader(apk.getAbsolutePath(), app.getDir("dex", 0).getPath(), null, app.getClassLoader());
        ContextProxy proxy = new ContextProxy(app);
        proxy.setClassLoader(loader);
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
        proxy.setAssetManager(assets);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        proxy.mResources = new Resources(assets, metrics, app.getResources().getConfiguration());
        proxy.mTheme = proxy.mResources.newTheme();

        Class<?> director = loader.loadClass(config.getProperty("director"));
        assertSame("the plug-in's classes come from its APK", loader, director.getClassLoader());
        ThemePlugin plugin = (ThemePlugin) director.getConstructor(Context.class).newInstance(proxy);
        plugin.setCallBack(host);
        View view = plugin.getPluginView();
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);

        String before = new SimpleDateFormat("HHmm").format(new Date());
        plugin.onTimeChange();
        plugin.onBatteryChange("90%", false);
        plugin.onPause();
        Bitmap frame = frame(plugin, view);
        String after = new SimpleDateFormat("HHmm").format(new Date());
        String shown = digitsShown(frame, proxy.mResources);
        assertTrue(shown, shown.equals(before) || shown.equals(after));

        Point battery = centre(frame, BitmapFactory.decodeResource(proxy.mResources, id(proxy.mResources, "battery")));
        plugin.onBatteryChange("5%", true);
        Bitmap lowBattery = frame(plugin, view);
        boolean textChanged = false;
        for (int x = 0; x < battery.x; x++) {
            for (int y = Math.max(0, battery.y - 20); y < battery.y + 20; y++) {
                textChanged |= frame.getPixel(x, y) != lowBattery.getPixel(x, y);
            }
        }
        assertTrue("the percentage beside the battery is redrawn", textChanged);

        tap(view, centre(frame, BitmapFactory.decodeResource(proxy.mResources, id(proxy.mResources, "foot_1"))));
        assertEquals(0, unlockRequests);
        tap(view, centre(frame, BitmapFactory.decodeResource(proxy.mResources, id(proxy.mResources, "foot_2"))));
        assertEquals(1, unlockRequests);
    }

    static int id(Resources res, String name) {
        return res.getIdentifier(name, "drawable", "com.fennelin.ls.theme.starry_sky_foot");
    }

    /** One frame as the surface's drawing thread makes it, over the view's background. */
    static Bitmap frame(ThemePlugin plugin, View view) throws Exception {
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        view.draw(canvas);
        plugin.getClass().getMethod("onDrawFrame", Canvas.class).invoke(plugin, canvas);
        return frame;
    }

    /** Each digit's placeholder has a colour of its own: the digits the frame shows, left to right. */
    static String digitsShown(Bitmap frame, Resources res) {
        int[] colours = new int[10];
        for (int d = 0; d < 10; d++) {
            Bitmap digit = BitmapFactory.decodeResource(res, id(res, DIGITS[d]));
            colours[d] = digit.getPixel(digit.getWidth() / 2, digit.getHeight() / 2);
        }
        StringBuilder shown = new StringBuilder();
        int y = -1;
        for (int row = 0; row < frame.getHeight() && y < 0; row++) {
            for (int x = 0; x < frame.getWidth() && y < 0; x++) {
                if (indexOf(colours, frame.getPixel(x, row)) >= 0) {
                    y = row + 5;
                }
            }
        }
        int last = -1;
        for (int x = 0; x < frame.getWidth(); x++) {
            int d = indexOf(colours, frame.getPixel(x, y));
            if (d >= 0 && (last < 0 || x > last + 1)) {
                shown.append(d);
            }
            if (d >= 0) {
                last = x;
            }
        }
        return shown.toString();
    }

    static int indexOf(int[] colours, int colour) {
        for (int i = 0; i < colours.length; i++) {
            if (colours[i] == colour) {
                return i;
            }
        }
        return -1;
    }

    /** Where the frame shows the drawable's colour. */
    static Point centre(Bitmap frame, Bitmap drawable) {
        int colour = drawable.getPixel(drawable.getWidth() / 2, drawable.getHeight() / 2);
        long sx = 0, sy = 0, n = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if (frame.getPixel(x, y) == colour) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        assertFalse("the frame shows the drawable", n == 0);
        return new Point((int) (sx / n), (int) (sy / n));
    }

    static void tap(View view, Point at) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }
}
