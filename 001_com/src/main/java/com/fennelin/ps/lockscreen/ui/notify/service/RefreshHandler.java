/*
 * Handler that batches refresh requests from NotificationServiceListener into one delayed pass.
 * The pass rebuilds NotifyManager's notification state from the currently active notifications. It
 * clears the map and list, then replays each relevant notification through the listener's
 * handleNotification. It resets the missed-call count when no phone notification remains, and
 * sends a refresh broadcast when needed.
 */
package com.fennelin.ps.lockscreen.ui.notify.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.service.notification.StatusBarNotification;

import com.fennelin.ps.lockscreen.ui.notify.helper.NotifyLog;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;

import java.util.List;

@SuppressLint("HandlerLeak")
final class RefreshHandler extends Handler {

	/**
	 * A request only runs after 500 ms with no newer request, because each schedule replaces the
	 * pending message.
	 */
	private final long delayMillis = 500;
	final NotificationServiceListener listener;

	RefreshHandler(NotificationServiceListener notificationServiceListener) {
		listener = notificationServiceListener;
	}

	public final void scheduleRefresh() {
		removeCallbacks();
		sendEmptyMessageDelayed(1, delayMillis);
	}

	public final void removeCallbacks() {
		removeMessages(1);
	}

	@Override
	public final void handleMessage(Message message) {
		NotifyLog.log(listener.logTag + "..............getActiveNotifics...........START");
		try {
			StatusBarNotification[] sbns = listener.getActiveNotifications();
			NotifyManager manager = NotifyManager.getInstance();
			// Both collections are emptied before the replay. Entries come back only through
			// handleNotification, for notifications that are still active.
			manager.notifyMap.clear();
			manager.getNotifies().clear();
			if (sbns != null && sbns.length > 0) {
				List<String> detectPkgs = manager.getDetectPkgs();
				boolean hasPhone = false;
				for (StatusBarNotification sbn : sbns) {
					if (sbn == null) {
						continue;
					}
					String pkg = sbn.getPackageName();
					if ("com.android.phone".equals(pkg)) {
						// Phone notifications are only counted here. They are not replayed, so any
						// NotifyManager state for them stays as it is.
						hasPhone = true;
					} else if ("android".equals(pkg)) {
						if (listener.notificationRemoved) {
							// 只有通知移除时，才清除短信列表
							manager.mmsNotifies.clear();
						}
					} else if (pkg.equals(listener.getPackageName()) || detectPkgs.contains(pkg)) {
						// For mms or browser notifications, mmsNotifies is emptied only after a
						// removal. A refresh caused by binding keeps the list.
						if (pkg.equals("com.android.mms") || "com.android.browser".equals(pkg)) {
							// 只有在通知被移除的情况下才清空短信列表
							if (listener.notificationRemoved) {
								manager.mmsNotifies.clear();
							}
						}
						// Passing false uses the per-notification time check. This can forward
						// notifications whose post time equals the stored last time.
						listener.handleNotification(sbn, false);
					}
				}
				if (!hasPhone) {
					NotifyManager.getInstance().resetMissedCount();
				}
				// The broadcast is sent here only when nothing was rebuilt or a phone notification
				// exists. Other cases are left to whatever handleNotification triggered.
				if (manager.getNotifies().isEmpty() || hasPhone) {
					NotifyManager.sendRefreshBroadcast();
				}
			} else {
				// No active notifications at all: mms entries and the missed count are cleared,
				// and a refresh is always broadcast.
				manager.mmsNotifies.clear();
				manager.resetMissedCount();
				NotifyManager.sendRefreshBroadcast();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		NotifyLog.log(listener.logTag + "..............getActiveNotifics...........END");
	}
}
