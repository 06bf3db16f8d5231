/*
 * Keeps at most one pending sleep message on this Handler. Each reset first removes any queued
 * sleep message, then posts a new one. The delay is either the system screen-off timeout or a
 * fixed short delay. When the message fires, the activity's theme view is paused.
 */
package com.fennelin.ps.lockscreen.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;

import com.fennelin.util.log.Logger;

/**
 * 每次有调用resetSleepTimer()的都会取消上一个计时进入下一个循环计时
 * 调用cancelSleepTimer()则取消该次计时
 * 调用resetShortSleepTimer()则短时间后进入休眠
 */
@SuppressLint("HandlerLeak")
final class ScreenSleepHandler extends Handler {

    final LockScreenAct activity;

    private final int defaultTimeout;//默认的超时参数,单位ms
    private final int shortDelay;
    private final int sleepWhat;

    ScreenSleepHandler(LockScreenAct activity) {
        this.activity = activity;
        this.defaultTimeout = 15000;/**默认15S*/
        this.shortDelay = 2000;
        this.sleepWhat = 1;
    }

    ScreenSleepHandler(LockScreenAct activity, byte unused) {
        this(activity);
    }

    /**
     * Returns the system screen-off timeout in milliseconds. A missing setting, or a stored value
     * of zero or below, falls back to the 15000 ms default, so the posted delay is always
     * positive.
     */
    private int readScreenOffTimeout() {
        ContentResolver cr = activity.getContentResolver();
        int interval = defaultTimeout;
        try {
            interval = Settings.System.getInt(cr,
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (interval <= 0)
            interval = defaultTimeout;
        return interval;
    }

    public final void resetSleepTimer() {
        cancelSleepTimer();
        // The timeout is read from Settings on every reset, so a change to the system setting
        // applies from the next reset on.
        sendMessageDelayed(obtainMessage(sleepWhat), readScreenOffTimeout());
    }

    public final void resetShortSleepTimer(){
        cancelSleepTimer();
        // Cancelling first matters here too: without it, a pending long timer would stay queued
        // and fire a second time later.
        sendMessageDelayed(obtainMessage(sleepWhat), shortDelay);
    }

    public final void cancelSleepTimer() {
        if (hasMessages(sleepWhat))
            removeMessages(sleepWhat);
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.log(activity.logTag, "锁屏页面=屏幕进入休眠[ScreenSleepHandler]");
        // Only the theme view is paused. Nothing else in the activity is touched, and a null theme
        // view makes the message a no-op apart from the log line.
        if (activity.themeView != null) activity.themeView.pause();
    }
}
