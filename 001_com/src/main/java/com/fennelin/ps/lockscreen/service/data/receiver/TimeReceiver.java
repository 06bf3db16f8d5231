/*
 * Forwards every time broadcast to the monitor's current listener without checking the action, and
 * does nothing while no listener is set.
 */
package com.fennelin.ps.lockscreen.service.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TimeReceiver extends BroadcastReceiver {
	final TimeMonitor monitor;

	TimeReceiver(final TimeMonitor monitor) {
		super();
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (monitor.listener != null) {
			monitor.listener.onTimeChange();
		}
	}
}
