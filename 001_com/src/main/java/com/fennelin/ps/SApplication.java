/*
 * Application entry point that sets up global state once per process. onCreate installs logging
 * and a chained crash handler in every process. Only in the main process, the :ui process, or when
 * the process name cannot be found does it go on to fill AppContext with ids, channel, version and
 * screen size, configure libraries and register the built-in default theme. The main process alone
 * also starts the update, ad, core and keyguard services and registers scheduled tasks. The :ui
 * process additionally initialises only the image loader.
 */
package com.fennelin.ps;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.SystemClock;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fennelin.AppContext;
import com.fennelin.ls.common.module.common.image.ImageManager;
import com.fennelin.plugin.theme.container.service.SPFactory;
import com.fennelin.ps.common.service.CoreService;
import com.fennelin.ps.common.service.VersionService;
import com.fennelin.ps.common.service.task.ScheduledLoadTask;
import com.fennelin.ps.common.service.task.TaskManager;
import com.fennelin.ps.common.ui.SplashAct;
import com.fennelin.ps.helper.ConfigProviderPrefs;
import com.fennelin.ps.helper.CrashHandler;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.LockScreenConfig;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.KeyguardService;
import com.fennelin.ps.lockscreen.service.data.ad.dl.AdDLService;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdManager;
import com.fennelin.ps.lockscreen.service.data.config.ConfigMigrator;
import com.fennelin.ps.lockscreen.service.data.db.DatabaseHelper;
import com.fennelin.ps.lockscreen.service.data.errorlog.ErrorLogUploader;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeConfig;
import com.fennelin.ps.lockscreen.service.data.theme.download.ThemeRetryTask;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.service.data.user.store.UserDao;
import com.fennelin.ps.lockscreen.util.LockSettingsUtils;
import com.fennelin.session.SessionTracker;
import com.fennelin.device.OpenUdid;
import com.fennelin.util.BackgroundTask;
import com.fennelin.util.log.LogFiles;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.ScreenSize;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SApplication extends Application {
    /**
     * True whenever the setup block runs, which includes the :ui process and a failed name lookup,
     * not just the main process.
     */
    protected boolean isMainProcess;
    /**
     * True only in the packageName:ui process.
     */
    protected boolean isUiProcess;

    /**
     * Matches this pid against the running process list and returns null when no entry matches.
     */
    private String getCurrentProcessName() {
        final int pid = Process.myPid();
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (final RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return null;
    }

    /**
     * Each process has its own ImageLoader singleton, so both the main and the :ui branches call
     * this. The loader runs at NORM_PRIORITY - 2 (3), names disk cache files with
     * Md5FileNameGenerator, and keeps one size per image in memory. It writes debug logs only when
     * Logger logging is on.
     */
    private void initImageLoader() {
        final Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();

        final ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                                                         .denyCacheImageMultipleSizesInMemory()
                                                         .diskCacheFileNameGenerator(fileNameGenerator)
                                                         .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());

        if (Logger.loggingEnabled) {
            builder.writeDebugLogs();
        }

        ImageLoader.getInstance().init(builder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final long start = SystemClock.elapsedRealtime();
        LogFiles.init(this);

        Logger.log("init");
        // The previous default handler is passed to CrashHandler, which is installed in its place
        // for every thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler(), this));

        final String packageName = getPackageName();
        final String uiProcess = packageName + ":ui";
        final String processName = getCurrentProcessName();
        // Any other process name skips all remaining setup, keeping only logging and the crash
        // handler.
        if ((processName == null) || processName.equals(uiProcess) || processName.equals(packageName)) {
            isMainProcess = true;
            Logger.log("curProcessName=" + processName + ",pid=" + Process.myPid());

            // Stays 0 if the package lookup below fails, and the later > 0 check then avoids
            // storing it.
            int versionCode = 0;

            AppContext.setContext(SApplication.this);
            com.fennelin.util.broadcast.AppContext.context = this;

            // Silences every xUtils log level.
            com.lidroid.xutils.util.LogUtils.customTagPrefix = "xUtils";
            com.lidroid.xutils.util.LogUtils.allowD = false;
            com.lidroid.xutils.util.LogUtils.allowE = false;
            com.lidroid.xutils.util.LogUtils.allowI = false;
            com.lidroid.xutils.util.LogUtils.allowV = false;
            com.lidroid.xutils.util.LogUtils.allowW = false;
            com.lidroid.xutils.util.LogUtils.allowWtf = false;

            // GET responses are not served from the xUtils HTTP cache.
            HttpUtils.sHttpCache.setEnabled(HttpMethod.GET, false);

            final SharedPreferences cp = getSharedPreferences("common_prefs", MODE_PRIVATE);
            final String oldUdid = cp.getString("openudid", "");
            boolean isSame = false;
            // When the stored openudid equals either of these two values, the common prefs are
            // cleared and the current user, if any, is deleted before OpenUdid.syncIds runs below.
            if ("WIFIMAC:00:00:00:00:00:00".equals(oldUdid) || "WIFIMAC:".equals(oldUdid)) {
                isSame = true;
            }

            Logger.log("SApplicationtag", "oldUdid " + oldUdid + " isSame " + isSame);
            if (isSame) {
                cp.edit().clear().commit();

                UserInfo userInfo = UserManager.getCurrentUser();
                if (userInfo !=null) {
                    Logger.log("SApplicationtag", "dele  userInfo success " + UserDao.deleteUser(userInfo));
                }
            }
            try {
                // Reflectively calls VMRuntime.getRuntime().setTargetHeapUtilization(0.75f). The
                // static getRuntime is invoked with the class as receiver, which reflection
                // ignores for static methods. Any failure is only printed.
                final Class clazz = Class.forName("dalvik.system.VMRuntime");
                final Method currentGetMethod = clazz.getDeclaredMethod("getRuntime");
                final Method method = clazz.getDeclaredMethod("setTargetHeapUtilization", float.class);
                method.invoke(currentGetMethod.invoke(clazz), 0.75f);
            } catch (final Exception e) {
                e.printStackTrace();

            }
            SPFactory.setImpl(new ConfigProviderPrefs());

            //初始化分享sdk
            ShareSDK.initSDK(this);

            String channel = null;
            String versionName = "";
            final PackageManager pkManager = getPackageManager();

            // Both lookups share one try, so if getApplicationInfo throws, the version is not read
            // either: channel stays null and versionName stays empty.
            try {
                final ApplicationInfo appInfo = pkManager.getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                final PackageInfo appInfo2 = pkManager.getPackageInfo(getPackageName(), 0);

                if ((appInfo != null) && (appInfo.metaData != null)) {
                    // Channel comes from the UMENG_CHANNEL meta-data entry and is null when that
                    // entry is absent.
                    channel = appInfo.metaData.getString("UMENG_CHANNEL");
                }

                if (appInfo2 != null) {
                    versionName = appInfo2.versionName;
                    versionCode = appInfo2.versionCode;
                }
            } catch (final Exception e) {
                Logger.log(getClass().getSimpleName(), "retrieve package|metadata error");
            }
            Logger.log();
            OpenUdid.syncIds(this);
            // The uid stored in AppContext is derived from the synced OpenUdid with this fixed
            // prefix.
            String uuid = OpenUdid.hashWithOpenUdid("com.fennelin");
            Logger.log("SApplicationtag", "uid" + uuid);

            AppContext.uid = uuid;
            AppContext.channel = channel;
            AppContext.versionName = versionName;
            AppContext.versionCode = versionCode;
            AppContext.screenHeight = ScreenSize.getScreenHeight(this);
            AppContext.screenWidth = ScreenSize.getScreenWidth(this);

            AppContext.setContext(this);

            ImageManager.getInstance()
                        .getWordLoader()
                        .loadWords("default_img");

            BackgroundTask.resetPool();

            // Skipped when the lookup failed, so a previously stored version code is kept.
            if (versionCode > 0) {
                PrefsHelper.setInt("APP_VERSIONCODE", versionCode);
            }

            SessionTracker.resetFlag();
            SessionTracker.requestLocation(this.getApplicationContext());
            SessionTracker.refreshMobileInfo(this.getApplicationContext());

            /**** umeng *********/
            MobclickAgent.setDebugMode(false);
            MobclickAgent.updateOnlineConfig(this.getApplicationContext());

            // Reset each time the setup block runs.
            PrefsHelper.setBoolean("SET_HOME", false);

            // Main-process-only work. A null process name matches neither this branch nor the :ui
            // branch, so that process gets the shared setup but no services and no image loader.
            if (packageName.equals(processName)) {
                //应用启动时启动检查升级的定时任务
                final Intent intent = new Intent(getApplicationContext(), VersionService.class);
                intent.setAction("ACTION_START_UPDATE_TIMER");
                startService(intent);

                AdManager.getInstance();
                AdManager.cleanOldFiles();
                startService(new Intent(this, AdDLService.class));

                LockSettingsUtils.initPreferences();
                ConfigMigrator.migrateToDb(this);

                PrefsHelper.setBoolean("IS_LOCKPAGE_OPEN", false);

                // 图片缓存
                initImageLoader();

                final TaskManager taskManager = TaskManager.getInstance();
                taskManager.register(new ScheduledLoadTask());
                taskManager.register(new ThemeRetryTask());

                startService(new Intent(this, CoreService.class));
                // KeyguardService starts unless the OPEN_LOCK_SCREEN preference is explicitly
                // false; an unset preference counts as true.
                if (PrefsHelper.getBoolean("OPEN_LOCK_SCREEN", true)) {
                    startService(new Intent(this, KeyguardService.class));
                }

                ErrorLogUploader.uploadInBackground();

            } else if (uiProcess.equals(processName)) {
                isUiProcess = true;
                initImageLoader();
            }


            String appVersion = AppContext.versionName;
            // t keeps the last five digits of the current milliseconds and becomes a query
            // parameter on the download URL; for example, a value ending in 12345 gives t=12345.
            String t = String.valueOf(System.currentTimeMillis());

            if(t.length() > 5) {
                t = t.substring(t.length() - 5);
            }

            // The URL is the two string resources joined, followed by _v, the version name, .apk
            // and ?t=. A failed version lookup leaves the version name empty, giving _v.apk.
            StringBuffer downloadUrl = new StringBuffer(getString(R.string.theme_five_dan_pagekage));
            downloadUrl.append(this.getString(R.string.theme_five_dan_pagekage_chip));
            downloadUrl.append("_v").append(appVersion).append(".apk").append("?t=").append(String.valueOf(t));


            // setPackageName receives the download URL built above.
            final LockScreenConfig config = new LockScreenConfig()
                .setActivityClass(SplashAct.class)
                .setDefaultIcon()
                .setAppName(getString(R.string.app_name))
                .setPackageName(downloadUrl.toString())
                ;
            // 程序启动时设置
            new LockScreenSetup(config);

            // Describes the built-in default theme passed to ThemeManager below; its id, market
            // type and director class name are fixed literals.
            final ThemeConfig themeConfig = new ThemeConfig();

            themeConfig.id = -2;//主题id
            themeConfig.marketType = 2;//主题市场类型
            themeConfig.directorClass = "com.fennelin.ls.theme.whale.WhaleDirector";
            themeConfig.apkName = "theme_whale.apk";//主题安装包名
            themeConfig.name = "漫游北海";//主题名称
            themeConfig.folderName = "theme_whale";//主题文件夹名称
            themeConfig.description = "放空心情，北海中自由飘荡。远离城市的喧嚣，拥抱自然的怀抱。青山碧海，海天一色，仿佛天地间只有我的存在。";//主题描述
            themeConfig.previewResId = R.drawable.theme_whale;//主题效果图

            final List<Integer> imgList = new ArrayList<Integer>();
            imgList.add(R.drawable.theme_default);
            themeConfig.previewList = imgList;//主题效果图列表

            // The shared DatabaseHelper is closed before initDefaultTheme runs; a failure to close
            // is printed and ignored.
            try {
                DatabaseHelper.getInstance().close();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            ThemeManager.getInstance().initDefaultTheme(themeConfig);

            // Logs how long the setup block took, measured from the elapsedRealtime start taken at
            // the top of onCreate.
            Logger.info("costTime", processName + ",pid=" + Process.myPid() + " cost "
                    + (SystemClock.elapsedRealtime() - start));
        }
    }
}
