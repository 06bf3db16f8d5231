/*
 * A theme entity for user-made works. It derives directories under the parent theme's config
 * folder and reports itself as downloaded once it has a big cover. It applies itself by unzipping
 * its stored package into the shared uncompress directory. Both the path helpers and
 * setDefFieldSaveByLocal read parentEnName, so that field must be set before either is used.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.util.zip.ZipUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DIYEntity extends ThemeEntity {

    /**
     * Joins parentEnName and the download time to form enName, e.g. "p" and 123 give "p_123".
     */
    public static final String SPLIT = "_";

    @Override
    public boolean isDiyNew() {
        return true;
    }

    public File getLocalTimeStampConfigDir() {
        long curTime = System.currentTimeMillis();
        // The name goes down to milliseconds and uses underscores throughout, so calls made in
        // different milliseconds get different directory names.
        SimpleDateFormat  format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault());
        String timeFormat = format.format(curTime);
        File parent = ThemeFiles.getConfigFile(parentEnName);
        return new File(parent, timeFormat);
    }

    public File getTmpConfigDir() {
        File parent = ThemeFiles.getConfigFile(parentEnName);
        return new File(parent, "configTm");
    }

    public File getApkFileFromConfigDir() {
        File unCZipDir = getConfigApkUncompressDir();
        return new File(unCZipDir, ThemeFiles.pluginApkName);
    }

    @Override
    public void updateDownStatus() {
        // With no big cover path the base class decides the status; otherwise isUsed alone picks
        // between used and unused download.
        if (TextUtils.isEmpty(coverBigFile)) {
            super.updateDownStatus();
        } else {
            themeStatus = isUsed ? ThemeStatus.DOWNLOAD_USED : ThemeStatus.DOWNLOAD_UNUSE;
        }
    }

    @Override
    public boolean useTheme(boolean autoOpenLockScreen, boolean autoFinishSelf) {
        boolean result = false;
        // Starts at failure, so every path except a completed unzip leaves it at 1.
        int unCompressStatus = 1;//0成功，1失败
        File apkUncompressDir = getConfigApkUncompressDir();
        // The package must exist on disk; otherwise the user is told to download again and nothing
        // is changed.
        if (apkUncompressDir == null || !apkUncompressDir.exists()) {
            showToastShort("Sorry,您下载的主题包已不存在，请重新下载"); //直接提示用户文件已不存在
            unCompressStatus = 1;
        } else {
            //直接解压zip
            try {
                //清空目录
                ThemeFiles.resetDiyConfig(configDir);
                //解压到根目录
                ZipUtil.unzip(apkUncompressDir.getAbsolutePath(),
                        ThemeFiles.getUncompressDir().getAbsolutePath());
                // Reached only when both the config reset and the unzip finish without throwing.
                unCompressStatus = 0;
            } catch (Exception e) {
                e.printStackTrace();
                showToastShort("Sorry,主题加载出错啦!");
                unCompressStatus = 1;
            }
        }

        // Only on success is the theme recorded as used, marked DOWNLOAD_USED and the lock screen
        // opened; on failure the method returns false with themeStatus untouched.
        if (unCompressStatus == 0) {
            result = true;
            ThemeManager.setUsedTheme(this);
            themeStatus = ThemeStatus.DOWNLOAD_USED;
            openLockScreenAct(autoOpenLockScreen, autoFinishSelf);
        }
        return result;
    }

    public void setDefFieldSaveByLocal() {
        downloadedTime = System.currentTimeMillis();
        // Uses the time just stored, so enName and downloadedTime always carry the same value.
        enName = parentEnName + SPLIT + downloadedTime;
    }
}
