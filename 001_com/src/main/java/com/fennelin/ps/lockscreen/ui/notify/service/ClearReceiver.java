/*
 * Listens for two in-app broadcast actions and turns them into calls on the
 * NotificationServiceListener that owns it. One clears every notification, and the other clears
 * one notification described by a serialized NotifyInfo extra. The service calls register in
 * onCreate and unregister in onDestroy.
 */
package com.fennelin.ps.lockscreen.ui.notify.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.fennelin.ps.lockscreen.ui.notify.model.NotifyInfo;

final class ClearReceiver extends BroadcastReceiver {

	final NotificationServiceListener listener;

	ClearReceiver(NotificationServiceListener listener) {
		this.listener = listener;
	}

	final void register() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fennelin.ps.action.notify.clearAll");
		intentFilter.addAction("com.fennelin.ps.action.notify.clearId");
		// From API 33 a receiver registered at runtime must declare its export state, so this one
		// is marked not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			listener.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			listener.registerReceiver(this, intentFilter);
		}
	}

	final void unregister() {
		// Unregistering a receiver that is not registered throws, so a failure is only printed and
		// does not stop teardown.
		try {
			listener.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.fennelin.ps.action.notify.clearAll".equals(action)) {
			listener.cancelAllNotifications();
		} else if ("com.fennelin.ps.action.notify.clearId".equals(action)) {
			try {
				// A missing or wrong-typed extra throws here or on the field access, and the catch
				// turns that into a no-op.
				NotifyInfo info = (NotifyInfo) intent.getSerializableExtra("KEY_NOTIFY");
				listener.cancelNotification(info.pkg, info.tag, info.id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
