package com.fennelin.ps.lockscreen.ui.theme.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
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
public class SkyPluginApkTest {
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
        Bitmap frame = PluginFrames.frame(plugin, view);
        String after = new SimpleDateFormat("HHmm").format(new Date());
        String shown = PluginFrames.digitsShown(frame);
        assertTrue(shown, shown.equals(before) || shown.equals(after));

        plugin.onBatteryChange("5%", true);
        assertTrue("the percentage beside the battery is redrawn", PluginFrames.textsDrawn(plugin, view).contains("5%"));

        PluginFrames.tap(view, PluginFrames.find(frame, "foot_1"));
        assertEquals(0, unlockRequests);
        PluginFrames.tap(view, PluginFrames.find(frame, "foot_2"));
        assertEquals(1, unlockRequests);
    }
}
