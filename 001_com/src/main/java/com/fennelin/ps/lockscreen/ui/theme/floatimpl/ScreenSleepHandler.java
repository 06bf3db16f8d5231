/*
 * Handler that pauses the theme once the system screen-off timeout has elapsed since the last
 * scheduleSleep. Each scheduleSleep cancels any pending message first, so only one countdown is
 * live at a time. The overlay itself stays shown.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.fennelin.ps.lockscreen.ui.theme.loader.ThemePluginLoader;
import com.fennelin.util.log.Logger;

public final class ScreenSleepHandler extends Handler {
    /**
     * Fallback used when the setting is missing or not positive; for example, a value of -1 gives
     * 15000 ms.
     */
    private final int defaultTimeout = 15 * 1000;
    private final int fallbackDelay = 2 * 1000;
    private final int sleepWhat = 1;

    private Context context;

    private ThemePluginLoader themeManager;

    /**
     * The no-Looper Handler constructor binds to the creating thread's Looper; FloatService builds
     * this in onCreate on the main thread.
     */
    public ScreenSleepHandler(ThemePluginLoader themeManager, Context context) {
        this.themeManager = themeManager;
        this.context = context;
    }

    private int readScreenTimeout() {
        try {
            int timeout = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            // SCREEN_OFF_TIMEOUT is in milliseconds, the unit sendMessageDelayed expects.
            return timeout > 0 ? timeout : defaultTimeout;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return defaultTimeout;
        }
    }

    public final void scheduleSleep() {
        cancelSleep();
        int offTime = readScreenTimeout();
        sendMessageDelayed(obtainMessage(sleepWhat), offTime);
        Logger.log("FloatService", "schedule offTime " + offTime);
    }

    public final void cancelSleep() {
        if (hasMessages(sleepWhat)) {
            removeMessages(sleepWhat);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.log("FloatService", "锁屏页面=屏幕进入休眠[ScreenSleepHandler]");
        if (themeManager != null) {
            themeManager.pause();
        }
    }
}
