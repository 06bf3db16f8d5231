/*
 * Notification listener service that filters posted notifications down to this app and the
 * packages NotifyManager detects, and forwards them to NotifyManager. Each package keeps a
 * descending list of post times and the last time forwarded. Only a notification newer than the
 * last time forwarded is passed on. Removals do not edit that state directly. They set a flag and
 * schedule a delayed RefreshHandler pass, which reads the active notifications again and replays
 * each one through handleNotification with update false. onCreate must run before onBind and the
 * callbacks, because it creates the receiver and the handler they use.
 */
package com.fennelin.ps.lockscreen.ui.notify.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.fennelin.ps.lockscreen.ui.notify.helper.NotifyLog;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class NotificationServiceListener extends NotificationListenerService {

	final String logTag = getClass().getSimpleName();
	private RefreshHandler refreshHandler;
	private ClearReceiver clearReceiver;

	/**
	 * Per package, every valid post time seen so far, kept sorted newest first.
	 */
	private Map<String, List<Long>> postTimesByPackage = new HashMap<String, List<Long>>();
	/**
	 * Per package, the post time of the last notification forwarded to NotifyManager.
	 */
	private Map<String, Long> lastTimeByPackage = new HashMap<String, Long>();

	@Override
	public void onCreate() {
		super.onCreate();
		NotifyLog.log(logTag + "..........onCreate");
		clearReceiver = new ClearReceiver(this);
		clearReceiver.register();
		refreshHandler = new RefreshHandler(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NotifyLog.log(logTag + "..........onDestroy");
		if (clearReceiver != null) {
			clearReceiver.unregister();
		}
		if (refreshHandler != null) {
			refreshHandler.removeCallbacks();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		NotifyLog.log(logTag + "..........onBind");
		// A full refresh is scheduled on bind, so notifications that already exist are also
		// forwarded.
		refreshHandler.scheduleRefresh();
		return super.onBind(intent);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		if (sbn == null || sbn.getNotification() == null) {
			return;
		}
		NotifyLog.log(logTag + "..........onNotificationPosted..id=" + sbn.getId() + ",sbn=" + sbn);
		String pkg = sbn.getPackageName();
		NotifyManager manager = NotifyManager.getInstance();
		List<String> detectPkgs = manager.getDetectPkgs();
		// Phone notifications are reported as missed calls only, and never go into the time
		// tracking.
		if (pkg.equals("com.android.phone")) {
			if (detectPkgs.contains(pkg)) {
				manager.onPhoneMissed(pkg, sbn.getNotification());
			}
		} else if (pkg.equals(getPackageName()) || detectPkgs.contains(pkg)) {
			handleNotification(sbn, true);
			if (pkg.equals("com.android.mms")) {
				notificationRemoved = false;
			}
		}
	}

	/**
	 * Set on any removal and cleared when an mms notification is posted. RefreshHandler reads it
	 * to decide whether to empty NotifyManager's mmsNotifies.
	 */
	boolean notificationRemoved = false;

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		NotifyLog.log(logTag + "..........onNotificationRemoved..id=" + sbn.getId() + ",sbn=" + sbn);
		notificationRemoved = true;
		// The handler cancels any pending refresh first, so a burst of removals leads to one pass
		// 500 ms after the last removal.
		refreshHandler.scheduleRefresh();
	}

	/**
	 * @param update true = 单独更新当前sbn对象
	 */
	final void handleNotification(StatusBarNotification sbn, boolean update) {
		boolean isValidate = false;
		String pkg;
		long newTime;

		try {
			if (sbn != null) {
				// This package is accepted even when ongoing or not clearable. Every other package
				// must have a notification that is clearable and not ongoing.
				if ("com.tencent.qqlite".equals(sbn.getPackageName())) {
					isValidate = sbn.getNotification() != null;
				} else {
					isValidate = sbn.getNotification() != null && sbn.isClearable() && !sbn.isOngoing();
				}
			}
			if (!isValidate) {
				return;
			}
			long postTime = sbn.getPostTime();
			pkg = sbn.getPackageName();
			List<Long> times = postTimesByPackage.get(pkg);
			if (times == null) {
				times = new ArrayList<Long>();
				postTimesByPackage.put(pkg, times);
			}
			// postTime is a long, so this resolves to remove(Object) rather than remove(int). It
			// drops an equal earlier entry, so each time is stored once.
			times.remove(postTime);
			times.add(postTime);
			Collections.sort(times, new ListenerTimeComparator(this));
			long lastTime = 0;
			if (lastTimeByPackage.containsKey(pkg)) {
				lastTime = lastTimeByPackage.get(pkg);
			}
			// Example: stored [300, 100] and a new post at 200 sort to [300, 200, 100], so newTime
			// is 300 whatever postTime was.
			newTime = times.get(0);

			NotifyLog.log(logTag + "..lastTime=" + lastTime + ",newTime=" + newTime + ",sbn=" + sbn);
			if (update) {
				// With update true, forwarding needs the newest known time to beat the last one
				// forwarded. With lastTime 300, a post at 200 still gives newTime 300 and is
				// dropped.
				if (newTime > lastTime) {
					NotifyManager.getInstance().onNotificationPosted(this, sbn);
					lastTimeByPackage.put(pkg, newTime);
				}
				return;
			}

			// On the refresh path the notification's own time is compared with >=, so replaying
			// the same notification at time 300 after lastTime 300 forwards it again.
			if (postTime >= lastTime) {
				NotifyManager.getInstance().onNotificationPosted(this, sbn);
				lastTimeByPackage.put(pkg, postTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
