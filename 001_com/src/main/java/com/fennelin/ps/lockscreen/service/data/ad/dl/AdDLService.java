/*
 * Starts banner ad downloads in a background service. AdDLMonitor is registered in onCreate and
 * unregistered in onDestroy. It listens for the AD_DL broadcast and forwards the serialized
 * BannerAd under the key "dl_extra" to the service through startService, so every request ends in
 * onStartCommand. There the hashCode of the download URL is checked against DownloadTaskManager: a
 * running task only shows a toast, otherwise a new banner task is queued through AdManager.
 */
package com.fennelin.ps.lockscreen.service.data.ad.dl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

import com.fennelin.ps.lockscreen.receiver.FennelinBroadcastReceiver;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdManager;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.BannerAd;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;
import com.fennelin.util.log.Logger;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;

public final class AdDLService extends Service {
	private AdDLMonitor monitor;

	public AdDLService() {
		// The monitor gets the service itself so it can call startService on it when a broadcast
		// arrives.
		monitor = new AdDLMonitor(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.log(AdManager.TAG, "DLService服务启动");
		monitor.registerNotExported(this);
	}

	@Override
	public void onDestroy() {
		Logger.log(AdManager.TAG, "DLService服务停止");
		monitor.unregister(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service with a null intent, so a missing
		// intent or extra is ignored.
		if (intent != null && intent.getSerializableExtra("dl_extra") != null) {
			BannerAd ad = (BannerAd) intent.getSerializableExtra("dl_extra");
			try {
				// A second request with the same URL hashCode only shows the toast and queues
				// nothing.
				if (DownloadTaskManager.getInstance().containsTask(ad.getDlUrl().hashCode())) {
					Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
				} else {
					AdManager.getInstance();
					AdManager.downloadBanner(ad);
					Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return START_STICKY;
	}

	/**
	 * 广告下载监视器
	 * 
	 * 
	 */
	public static final class AdDLMonitor extends FennelinBroadcastReceiver {
		final AdDLService service;

		public AdDLMonitor(AdDLService service) {
			this.service = service;
		}

		@Override
		protected IntentFilter createIntentFilter() {
			return new IntentFilter("com.fennelin.ps.lockscreen.AD_DL");
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log(AdManager.TAG, "DLMonitor检测到下载");

			if (intent != null && intent.getSerializableExtra("dl_extra") != null) {
				// dl_extra 是一个BannerAd，转交给AdDLService下载
				Intent baseIntent = new Intent(context, AdDLService.class);
				baseIntent.putExtra("dl_extra", intent.getSerializableExtra("dl_extra"));
				service.startService(baseIntent);
			}
		}
	}
}
