/*
 * Drives the inactivity timeout of the DIY editor with one delayed message kind. resetTimer waits
 * for the system screen-off timeout and scheduleShortTimer waits two seconds. Both first remove
 * any pending timeout message, so a new call replaces the old one. When the message fires,
 * handleMessage tells the activity's edit controller to time out.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.fennelin.util.log.Logger;

@SuppressLint("HandlerLeak")
final class DIYEditTimeoutHandler extends Handler {
    final DIYEditAct activity;
    private final int defaultTimeout = 15000;
    private final int shortDelay = 2000;
    private final int messageWhat = 1;

    /**
     * Handler() binds to the Looper of the thread that constructs it, so timeouts are handled on
     * that thread.
     */
    private DIYEditTimeoutHandler(DIYEditAct activity) {
        super();
        this.activity = activity;
    }

    DIYEditTimeoutHandler(DIYEditAct activity, byte marker) {
        this(activity);
    }

    /**
     * Reads SCREEN_OFF_TIMEOUT in milliseconds; a missing setting or a value of zero or less falls
     * back to 15000, so -1 gives 15 s while 30000 gives 30 s.
     */
    private int getScreenOffTimeout() {
        int timeout = defaultTimeout;
        try {
            timeout = android.provider.Settings.System.getInt(
                    activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if ((timeout <= 0)) {
            return defaultTimeout;
        }
        return timeout;
    }

    /**
     * 重新启动编辑关闭等待时长
     */
    public void resetTimer() {
        cancelTimer();
        sendMessageDelayed(obtainMessage(messageWhat), getScreenOffTimeout());
    }

    /**
     * 一定时间后强制关闭
     */
    public void scheduleShortTimer() {
        cancelTimer();
        sendMessageDelayed(obtainMessage(messageWhat), shortDelay);
    }

    public void cancelTimer() {
        if (hasMessages(messageWhat))
            removeMessages(messageWhat);
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.log(activity.logTag, "");
        if (activity.editController != null) {
            activity.editController.onTimeout();
        }
    }
}
