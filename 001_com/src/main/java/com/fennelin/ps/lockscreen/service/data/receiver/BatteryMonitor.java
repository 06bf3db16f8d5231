/*
 * Keeps the latest battery level and charging state by registering a BatteryReceiver. The receiver
 * writes level and charging into this object and forwards them to the listener. Registration
 * starts in the constructor, and release unregisters before dropping the listener and context.
 */
package com.fennelin.ps.lockscreen.service.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.fennelin.plugin.theme.container.service.BatteryChangeListener;

public final class BatteryMonitor {
	private BroadcastReceiver receiver = new BatteryReceiver(this);
	private Context context;
	BatteryChangeListener listener;
	public String level;
	public boolean charging;

	public BatteryMonitor(final Context context) {
		super();
		this.context = context;
		register();
	}

	public final void register() {
		// Unregistering first stops a repeated register call from adding the receiver twice.
		unregister();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_BATTERY_OKAY);
		context.registerReceiver(receiver, filter);
	}

	public final void setListener(final BatteryChangeListener listener) {
		this.listener = listener;

		// Replays the last reading so a new listener does not wait for the next broadcast; level
		// stays null until the first change arrives.
		if (listener != null && !TextUtils.isEmpty(level)) {
			listener.onBatteryChange(level, charging);
		}
	}

	public final void unregister() {
		// unregisterReceiver throws when the receiver is not registered, as on the first register
		// call, and that exception is swallowed.
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
	}

	public final void clearListener() {
		listener = null;
	}

	public final void release() {
		listener = null;
		unregister();
		context = null;
	}
}
