/*
 * Handles three intent actions: a timer that checks for updates once a day, an immediate check,
 * and downloading the installer. Checks go through UpdateManager with a CheckCallback that
 * remembers whether the check was manual. When a newer version is found, a manual check opens
 * NotifyUpdateAppAct at once, while a timed check posts a notification instead. Downloads are
 * queued in DownloadTaskManager as UpdateDownloadTask, keyed by the url's hashCode, and installed
 * when done.
 */
package com.fennelin.ps.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.NoopCallback;
import com.fennelin.ls.common.module.bean.common.version.Version;
import com.fennelin.ls.common.module.common.update.UpdateManager;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.service.data.advertisement.app.AppInstaller;
import com.fennelin.ps.lockscreen.service.data.advertisement.download.AbstractDownloadTask;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyUpdateAppAct;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;
import com.fennelin.util.digest.Md5Hasher;
import com.fennelin.util.log.Logger;

import java.io.File;

/**
 * 版本更新：定时检查、立即检查和下载安装包
 */
public class VersionService extends Service implements Runnable {

    /**
     * 定时检查的间隔，也是"下次再说"之后不再提示的时间：一天
     */
    static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * Used both as the notification id and as the PendingIntent request code, and passed to the
     * activity as KEY_ID.
     */
    static final int NOTIFY_ID = 0x7e01;

    private final Handler handler = new Handler();

    /**
     * 用户选择"下次再说"之后的一段时间内不再提示
     */
    public static boolean isCheckedRecently() {
        long last = PrefsHelper.getLong("LastCheckTime", 0);
        // With nothing stored, the default 0 makes the difference huge, so the result is false.
        return System.currentTimeMillis() - last < CHECK_INTERVAL;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; then no action matches and nothing runs.
        String action = intent == null ? null : intent.getAction();
        if ("ACTION_START_UPDATE_TIMER".equals(action)) {
            // Removing first keeps a single timer when the action arrives more than once.
            handler.removeCallbacks(this);
            handler.post(this);
        } else if ("com.fennelin.ps.lockscreen.CHECK_UPDATE_NOW".equals(action)) {
            UpdateManager.checkUpdate(new CheckCallback(true));
        } else if ("ACTION_DOWNLOAD_START".equals(action)) {
            download(intent.getStringExtra("url"), intent.getStringExtra("fileName"));
        }
        return START_STICKY;
    }

    /**
     * 定时检查
     */
    @Override
    public void run() {
        UpdateManager.checkUpdate(new CheckCallback(false));
        // Rescheduled right after the request is made, without waiting for its result.
        handler.postDelayed(this, CHECK_INTERVAL);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    private void download(String url, String fileName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            // Without a name, the file is the MD5 of the url's bytes in the default charset plus
            // .apk, so one url always maps to the same file.
            fileName = Md5Hasher.computeMd5(url.getBytes()) + ".apk";
        }
        DownloadTaskManager manager = DownloadTaskManager.getInstance();
        // The task id is url.hashCode(), the same id UpdateDownloadTask passes to its superclass,
        // so a url that is already downloading is not queued twice.
        if (manager.containsTask(url.hashCode())) {
            return;
        }
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        // Removes an earlier file of that name, so nothing of it is left behind the new download.
        if (apk.exists()) {
            apk.delete();
        }
        try {
            manager.addTask(new UpdateDownloadTask(url, apk));
        } catch (Exception e) {
            Logger.log("VersionService", "download failed " + e);
        }
    }

    /**
     * 发现新版本：立即检查时直接弹出升级对话框，定时检查时发通知
     */
    final void onNewVersion(Version version, boolean now) {
        // Stored before either branch, so it is recorded even when no notification is shown.
        PrefsHelper.setInt("new_version_code", version.versionCode);
        Intent intent = new Intent(this, NotifyUpdateAppAct.class);
        intent.putExtra("KEY_DATA", version);
        // Needed to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (now) {
            startActivity(intent);
        } else if (version.canShow()) {
            intent.putExtra("KEY_ID", NOTIFY_ID);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(LockScreenSetup.iconRes);
            builder.setContentTitle("发现新版本");
            builder.setContentText(version.desc);
            builder.setAutoCancel(true);
            // FLAG_UPDATE_CURRENT refreshes the extras of an earlier intent with the same request
            // code; FLAG_IMMUTABLE is required on recent Android versions.
            builder.setContentIntent(PendingIntent.getActivity(this, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            Notification notification = builder.build();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
        }
    }

    /**
     * 版本检查的结果
     */
    final class CheckCallback extends NoopCallback {
        private final boolean now;

        CheckCallback(boolean now) {
            this.now = now;
        }

        @Override
        public void onResult(Object obj) {
            Version version = (Version) obj;
            // A null result, or one not marked newer, produces only a toast and only for a manual
            // check; the daily check stays silent.
            if (version != null && version.newer) {
                onNewVersion(version, now);
            } else if (now) {
                Toast.makeText(VersionService.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError() {
            if (now) {
                Toast.makeText(VersionService.this, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 新版本安装包的下载，完成后安装
     */
    static final class UpdateDownloadTask extends AbstractDownloadTask {

        private final String url;

        UpdateDownloadTask(String url, File file) throws Exception {
            super(url.hashCode(), url, file, null);
            this.url = url;
        }

        @Override
        protected String getTaskTitle() {
            return LockScreenSetup.appName;
        }

        @Override
        protected Intent getRetryIntent() {
            // 点击失败的通知重新下载
            Intent intent = new Intent(AppContext.getContext(), VersionService.class);
            // Rebuilds the start action with the same url and file name, so a retry writes the
            // same file, which download deletes first.
            intent.setAction("ACTION_DOWNLOAD_START");
            intent.putExtra("url", url);
            intent.putExtra("fileName", file.getName());
            return intent;
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            // Installs only after the superclass has finished its own success handling.
            AppInstaller.installApk(file);
        }
    }
}
