/*
 * Short-lived service that performs one action per start intent and then stops itself: clearing a
 * named theme preference store, updating ad records after a package install, or queuing an APK
 * download. On an install, matching list ads and banner ads are each marked INSTALLED in
 * AdDatabase and their local files deleted. Only a list-ad match also posts a local event and
 * supplies the sign for the install log. Downloads are de-duplicated through DownloadTaskManager,
 * keyed by the URL's hashCode.
 */
package com.fennelin.ps.lockscreen.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennelin.plugin.theme.container.db.ThemePluginSP;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdManager;
import com.fennelin.ps.lockscreen.service.data.advertisement.database.AdDatabase;
import com.fennelin.ps.lockscreen.service.data.response.ad.Log;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad.AppStatus;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.BannerAd;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.digest.Md5Hasher;
import com.fennelin.util.file.FileUtil;
import com.fennelin.util.log.Logger;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;

import java.io.File;

/***
 * 整个app运行期间,不会常驻的任务交由此服务处理,处理完后停止服务
 * 
 * 
 */

public final class TransientTaskService extends Service {

	private final String tag = getClass().getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (action.equals("TASK_CLEAR_THEME_SP")) {
				// 清除主题sp缓存数据
				String spName = intent.getStringExtra("clear_theme_sp_name");
				if (!TextUtils.isEmpty(spName)) {
					Logger.log(tag, " 清除 " + spName + " 的数据 ");
					ThemePluginSP.clearSp(this, spName);
				}
			} else if (action.equals("TASK_PACKAGE_INSTALL")) {
				// 收到有新应用安装的广播
				String packageName = intent
						.getStringExtra("package_name");
				Logger.log(tag, "TransientTaskService package install = "
						+ packageName + " intent = " + intent);
				AdDatabase db = AdDatabase.getInstance();
				boolean listAdContain = db.isUninstalled(packageName);
				boolean bannerAdContain = db.isBannerUninstalled(packageName);
				Logger.log(tag, "列表广告数据库包含=" + listAdContain + " Banner广告数据库包含="
						+ bannerAdContain);
				// 如果列表广告数据库里包含该记录
				String sign = "";
				if (listAdContain) {
					Ad ad = db.findAd(packageName);
					sign = ad.getSign();
					ad.setStatus(AppStatus.INSTALLED);
					db.updateAppStatus(ad);
					// The downloaded package file is no longer needed once the app is installed.
					FileUtil.deleteFile(ad.getLocalFile());
					ad.markInstall();

					// 发布应用安装的消息
					Event event = new Event(
							35, packageName);
					LocalEventBus.getInstance().post(event);
				}
				// 如果Banner广告数据库里包含该记录
				if (bannerAdContain) {
					BannerAd bAd = db.findBannerAd(packageName);
					bAd.setStatus(AppStatus.INSTALLED);
					db.updateBannerStatus(bAd);
					FileUtil.deleteFile(bAd.getLocalFile());
				}
				// One log is reported per install, even when both the list and banner tables
				// matched.
				if (listAdContain || bannerAdContain) {
					// 记录安装完成的log
					Log log = new Log(packageName, 1, true, sign);
					AdManager.getInstance().reportLogs(log);
				}
			} else if (action.equals("TASK_BANNER_APP_DOWNLOAD")) {
				// 开启应用下载任务
				String info = intent.getStringExtra("app_info");
				String url = intent.getStringExtra("app_dl_url");
				DownloadTaskManager manager = DownloadTaskManager.getInstance();
				// The URL's hashCode is the task id, so a second request for the same URL only
				// shows the already-downloading toast.
				if (!manager.containsTask(url.hashCode())) {
					// Naming the file after the MD5 of the URL gives each URL a fixed path, so the
					// same URL always maps to the same file in the app's external downloads
					// directory.
					String fileName = Md5Hasher.computeMd5(url.getBytes());
					File path = getApplicationContext().getExternalFilesDir(
							Environment.DIRECTORY_DOWNLOADS);
					File apk = new File(path, fileName + ".apk");
					// A leftover file at that path is removed so the new download begins from an
					// empty file.
					if (apk.exists()) {
						apk.delete();
					}
					try {
						manager.addTask(new ApkDownloadTask(this, url.hashCode(), url, apk, info));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This toast is shown whether or not creating the task succeeded.
					Toast.makeText(getApplicationContext(), "开始下载 " + info,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), info + " 正在下载",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		// stopSelf runs after every start, including a null intent or an unrecognised action, so
		// the service never stays running between tasks.
		this.stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}



}
