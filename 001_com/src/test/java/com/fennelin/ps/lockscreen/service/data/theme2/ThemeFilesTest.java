/*
 * Walks one theme package through ThemeFiles. A zip is written at the path getThemeFile gives;
 * unzipDownloadedTheme unpacks it where findPluginApk looks; and consumeThemeConfig reads its
 * config and removes the zip. The zip holds the plug-in apk under pluginApkName and a config.txt
 * with one director line.
 */
package com.fennelin.ps.lockscreen.service.data.theme2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.fennelin.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A downloaded theme package is unpacked into the active plug-in folder and removed again. */
@RunWith(RobolectricTestRunner.class)
public class ThemeFilesTest {

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // Reports external storage as mounted, so code that checks its state goes on to use it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void downloadedThemeIsUnpackedForTheLoaderAndConsumedOnDelete() throws Exception {
        File zip = ThemeFiles.getThemeFile("starry_sky");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry(ThemeFiles.pluginApkName));
        out.write(new byte[] {1, 2, 3});
        out.putNextEntry(new ZipEntry("config.txt"));
        out.write("director=com.fennelin.ls.theme.sky.SceneDirector\n".getBytes("UTF-8"));
        out.close();
        // Before unpacking, no apk is found, so finding one later proves the unzip put it there.
        assertNull(ThemeFiles.findPluginApk());

        ThemeFiles.unzipDownloadedTheme("starry_sky");

        File apk = ThemeFiles.findPluginApk();
        // The length of 3 matches the three bytes written, so the entry was copied whole.
        assertEquals(3, apk.length());
        assertTrue(new File(apk.getParentFile(), "config.txt").exists());
        // deleting the theme drops its package and names the plug-in's preferences to clear
        assertEquals("SceneDirector", ThemeFiles.consumeThemeConfig("starry_sky"));
        assertFalse(zip.exists());
    }
}
