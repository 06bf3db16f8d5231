/*
 * Loads a lock-screen theme plugin, either from a built-in class or from a class named in a
 * downloaded APK's config and loaded through a DexClassLoader, and drives it through the lock
 * screen's lifecycle. loadTheme and loadDefaultTheme pick the source. loadPluginFromDex or
 * loadBuiltinPlugin then builds the plugin through a Context constructor, and initPlugin wires it
 * to the ThemeCallback, its DIY or DIY-edit role and the LockImgConverter. resume, pause and
 * setPausedState keep lockState in step with the plugin and report foreground changes to the
 * callback. enableDiyEditMode must be called before loading to take the edit path, and destroy or
 * release tears everything down.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.fennelin.AppContext;
import com.fennelin.plugin.theme.container.DIYEditPlugin;
import com.fennelin.plugin.theme.container.DIYPlugin;
import com.fennelin.plugin.theme.container.ThemePlugin;
import com.fennelin.plugin.theme.container.db.ThemePluginSP;
import com.fennelin.plugin.theme.container.service.impl.BeautyEntity;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.helper.TaskRegistry;
import com.fennelin.ps.helper.UnlockStore;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeConfig;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.BeautyFileStore;
import com.fennelin.ps.lockscreen.ui.support.activity.LockScreenGuideAct;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.DailyWallpaperLoader;
import com.fennelin.util.file.FileUtil;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class ThemePluginLoader {
    public static String pluginPath = "";
    // 内置的默认主题插件类，不为空时直接使用
    public static Class<?> defaultPluginClass = null;
    //美一天主题壁纸上次加载的日期(一年中的第几天)
    public static int lastBeautyDay=0;
    private final String logTag = getClass().getSimpleName();
    /**
     * lockState starts at 0, which is neither of these values, so isPaused is false and resume
     * does its work until a load or an earlier resume sets stateResumed.
     */
    private final int statePaused = 1;
    private final int stateResumed = 2;
    // DIY主题插件
    public DIYPlugin diyPlugin;
    // 锁屏生命周期帮助类
    private LockImgConverter lifecycleHelper;
    private int lockState;
    /**
     * Set from the first stored theme after a normal-mode APK load; resume uses it to decide
     * whether to fetch the daily wallpaper.
     */
    private boolean beautyDayTheme;
    // 当前主题插件
    private ThemePlugin themePlugin;
    // DIY主题编辑插件
    public DIYEditPlugin editPlugin;
    /**
     * Once enabled it stays on; it skips the saved plugin-name bookkeeping and makes initPlugin
     * assign the DIY edit role instead of the DIY role.
     */
    private boolean diyEditMode;
    private DIYEditCallback host;
    private ThemeCallback callback;

    public ThemePluginLoader(DIYEditCallback host, ThemeCallback callback) {
        this.host = host;
        lifecycleHelper = new LockImgConverter(this.host);
        this.callback = callback;
    }

    /**
     * Builds the plugin from an APK path and class name and returns its view. The optimized-dex
     * directory is deleted and recreated on each call, so every load starts with it empty. Any
     * failure is printed, logged and rethrown.
     */
    @SuppressLint("NewApi")
    private View loadPluginFromDex(String apkPath, String className, boolean isClearSpData, File diyXmlDir) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        try {
            long startTime = System.currentTimeMillis();
            File dexDir = host.getContext().getDir("dex", 0);
            String dexDirPath = dexDir.getAbsolutePath();

            FileUtil.deleteFile(dexDir);
            dexDir.mkdirs();

            ClassLoader classLoader = host.getContext().getClassLoader();
            // The app's own class loader is the parent, so the plugin resolves shared types such
            // as ThemePlugin through the host, which the cast below relies on.
            DexClassLoader dexClassLoader = new DexClassLoader(apkPath, dexDirPath, null, classLoader);
            Context packageContext = host.createContext(apkPath, dexClassLoader);
            Class<?> cls = dexClassLoader.loadClass(className);
            if (!diyEditMode) {
                String sp = PrefsHelper.getString("cur_plugin_name");
                Logger.log(logTag, "sp = " + sp + " 强制清除sp数据 = " + isClearSpData + " 是否与上次的sp一样 = " + !cls.getSimpleName().equals(sp));

                // Plugin preferences are keyed by the previously loaded simple class name. They
                // are cleared when a reload is forced or the class differs; for example, saved "A"
                // with new class "B" clears A's data, and an empty saved name clears nothing.
                if (isClearSpData || !cls.getSimpleName().equals(sp)) {
                    if (!TextUtils.isEmpty(sp)) {
                        ThemePluginSP.clearSp(AppContext.getContext(), sp);
                        Logger.log(logTag, " 清除 " + sp + " 的相关数据");
                    }
                }

            }
            Logger.log("lockTheme", "##className=" + className);

            // The plugin class must have a public constructor taking a Context; it receives the
            // context created for the APK, not the host's.
            themePlugin = (ThemePlugin) cls.getConstructor(Context.class).newInstance(packageContext);

            // Roles left by the previous plugin are cleared before initPlugin, which sets only the
            // one the new plugin implements.
            editPlugin = null;
            diyPlugin = null;
            Logger.log("lockTheme", "##ThemePlugin=" + themePlugin);
            long nowT = System.currentTimeMillis();
            Logger.log("lockTheme", "loadApk..反射构造花费->" + (nowT - startTime));

            initPlugin(diyXmlDir);
            // 2 equals stateResumed, so a freshly loaded plugin counts as running and resume does
            // nothing until pause or setPausedState runs.
            lockState = 2;
            nowT = System.currentTimeMillis();
            Logger.log("lockTheme", "##初始化主题 花费时间" + (nowT - startTime));
            if (!diyEditMode) {
                // Written only after initPlugin succeeds, so the next load compares its class
                // against the plugin that actually started.
                PrefsHelper.setString("cur_plugin_name", cls.getSimpleName());
                UnlockStore.setUnlocked(false);
                //判断当前主题是不是美一天主题
                ThemeEntity theme = ThemeManager.getFirstTheme();
                if (theme != null) {
                    beautyDayTheme = theme.isBeautyDay();
                    Logger.log("lockTheme", "##美一天主题" + beautyDayTheme);
                }
            }

            return themePlugin.getPluginView();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("lockTheme", "##反射构造主题插件出错");
            throw e;
        }

    }

    /**
     * The callback is linked both ways before onPasswordSupportChanged, because
     * supportsThemePassword queries the new plugin. Edit mode assigns only editPlugin and normal
     * mode only diyPlugin, each only when the plugin implements that interface. Failures are
     * logged and rethrown to the loader, and the lifecycle helper is attached last.
     */
    private void initPlugin(File diyXmlDir) {
        try {
            themePlugin.setCallBack(callback);
            callback.setThemePlugin(themePlugin);
            callback.onPasswordSupportChanged(supportsThemePassword());
            if (diyEditMode) {
                if (themePlugin instanceof DIYEditPlugin) {
                    this.editPlugin = (DIYEditPlugin) themePlugin;
                    this.editPlugin.diyEditInit(diyXmlDir);
                }
            } else {
                if (themePlugin instanceof DIYPlugin) {
                    this.diyPlugin = (DIYPlugin) themePlugin;
                    this.diyPlugin.diyPluginInit(diyXmlDir);
                }
            }
        } catch (Exception e) {
            Logger.log("lockTheme", "themePlugin.setCallBack()出错");
            throw e;
        }
        try {
            themePlugin.showChatButton(false);
        } catch (Exception e) {
            Logger.log("lockTheme", "themePlugin.showChatButton()出错");
            throw e;
        }
        this.lifecycleHelper.attachPlugin(this.themePlugin);
    }

    /**
     * Looks only at methods declared on the plugin's own class, not inherited ones. It returns
     * false when no plugin is loaded or when the lookup throws NoSuchMethodException, after
     * printing the stack trace.
     */
    private boolean hasDeclaredMethod(String mName, Class<?>[] types) {
        Method method = null;
        try {
            method = themePlugin != null ? themePlugin.getClass().getDeclaredMethod(mName, types) : null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method != null;
    }

    /**
     * 加载内置插件
     */
    private View loadBuiltinPlugin(File diyXmlDir) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        try {
            long startTime = System.currentTimeMillis();
            // Unlike the APK path, the plugin gets the host's own Context, and no dex loading,
            // preference clearing or beauty-day check happens.
            themePlugin = (ThemePlugin) defaultPluginClass.getConstructor(Context.class).newInstance(host.getContext());

            editPlugin = null;
            diyPlugin = null;
            Logger.log("lockTheme", "##ThemePlugin=" + themePlugin);
            long nowT = System.currentTimeMillis();
            Logger.log("lockTheme", "loadApk..反射构造花费->" + (nowT - startTime));

            initPlugin(diyXmlDir);

            lockState = stateResumed;
            nowT = System.currentTimeMillis();
            Logger.log("lockTheme", "##初始化主题 花费时间" + (nowT - startTime));

            return themePlugin.getPluginView();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("lockTheme", "##反射构造主题插件出错");
            throw e;
        }
    }

    public final View loadTheme(boolean isClearSpData) throws IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        // Uses the "director" key in the config that sits beside the found plugin APK, together
        // with the DIY config directory.
        return loadThemeFromApk(isClearSpData, "director", ThemeFiles.getDiyConfigDir(), ThemeFiles.findPluginApk());
    }

    /**
     * A non-null defaultPluginClass takes precedence: the APK, key and isClearSpData are then
     * ignored and the built-in plugin is loaded.
     */
    public final View loadThemeFromApk(boolean isClearSpData, String key, File diyXmlDir, File apkFile)
            throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        //读取指定的key下的内容，获取主题包类名
        if (defaultPluginClass == null) {
            Logger.log("lockTheme", "##apkFile=" + apkFile);

            if (apkFile == null) {
                throw new NullPointerException("本地下载的主题包apk不存在");
            }

            String path = apkFile.getAbsolutePath();
            String className = "";
            BufferedReader br = null;
            try {
                // config.txt holds key=value lines, and the first line whose key matches supplies
                // the class name; "director=com.x.Theme" yields "com.x.Theme".
                File configFile = new File(apkFile.getParentFile(), "config.txt");
                br = new BufferedReader(new InputStreamReader(new FileInputStream(configFile)));
                String line = null;
                while ((line = br.readLine()) != null) {
                    String[] str = line.split("=");
                    if (key.equals(str[0])) {
                        className = str[1];
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.log("lockTheme", "##读取插件的config配置文件出错");
                throw e;
            } finally {
                // Closed in finally so the reader is released whether the scan matched, ran out of
                // lines or threw.
                if (br != null) {
                    br.close();
                }
            }
            // A missing key or an empty value ends in a NullPointerException instead of an attempt
            // to load an empty class name.
            if (TextUtils.isEmpty(className)) {
                throw new NullPointerException("##无法获取主题包的插件类");
            }

            return loadPluginFromDex(path, className, isClearSpData, diyXmlDir);
        } else {
            return loadBuiltinPlugin(diyXmlDir);
        }

    }

    public final void enableDiyEditMode() {
        diyEditMode = true;
    }

    /**
     * The callback always receives the codes. The plugin's handler runs only when its class
     * declares the three-argument onActivityResult itself, so plugins without that method are
     * never called.
     */
    public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("JRSEN", "THemePluginLoader === >>>>>>>>>>>>> onActivityResult");
        this.callback.onActivityResult(requestCode, resultCode);
        if (hasDeclaredMethod("onActivityResult", new Class<?>[]{int.class, int.class, Intent.class})) {
            themePlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A plugin built against an interface without onRefreshBeautyContent raises
     * AbstractMethodError. That error and any exception are swallowed, so a refresh never reaches
     * the caller as a failure.
     */
    public final void refreshBeautyContent(String screen, int position) {
        try {
            if (themePlugin != null) {
                themePlugin.onRefreshBeautyContent(screen, position);
            }
        } catch (Exception ignored) {
        } catch (AbstractMethodError e) {
        }
    }

    /**
     * Uses the built-in class when set. Otherwise it loads the app-bundled theme described by
     * ThemeManager's themeConfig, never forcing a preference clear and passing no DIY config
     * directory.
     */
    public final View loadDefaultTheme() throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        View theme = null;
        if (defaultPluginClass != null) {
            theme = loadBuiltinPlugin(ThemeFiles.getDiyConfigDir());

        } else {
            ThemeConfig config = ThemeManager.getInstance().themeConfig;

            if (config == null) {
                throw new NullPointerException("默认主题加载失败");
            }

            Logger.log("lockTheme", "##加载app自带主题  apkPath=" + config.filePath);
            String path = config.filePath;
            String className = config.directorClass;
            theme = loadPluginFromDex(path, className, false, null);
        }
        return theme;
    }

    /**
     * Does nothing while already resumed. The daily wallpaper is fetched only when the network is
     * up, the theme is a beauty-day theme and the day of year differs from lastBeautyDay; with
     * lastBeautyDay at 0, which DAY_OF_YEAR (1 to 366) never equals, the check always fetches.
     */
    public final void resume() {
        if (lockState != stateResumed) {
            Logger.log("LockScreen", "锁屏页面..........画布继续");
            lockState = stateResumed;
            if (lifecycleHelper != null) {
                lifecycleHelper.refresh();
            }
            if (themePlugin != null) {
                themePlugin.onResume();

                boolean isOk = Logger.loggingEnabled;
                //美一天壁纸
                if (NetworkUtil.isNetworkAvailable(AppContext.getContext()) && beautyDayTheme) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    //今天还没有获取过时才重新获取
                    if (lastBeautyDay != calendar.get(Calendar.DAY_OF_YEAR)) {
                        DailyWallpaperLoader loader = new DailyWallpaperLoader();
                        loader.load();
                        Logger.log("lockTheme", "##美一天主题图片获取");
                    }
                }


                // Any cached beauty entity is handed to the plugin as a one-item list. Every
                // failure, including AbstractMethodError from plugins lacking onBeautyImgs, is
                // ignored.
                try {
                    List<BeautyEntity> list = new ArrayList<BeautyEntity>();
                    new BeautyFileStore();
                    BeautyEntity theme = BeautyFileStore.loadBeauty();
                    if (theme != null) {
                        list.add(theme);
                        themePlugin.onBeautyImgs(list);
                    }
                } catch (NullPointerException e) {
                } catch (Exception e) {
                } catch (AbstractMethodError err) {
                }


            }
            // resume passes false here, while pause and setPausedState pass true.
            if (callback != null) {
                callback.onForegroundChanged(false);
            }
        }
    }

    /**
     * Returns the empty string when nothing is loaded; otherwise the simple class name, the same
     * form stored as cur_plugin_name.
     */
    public final String getPluginName() {
        return themePlugin == null ? "" : themePlugin.getClass().getSimpleName();
    }

    /**
     * Returns without pausing while LockScreenGuideAct is the top activity, leaving lockState and
     * the plugin untouched. If the task lookup throws, the trace is printed and pausing goes
     * ahead.
     */
    public final void pause() {

        try {
            ActivityManager am = (ActivityManager) this.host.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks != null && (!runningTasks.isEmpty())) {
                ComponentName activity = runningTasks.get(0).topActivity;
                if (activity.getClassName().equals(LockScreenGuideAct.class.getName())) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.lockState = statePaused;
        Logger.log("LockScreen", "锁屏页面..........画布暂停中");
        if (this.lifecycleHelper != null) {
            // Tasks registered under the helper's hash code are cancelled so its pending work
            // stops while paused.
            TaskRegistry.getInstance().cancelTasksById(this.lifecycleHelper.hashCode());
        }
        if (themePlugin != null) {
            themePlugin.onPause();
            boolean isOk = Logger.loggingEnabled;
        }

        if (callback != null) {
            callback.onForegroundChanged(true);
        }
    }

    /**
     * Catches every Throwable, including missing-method errors from plugins, and quietly does
     * nothing when no plugin is loaded.
     */
    public final void restoreUnlockBar() {
        try {
            if(themePlugin != null) {
                this.themePlugin.restoreUnlockBar();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Full teardown: destroys the plugin, disposes the helper and releases the callback, after
     * which lifecycleHelper, callback and host are null.
     */
    public final void release() {
        destroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.dispose();
        }
        lifecycleHelper = null;
        if (callback != null) {
            callback.release();
        }
        callback = null;
        host = null;
        System.gc();
    }

    public final boolean isPaused() {
        return this.lockState == statePaused;
    }

    /**
     * Marks the state paused and notifies the callback, but unlike pause it leaves the plugin, the
     * helper's tasks and the top-activity check alone.
     */
    public final void setPausedState() {
        lockState = statePaused;
        if (callback != null) {
            callback.onForegroundChanged(true);
        }
    }

    /**
     * Resets the callback and releases the helper before calling the plugin's onDestroy, then
     * drops the plugin reference on both sides.
     */
    public final void destroy() {
        callback.reset();
        lifecycleHelper.release();
        if (themePlugin != null) {
            themePlugin.onDestroy();
        }
        themePlugin = null;
        if (callback != null) {
            callback.clearThemePlugin();
        }
        System.gc();
    }

    /**
     * initPlugin calls this to report password support to the callback. It returns false when no
     * plugin is loaded, or when the plugin throws or lacks the method.
     */
    public final boolean supportsThemePassword() {
        boolean ok = false;
        try {
            ok = themePlugin != null && themePlugin.isSupportThemePasswd();
        } catch (Throwable e) {
        }
        return ok;
    }

    /**
     * Any Throwable, including the one raised when no plugin is loaded, makes this return false.
     */
    public final boolean supportsFullScreen() {
        boolean ok = false;
        try {
            ok = themePlugin.isSupportFullScreen();
        } catch (Throwable e) {
        }
        return ok;
    }
}
