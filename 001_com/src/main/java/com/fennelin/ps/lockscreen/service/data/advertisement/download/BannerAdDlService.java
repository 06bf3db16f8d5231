/*
 * Service that receives a serialized Ad under EXTRA_APP. It queues an AdDownloadTask unless
 * DownloadTaskManager already holds a task for the same URL hash, and shows a toast for whichever
 * case occurred.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;

public final class BannerAdDlService extends Service {

    public final String tag = getClass().getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
	return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	Ad app = null;
	if (null != intent) {
	    try {
		app = (Ad) intent.getSerializableExtra("EXTRA_APP");
		// This is the same id AdDownloadTask derives, so a second request for the same URL is
		// detected.
		int taskId = app.getDlUrl().hashCode();
		DownloadTaskManager dlManager = DownloadTaskManager.getInstance();
		if (dlManager.containsTask(taskId)) {
		    showToast(app.getTitle() + "正在下载");
		} else {
		    AdDownloadTask task = new AdDownloadTask(app, null);
		    dlManager.addTask(task);
		    showToast("开始下载" + app.getTitle());
		    // Posted only when a new task has been queued.
		    Event event = new Event(36, null);
		    LocalEventBus.getInstance().post(event);
		}

	    } catch (Exception e) {
		e.printStackTrace();
		// A missing extra fails before app is set, so no toast appears. Exceptions from the
		// AdDownloadTask constructor show a failure toast.
		if (app != null) {
		    showToast(app.getTitle() + "下载失败");
		}
	    }
	}
	return super.onStartCommand(intent, flags, startId);
    }

    private void showToast(Object o) {
	Toast.makeText(this, o.toString(), Toast.LENGTH_SHORT).show();
    }
}
