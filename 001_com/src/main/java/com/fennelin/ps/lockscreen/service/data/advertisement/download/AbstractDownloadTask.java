/*
 * Base download task that shows its progress in one ongoing notification and forwards each event
 * to an optional caller listener. The constructor registers the task as its own DownloadTask
 * listener, so DownloadTask callbacks arrive here first. Subclasses supply the title and the
 * Intent that a tapped failure notification sends to a service.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.util.DownloadListener;
import com.fennelin.ps.lockscreen.util.DownloadTask;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 抽象下载任务
 */
public abstract class AbstractDownloadTask extends DownloadTask implements DownloadListener {

    protected final String tag = getClass().getSimpleName();
    private Context context = AppContext.getContext();
    private DownloadListener callerListener;
    /**
     * Counts the automatic retries used so far. It only ever goes up, so the limit covers the
     * whole life of the task.
     */
    private int retryCount;
    private int maxRetries = 3;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public AbstractDownloadTask(int taskId, String url, File file, DownloadListener listener)
	    throws FileNotFoundException, MalformedURLException {
	super(taskId, url, file);
	// super.setListener is called directly because this class's setListener writes to
	// callerListener instead.
	super.setListener(this);
	this.callerListener = listener;
	notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	notificationBuilder = new NotificationCompat.Builder(context);
    }

    protected abstract String getTaskTitle();

    protected abstract Intent getRetryIntent();

    @Override
    public void onStart() {
	Logger.log(tag, "开始下载");
	notificationBuilder.setContentTitle(getTaskTitle());
	notificationBuilder.setContentText("正在准备下载...");
	notificationBuilder.setSmallIcon(LockScreenSetup.iconRes);
	notificationBuilder.setProgress(0, 0, false);
	notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
	Notification notification = notificationBuilder.build();
	// Using hashCode as the request code keeps each task's PendingIntent separate. The empty
	// Intent names no component.
	PendingIntent pendingIntent = PendingIntent.getActivity(context, hashCode(), new Intent(), PendingIntent.FLAG_ONE_SHOT);
	// FLAG_NO_CLEAR stops the user from swiping the notification away during the download.
	notification.flags = Notification.FLAG_NO_CLEAR;
	notification.contentIntent = pendingIntent;
	// Notifications are keyed by getTaskId, so each later update replaces this one.
	notificationManager.notify(getTaskId(), notification);
	if (callerListener != null) {
	    callerListener.onStart();
	}
    }

    @Override
    public final void onProgress(long fileSize, long downloadedSize, int percent) {
	notificationBuilder.setContentTitle(getTaskTitle());
	notificationBuilder.setContentText("正在下载" + percent + "%");
	notificationBuilder.setSmallIcon(LockScreenSetup.iconRes);
	// For percent 42 the bar shows 42 of 100 and the text reads 正在下载42%.
	notificationBuilder.setProgress(100, percent, false);
	// Cleared so that repeated progress updates make no sound; only onStart sets the default
	// sound.
	notificationBuilder.setSound(null);
	Notification notification = notificationBuilder.build();
	PendingIntent pendingIntent = PendingIntent
		.getActivity(context, hashCode(), new Intent(), PendingIntent.FLAG_ONE_SHOT);
	notification.flags = Notification.FLAG_NO_CLEAR;
	notification.contentIntent = pendingIntent;
	notificationManager.notify(getTaskId(), notification);
	if (callerListener != null) {
	    callerListener.onProgress(fileSize, downloadedSize, percent);
	}
    }

    @Override
    public final void setListener(DownloadListener listener) {
	this.callerListener = listener;
    }

    @Override
    public void onFailure() {
	// 只有下载失败的时候才会重试，避免无限重试
	if (NetworkUtil.isNetworkAvailable(context) && retryCount < maxRetries) {
	    // While the network is up, failures one to three each re-queue the task after 500 ms. The
	    // fourth failure, or any failure while offline, goes to the else branch.
	    TimerTask timerTask = new RetryTimerTask(this);
	    new Timer().schedule(timerTask, 500);
	    retryCount++;
	    Logger.log(tag, "尝试重新下载=" + retryCount);
	} else {
	    notificationBuilder.setContentText("下载失败，点击重试");
	    notificationBuilder.setProgress(0, 0, false);
	    Notification notification = notificationBuilder.build();
	    // FLAG_AUTO_CANCEL removes the notification when it is tapped, and the tap starts the
	    // service named in getRetryIntent.
	    notification.flags = Notification.FLAG_AUTO_CANCEL;
	    notification.contentIntent = PendingIntent.getService(context, hashCode(), getRetryIntent(),
		    PendingIntent.FLAG_ONE_SHOT);
	    notificationManager.notify(getTaskId(), notification);
	    if (callerListener != null) {
		callerListener.onFailure();
	    }
	    Logger.log(tag, "下载失败 o_o~");
	}
    }

    @Override
    public void onSuccess() {
	Logger.log(tag, "下载成功");
	notificationManager.cancel(getTaskId());
	if (callerListener != null) {
	    callerListener.onSuccess();
	}
    }

    @Override
    public void onFinish() {
	Logger.log(tag, "下载完成");
	if (callerListener != null) {
	    callerListener.onFinish();
	}
    }
}
