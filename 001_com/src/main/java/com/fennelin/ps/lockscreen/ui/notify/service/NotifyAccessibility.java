/*
 * Accessibility service that catches notification-state events on Android versions before 4.3 and
 * forwards notifications from this app and detected packages to NotifyManager. It keeps
 * per-package lists of times, like the listener service, but the time check does not gate
 * forwarding: it only advances the stored last time. From 4.3 on, events are logged and ignored
 * here.
 */
package com.fennelin.ps.lockscreen.ui.notify.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.fennelin.ps.lockscreen.ui.notify.helper.NotifyLog;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotifyAccessibility extends AccessibilityService {

	private final String logTag = getClass().getSimpleName();

	private Map<String, List<Long>> postTimesByPackage = new HashMap<String, List<Long>>();
	private Map<String, Long> lastTimeByPackage = new HashMap<String, Long>();

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		NotifyLog.log(logTag + "..........onServiceConnected");
		// Before API 14 the service configuration is set in code: only notification-state events,
		// with a 100 ms notification timeout.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			AccessibilityServiceInfo info = new AccessibilityServiceInfo();
			info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;// 监听的通知类型
			info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;// 反馈给用户的类型
			info.flags = AccessibilityServiceInfo.DEFAULT;
			info.notificationTimeout = 100;
			setServiceInfo(info);
		}
	}

	@Override
	public void onInterrupt() {
		NotifyLog.log(logTag + "..........onInterrupt");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NotifyLog.log(logTag + "..........onDestroy");
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		NotifyLog.log(logTag + "..........onAccessibilityEvent=" + event.toString());
		// This branch is empty, so on API 18 and above every event stops after the log line.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		} else {
			String pkg = event.getPackageName().toString();
			String cls = event.getClassName().toString();
			// Toast events from this app's own package are skipped, found by the class name
			// containing Toast$TN after its first character.
			if (pkg.equals(getPackageName()) && !TextUtils.isEmpty(cls) && cls.indexOf("Toast$TN") > 0) {
				return;
			}
			Parcelable parcelData = event.getParcelableData();
			if (parcelData != null && parcelData instanceof Notification) {
				Notification notification = (Notification) parcelData;
				// True whenever the ongoing flag is clear. The auto-cancel flag is never read.
				boolean autoCancel = (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0;
				boolean notificationType = event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
				NotifyLog.log(logTag + ",autoCancel=" + autoCancel + ",notificationType=" + notificationType + ".......notification=" + notification);
				if (autoCancel && notificationType) {
					List<String> detectPkgs = NotifyManager.getInstance().getDetectPkgs();
					if (pkg.equals(getPackageName()) || detectPkgs.contains(pkg)) {
						// The notification's when field stands in for the post time used by the
						// listener service.
						long postTime = notification.when;
						List<Long> times = postTimesByPackage.get(pkg);
						if (times == null) {
							times = new ArrayList<Long>();
							postTimesByPackage.put(pkg, times);
						}
						// The long argument boxes to Long, so remove(Object) drops an equal
						// earlier time before it is added back and the list is sorted newest
						// first.
						times.remove(postTime);
						times.add(postTime);
						Collections.sort(times, new AccessibilityTimeComparator(this));
						long lastTime = 0;
						if (lastTimeByPackage.containsKey(pkg)) {
							lastTime = lastTimeByPackage.get(pkg);
						}
						long newTime = times.get(0);
						NotifyLog.log("lastTime=" + lastTime + ",newTime=" + newTime);
						// The last time only ever moves forward, but the call below runs whether
						// or not it did.
						if (newTime > lastTime) {
							lastTimeByPackage.put(pkg, newTime);
						}
						NotifyManager.getInstance().onNotificationPosted(this, pkg.toString(), notification);
					} else {
						// Any package that is neither this app nor in the detect list goes to
						// onPhoneMissed.
						NotifyManager.getInstance().onPhoneMissed(pkg, notification);
					}
				}
			}
		}
	}
}
