/*
 * Process-wide singleton that posts a non-clearable, sound-alerting notification whose tap
 * broadcasts the flash-off action, and cancels it again. Both show and cancel use the hash code of
 * the notification text as the id, which ties the two calls to the same notification.
 */
package com.fennelin.ps.lockscreen.ui.tools.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.fennelin.ps.lockscreen.LockScreenSetup;

/**
 * 闪光灯任务栏通知
 */
public final class FlashNotifier {

    /**
     * Created lazily by getInstance with the first context passed; contexts passed on later calls
     * are ignored.
     */
    public static FlashNotifier instance;
    private Context context;
    private NotificationManager nm;

    // 通知内容，同时用作通知id与PendingIntent的请求码
    private static String text = "手电筒已开启,点击关闭";

    private FlashNotifier(Context context) {
        this.context = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FlashNotifier getInstance(final Context context) {
        return instance == null ? instance = new FlashNotifier(context) : instance;
    }

    /**
     * 手电筒开启时，显示Notify
     */
    public void showNotification() {
        // The same action FlashOffReceiver is registered for, so tapping the notification turns
        // the torch off; FLAG_ONE_SHOT lets the pending intent fire only once.
        Intent notifyIntent = new Intent("com.fennelin.ps.lockscreen.ACTION_FLASH_LIGHT_OFF");
        PendingIntent pi = PendingIntent.getBroadcast(context, text.hashCode(), notifyIntent,
                PendingIntent.FLAG_ONE_SHOT);
        // 通知标题和图标取自应用信息
        ApplicationInfo info = context.getApplicationInfo();
        // Title and icon come from the application's label resource and icon.
        String title = context.getString(info.labelRes);
        int icon = info.icon;

        Notification n = new Notification(icon, LockScreenSetup.appName, System.currentTimeMillis());
        // 不可清除
        n.flags = Notification.FLAG_NO_CLEAR;
        // 声音提示
        n.defaults = Notification.DEFAULT_SOUND;

        n.setLatestEventInfo(context, title, text, pi);

        // Posting again with the same id replaces the existing notification instead of adding a
        // second one.
        nm.notify(text.hashCode(), n);
    }

    /**
     * 手电筒关闭时，隐藏Notify
     */
    public void cancelNotification() {
        nm.cancel(text.hashCode());
    }
}
