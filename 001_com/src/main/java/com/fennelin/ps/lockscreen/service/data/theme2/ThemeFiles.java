/*
 * Resolves every theme file location and moves files between them. Downloaded packages and
 * per-theme config folders live under external storage, while the theme in use and the DIY config
 * live in the app's internal files directory, so those two never depend on storage being mounted.
 * A typical flow downloads to the update zip, applyUpdate swaps it in, and unzipDownloadedTheme
 * unpacks it for use. consumeThemeConfig reads the plugin's director name before it removes the
 * package and its config folder.
 */
package com.fennelin.ps.lockscreen.service.data.theme2;

import android.os.Environment;

import com.fennelin.AppContext;
import com.fennelin.util.file.FileUtil;
import com.fennelin.util.file.StorageUtil;
import com.fennelin.util.zip.ZipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 主题文件的存放位置：
 * 下载的主题包在外部存储 baseDir/theme 下(enName.zip，升级包 enName_update.zip)，
 * 各主题的配置目录在 baseDir/theme/config/enName；
 * 正在使用的主题解压在应用内部 files/theme(插件 apk 与同目录的 config.txt)，DIY 配置在 files/theme_diy。
 */
public final class ThemeFiles {

    /** 外部存储上应用的文件夹 */
    public static String baseDir = "fennelin_lock_screen";

    /** 主题包中插件 apk 的文件名 */
    public static String pluginApkName = "plugin.apk";

    private ThemeFiles() {
    }

    /**
     * There is no mount check here, so getConfigFile still yields a path when external storage is
     * unavailable.
     */
    private static File getThemeRoot() {
        return new File(Environment.getExternalStorageDirectory(), baseDir + File.separator + "theme");
    }

    /** 主题包所在目录，外部存储未挂载时为 null */
    private static File getZipDir() {
        if (!StorageUtil.isExternalStorageMounted()) {
            return null;
        }
        File dir = getThemeRoot();
        // Created on every call so a fresh download has a folder to land in; the result of mkdirs
        // is not checked.
        dir.mkdirs();
        return dir;
    }

    /** 主题的配置目录 */
    public static File getConfigFile(String enName) {
        return new File(getThemeRoot(), "config" + File.separator + enName);
    }

    /** 下载的主题包，外部存储未挂载时为 null */
    public static File getThemeFile(String enName) {
        File dir = getZipDir();
        // E.g. enName "night" gives theme/night.zip under baseDir; its update package is
        // theme/night_update.zip.
        return dir == null ? null : new File(dir, enName + ".zip");
    }

    /** 下载中的升级包，外部存储未挂载时为 null */
    public static File getUpdateZipFile(String enName) {
        File dir = getZipDir();
        return dir == null ? null : new File(dir, enName + "_update.zip");
    }

    public static void deleteUpdateFiles(String enName) {
        deleteFile(getUpdateZipFile(enName));
    }

    /** 用下载完成的升级包替换主题包 */
    public static boolean applyUpdate(String enName) {
        File update = getUpdateZipFile(enName);
        File theme = getThemeFile(enName);
        // Without a downloaded update nothing is touched, and the current package stays.
        if (update == null || !update.exists()) {
            return false;
        }
        // The old package is removed first; the return value then reports only whether the rename
        // succeeded.
        theme.delete();
        return update.renameTo(theme);
    }

    /** 正在使用的主题的解压目录 */
    public static File getUncompressDir() {
        return new File(AppContext.getContext().getFilesDir(), "theme");
    }

    /** 正在使用的 DIY 配置目录 */
    public static File getDiyConfigDir() {
        return new File(AppContext.getContext().getFilesDir(), "theme_diy");
    }

    /** 正在使用的插件 apk，不存在时为 null */
    public static File findPluginApk() {
        File apk = new File(getUncompressDir(), pluginApkName);
        return apk.exists() ? apk : null;
    }

    /** 将下载的主题包解压为正在使用的主题 */
    public static void unzipDownloadedTheme(String enName) throws IOException {
        File dir = getUncompressDir();
        // The previous theme's files are cleared first, so none of them survive next to the new
        // plugin. This needs mounted storage and an existing package.
        deleteFile(dir);
        unzipTheme(getThemeFile(enName), dir);
    }

    /** 清空正在使用的 DIY 配置，再复制 DIY 作品的配置目录(可为空) */
    public static void resetDiyConfig(String configDir) {
        File dir = getDiyConfigDir();
        deleteFile(dir);
        dir.mkdirs();
        // A null or empty configDir leaves an empty DIY folder.
        if (configDir != null && configDir.length() > 0) {
            FileUtil.copyDirectory(configDir, dir.getAbsolutePath());
        }
    }

    /**
     * 删除主题包与主题的配置目录，返回主题包 config.txt 中 director 类的简名(插件以它命名 SharedPreferences)，
     * 读不到时为 null
     */
    public static String consumeThemeConfig(String enName) {
        String director = null;
        File zip = getThemeFile(enName);
        if (zip != null && zip.exists()) {
            try {
                director = readDirector(zip);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The package is deleted even when config.txt could not be read; the config folder
            // below is removed whether or not the package existed.
            zip.delete();
        }
        deleteFile(getConfigFile(enName));
        return director;
    }

    private static String readDirector(File zip) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            ZipEntry entry = zipFile.getEntry("config.txt");
            if (entry == null) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] pair = line.split("=");
                // Only lines that split into exactly two parts on '=' can match, and the first
                // director line wins.
                if (pair.length == 2 && "director".equals(pair[0].trim())) {
                    String name = pair[1].trim();
                    // Keeps the text after the last dot, e.g. "com.a.b.MainDirector" becomes
                    // "MainDirector"; a name without a dot is returned whole.
                    return name.substring(name.lastIndexOf('.') + 1);
                }
            }
            return null;
        } finally {
            // Runs on every return path, including the null returns and read failures.
            zipFile.close();
        }
    }

    /** 将 zip 解压到目标目录 */
    public static void unzipTheme(File zip, File targetDir) throws IOException {
        ZipUtil.unzip(zip.getPath(), targetDir.getPath());
    }

    /** 删除文件或目录 */
    public static void deleteFile(File file) {
        FileUtil.deleteFile(file);
    }
}
