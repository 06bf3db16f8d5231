/*
 * Starts the download of a recommended app that arrives as a serialized Ad in the start intent.
 * onStartCommand keys the download by the hash of the app's package name and asks the shared
 * DownloadTaskManager whether that key is already present. If it is, the user is told by a toast
 * that the app is downloading. Otherwise a new DownloadTask is queued, a toast is shown and an
 * Event with code 36 is posted on the LocalEventBus. Any exception is caught and, if the Ad was
 * already read, shown as a failure toast.
 */
package com.fennelin.ps.lockscreen.service.data.recommend.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.util.DownloadTask;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.log.Logger;

/**
 * 开始下载推荐app的服务
 *
 */
public final class RecDLService extends Service {
	private final String logTag = RecDLService.class.getSimpleName();

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
	
	private void showToast(Object object) {
		Toast.makeText(this, object.toString(), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 接到intent后开启下载
	 */
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		Ad recommendApp = null;
		try {
			if (intent != null) {
				// 从intent中获取推荐的app
				recommendApp = (Ad) intent
						.getSerializableExtra("EXTRA_APP");
				Logger.log(logTag, "推荐下载服务接收到的app为=" + recommendApp);
				// Two package names with the same hashCode count as one task here. A missing Ad or
				// package name throws at this point and goes to the catch block with no toast,
				// because recommendApp or its name is null.
				int taskId = recommendApp.getPkgName().hashCode();
				// 看是否正在下载
				boolean isDownloading = DownloadTaskManager.getInstance().containsTask(taskId);
				Logger.log(logTag, "是否正在下载 = " + isDownloading);
				if (isDownloading) {
					showToast(recommendApp.getTitle() + "正在下载");
				} else {
					// 未下载则开启下载, 使用推荐app的包名的hashCode作为下载任务id
					DownloadTask personalApkloader = new DownloadTask(taskId, recommendApp.getDlUrl(), recommendApp.getLocalFile());
					DownloadTaskManager.getInstance().addTask(personalApkloader);

					showToast("开始下载" + recommendApp.getTitle());
					final Event taskRequest = new Event(36, null);
					LocalEventBus.getInstance().post(taskRequest);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (recommendApp != null) {
				showToast(recommendApp.getTitle() + "下载失败");
			}
		}
		// The return value is left to the base Service, so this service sets no restart behaviour
		// of its own.
		return super.onStartCommand(intent, flags, startId);
	}
}
