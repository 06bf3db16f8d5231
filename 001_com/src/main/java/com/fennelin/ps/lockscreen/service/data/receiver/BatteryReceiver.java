package com.fennelin.ps.lockscreen.service.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

/**
 * Handles battery broadcasts for BatteryMonitor by turning each change into a percentage string
 * and a charging flag stored on the monitor.
 */
final class BatteryReceiver extends BroadcastReceiver {
	final BatteryMonitor monitor;

	BatteryReceiver(final BatteryMonitor monitor) {
		super();
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		// Low and okay broadcasts are matched but ignored; only a change broadcast updates the
		// state.
		if (Intent.ACTION_BATTERY_OKAY.equals(action)
				|| Intent.ACTION_BATTERY_LOW.equals(action)) {
		} else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			Bundle bundle = intent.getExtras();
			int current = bundle.getInt(BatteryManager.EXTRA_LEVEL, 0);
			int total = bundle.getInt(BatteryManager.EXTRA_SCALE, 100);
			// This uses integer arithmetic: level 57 of scale 100 gives "57%", and level 3 of
			// scale 4 gives "75%". A missing scale defaults to 100.
			monitor.level = (current * 100) / total + "%";
			// 充电状态
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// A full battery also counts as charging.
			monitor.charging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
			if (monitor.listener != null) {
				monitor.listener.onBatteryChange(monitor.level,
						monitor.charging);
			}
		}
	}
}
