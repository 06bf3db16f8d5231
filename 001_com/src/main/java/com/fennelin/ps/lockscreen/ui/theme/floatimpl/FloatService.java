/*
 * Runs the lock screen as an overlay window owned by a Service. onCreate wraps one
 * EmergencyUnlockView container in LockWindowImpl, loads a theme plugin through ThemePluginLoader
 * (a downloaded plugin APK, a freshly unzipped theme, or the default), and adds the container to
 * the WindowManager. onStartCommand handles screen-off and screen-on starts, and
 * ScreenSleepHandler pauses the theme once the system screen-off timeout has passed. Plugin
 * requests come in through LockScreenCallback and reach the window as HideLockTask, ShowNotifyTask
 * and RefreshNotifyTask, posted to a main-thread handler; these tasks and NotifyListener work
 * directly on the package-visible fields.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.fennelin.plugin.theme.container.ContextProxy;
import com.fennelin.plugin.theme.container.db.ThemePluginClient;
import com.fennelin.ps.common.ActExitReceiver;
import com.fennelin.ps.helper.PluginUsageTracker;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyListCallback;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyListController;
import com.fennelin.ps.lockscreen.ui.theme.floatimpl.view.ViewAttacher;
import com.fennelin.ps.lockscreen.ui.theme.floatimpl.util.FloatWindowUtil;
import com.fennelin.ps.lockscreen.ui.theme.loader.FloatViewCallback;
import com.fennelin.ps.lockscreen.ui.theme.loader.ThemePluginLoader;
import com.fennelin.ps.lockscreen.ui.theme.widget.EmergencyUnlockView;
import com.fennelin.ps.lockscreen.ui.theme.widget.FinishListener;
import com.fennelin.ps.lockscreen.ui.theme.widget.RetryListener;
import com.fennelin.util.log.Logger;
import com.fennelin.util.file.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class FloatService extends Service implements FloatViewCallback, FinishListener, RetryListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no service is alive.
     */
    public static FloatService instance;
    /**
     * Package-visible because ShowNotifyTask reads it. onDestroy sets it to null, which is why
     * every use here is null-guarded.
     */
    ThemePluginLoader themeManager;
    private LockScreenCallback lockCallback;
    private ContextProxy contextProxy;

    private Resources pluginResources;
    private Resources.Theme pluginTheme;
    private AssetManager assetManager;

    /**
     * Created lazily by NotifyListener.startPasswordUnlock. secondaryView is created lazily by
     * ShowNotifyTask, over the same WindowManager.
     */
    protected ViewAttacher primaryView;
    protected ViewAttacher secondaryView;
    /**
     * Non-null from the time ShowNotifyTask opens the panel until NotifyListener's onUnlockSuccess
     * or onDismissed detaches it.
     */
    protected NotifyListController notifyPanel;
    NotifyListCallback notifyListener = new NotifyListener(this);

    /**
     * Bound to the main looper, so the post* callbacks run their window work on the main thread
     * whichever thread calls them.
     */
    private Handler handler;

    /**
     * The single root added to the WindowManager. Theme views are swapped inside it rather than
     * added as separate windows.
     */
    private EmergencyUnlockView emergencyView;
    WindowManager windowManager;
    LockWindow lockWindow;
    /**
     * Built by FloatWindowUtil in onCreate. addLockView may overwrite its systemUiVisibility and
     * flags before the container is added.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Created last in onCreate, after the theme has loaded. No countdown starts until
     * restartSleepTimer, onScreenActive or onRetry calls scheduleSleep.
     */
    private ScreenSleepHandler sleepHandler;

    /**
     * Set by hideLockWindow and cleared only by a SCREEN_ON start with forceShow. While it is
     * true, a plain SCREEN_ON leaves the theme paused and the timer unstarted.
     */
    private boolean lockHidden;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void addLockView(View pluginView) {
        Logger.log("FloatService", "addView pluginName " + themeManager.getPluginName());
        lockWindow.addView(pluginView);
        // 支持全屏的窗口：沉浸式隐藏状态栏与导航栏
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boolean supportFullScreen = themeManager.supportsFullScreen();
                Logger.log("FloatService", "supportFullScreen " + supportFullScreen + " pluginName "
                        + themeManager.getPluginName());
                if (supportFullScreen) {
                    layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added only after the params are final, because WindowManager takes them at add time.
        windowManager.addView(emergencyView, layoutParams);
    }

    /**
     * Resumes the theme and records plugin usage, makes the overlay visible, then starts a fresh
     * sleep countdown from the system timeout.
     */
    private void restartSleepTimer() {
        if (themeManager != null) {
            themeManager.resume();
            PluginUsageTracker.markPluginStart(themeManager.getPluginName());
        }
        lockWindow.show();
        sleepHandler.scheduleSleep();
    }

    /**
     * Tears down the current plugin and its views before loading. Exceptions from loadTheme
     * propagate to onCreate, which then falls back to the default theme.
     */
    private void applyLockTheme() throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        themeManager.destroy();
        releasePlugin();
        clearViews();
        addLockView(themeManager.loadTheme(false));
    }

    private void applyDefaultTheme() {
        // Clears the used mark of the first stored theme before loading the built-in default.
        ThemeManager.clearUsedTheme(ThemeManager.getFirstTheme());
        themeManager.destroy();
        releasePlugin();
        clearViews();
        try {
            addLockView(themeManager.loadDefaultTheme());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "加载主题失败", Toast.LENGTH_SHORT).show();
            // If even the default theme fails, a toast is shown and the service stops; onDestroy
            // then removes the overlay.
            stopSelf();
        }
    }

    /**
     * 释放插件主题引用的资源
     */
    private void releasePlugin() {
        if (themeManager != null) {
            // themeManager is null here when called from onDestroy, so only the proxy's plugin
            // resources are released in that case.
            themeManager.destroy();
        }
        if (contextProxy != null) {
            contextProxy.releasePluginResource();
        }
    }

    private void clearViews() {
        // Empties the container but keeps it attached to the WindowManager.
        lockWindow.removeAllViews();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        handler = new Handler(Looper.getMainLooper());
        contextProxy = new ContextProxy(this);
        // Sends LockScreenAct the exit broadcast, as onStartCommand does again on each screen
        // change.
        ActExitReceiver.sendExitBroadcast(LockScreenAct.class, this);

        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = FloatWindowUtil.createOverlayParams();
        emergencyView = new EmergencyUnlockView(this);
        emergencyView.setEmergencyListener(this);
        emergencyView.setTouchListener(this);
        lockWindow = new LockWindowImpl(windowManager, emergencyView);

        long start = System.currentTimeMillis();
        // 设置锁屏主题
        lockCallback = new LockScreenCallback(this);
        // Plugin requests reach lockCallback, which calls back into this service through the
        // FloatViewCallback methods below.
        themeManager = new ThemePluginLoader(this, lockCallback);
        try {
            File pluginApk = ThemeFiles.findPluginApk();
            // A present, non-empty plugin APK is loaded directly, then a theme update is
            // requested. For a first theme named "abc", the result timestamp is stored under
            // "ThemeNews_ScheduleTask_abc".
            if (pluginApk != null && pluginApk.exists() && pluginApk.length() != 0) {
                applyLockTheme();
                ThemeEntity entity = ThemeManager.getFirstTheme();
                if (entity != null) {
                    String themeName = entity.enName;
                    String timeKey = "ThemeNews_ScheduleTask_" + themeName;
                    int themeNewMaxId = ThemePluginClient.getInstance(this).getThemeNewMaxId(themeName);
                    Logger.log("themeName = " + entity.enName + " : maxId = " + themeNewMaxId);
                    ThemeManager.downloadTheme(themeNewMaxId, entity.enName, new ThemeTimestampCallback(this, timeKey));
                }
            } else {
                ThemeEntity entity = ThemeManager.getFirstTheme();
                // With no APK, a stored theme that is not yet unpacked is unzipped and loaded, but
                // only when external storage is mounted; any other case uses the default theme.
                if (entity != null && !entity.isApked && StorageUtil.isExternalStorageMounted()) {
                    // 还没unzip，需要解压后加载
                    ThemeFiles.unzipDownloadedTheme(entity.enName);
                    applyLockTheme();
                } else {
                    applyDefaultTheme();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("FloatService", "锁屏页面=setLockTheme()出错，改变为加载默认主题");
            applyDefaultTheme();
        }

        Logger.log("lockTheme", "setLockTheme花费->" + (System.currentTimeMillis() - start));
        sleepHandler = new ScreenSleepHandler(themeManager, this);
    }

    @Override
    public void onDestroy() {
        Logger.log("FloatService", "onDestroy");
        super.onDestroy();

        // Removes the overlay before cancelling the timer and releasing the loader. An exception
        // skips the remaining steps, including clearing instance, and is only printed.
        try {
            if (lockWindow != null) {
                lockWindow.removeWindow();
            }
            if (sleepHandler != null) {
                sleepHandler.cancelSleep();
            }

            Logger.log("FloatService", "removeLockScreen");
            if (themeManager != null) {
                themeManager.release();
            }
            themeManager = null;
            releasePlugin();
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            // 屏幕状态
            int screenStatus = extras.getInt("screenType");
            boolean forceShow = extras.getBoolean("forceShow", false);
            if (screenStatus == 1 || screenStatus == 2) {
                ActExitReceiver.sendExitBroadcast(LockScreenAct.class, this);
            }
            if (screenStatus == 1) {
                Logger.log("FloatService", "SCREEN_OFF");
                if (themeManager != null) {
                    // On screen off the theme is paused and its unlock bar restored. The overlay
                    // is made visible again even if it was hidden, though lockHidden is left
                    // unchanged.
                    themeManager.pause();
                    themeManager.restoreUnlockBar();
                }
                lockWindow.show();
            } else if (screenStatus == 2) {
                Logger.log("FloatService", "SCREEN_ON");
                if (forceShow) {
                    restartSleepTimer();
                    lockHidden = false;
                } else if (!lockHidden) {
                    restartSleepTimer();
                }
            }
        }
        // The system will not recreate the service after killing it unless it is explicitly
        // started again.
        return START_NOT_STICKY;
    }

    @Override
    public void startActivity(Intent intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is ORed into the caller's own intent.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Same as the single-argument overload.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent, options);
    }

    @Override
    public final Context getContext() {
        return this;
    }

    @Override
    public final Context createContext(String pluginName, ClassLoader classLoader) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        try {
            releasePlugin();

            // 设置插件类加载器
            contextProxy.setClassLoader(classLoader);

            AssetManager newAssetManager = AssetManager.class.newInstance();
            newAssetManager.getClass().getMethod("addAssetPath", String.class).invoke(newAssetManager, pluginName);
            contextProxy.setAssetManager(newAssetManager);

            // 加载主题资源
            Resources resources = super.getResources();
            contextProxy.mResources = new Resources(contextProxy.mAssetManager, resources.getDisplayMetrics(),
                    resources.getConfiguration());

            contextProxy.mTheme = contextProxy.mResources.newTheme();
            contextProxy.mTheme.setTo(super.getTheme());

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("lockTheme", "##loadPluginResources出错");
            throw e;
        }
        return contextProxy;
    }

    @Override
    public final void onFinished() {
        // Emergency unlock hides the lock only while the EMERGENCY_UNLOCK preference is true,
        // which is its default.
        if (PrefsHelper.getBoolean("EMERGENCY_UNLOCK", true)) {
            Logger.log("FloatService", "onEmergencyUnlock");
            postHideLock();
        }
    }

    @Override
    public AssetManager getAssets() {
        // Each of these three getters falls back to the service's own object while the plugin
        // field is null.
        return assetManager == null ? super.getAssets() : assetManager;
    }

    @Override
    public Resources getResources() {
        return pluginResources == null ? super.getResources() : pluginResources;
    }

    @Override
    public Resources.Theme getTheme() {
        return pluginTheme == null ? super.getTheme() : pluginTheme;
    }

    @Override
    public final boolean isDiy() {
        return true;
    }

    public final boolean hideLockWindow() {
        // Acts only when the container is both visible and attached. It returns whether it hid the
        // overlay, and marks lockHidden so a plain SCREEN_ON does not bring the theme back.
        if (lockWindow.isShowing()) {
            lockWindow.hide();
            pauseTheme();
            lockHidden = true;
            Logger.log("FloatService", "hideLockWindow");
            return true;
        }
        Logger.log("FloatService", "no hideLockWindow");
        return false;
    }

    @Override
    public final void onScreenActive() {
        if (themeManager != null) {
            themeManager.resume();
        }
        sleepHandler.scheduleSleep();
    }

    @Override
    public final void pauseTheme() {
        if (themeManager != null) {
            themeManager.pause();
        }
    }

    @Override
    public final void onRetry() {
        Logger.log("FloatService", "锁屏页面=onUserInteraction");
        sleepHandler.scheduleSleep();
        if (themeManager != null && themeManager.isPaused()) {
            themeManager.resume();
        }
    }

    @Override
    public final void postShowNotify() {
        handler.post(new ShowNotifyTask(this));
    }

    @Override
    public final void postRefreshNotify() {
        handler.post(new RefreshNotifyTask(this));
    }

    @Override
    public final void postHideLock() {
        handler.post(new HideLockTask(this));
    }
}
