/*
 * Notifies a listener whenever the clock ticks or the date, time or time zone changes, through a
 * TimeReceiver registered on construction. The listener field is package-private so the receiver
 * can read it. release unregisters and then drops the listener and context.
 */
package com.fennelin.ps.lockscreen.service.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennelin.plugin.theme.container.service.TimeChangeListener;

/**
 * 时间监控器
 */
public final class TimeMonitor {
	private BroadcastReceiver receiver = new TimeReceiver(this);
	private Context context;
	TimeChangeListener listener;

	public TimeMonitor(final Context context) {
		super();
		this.context = context;
		register();
	}

	public final void register() {
		// Removing any earlier registration first stops a second register call from delivering
		// each broadcast twice; on first use the failing unregister is ignored.
		unregister();
		IntentFilter filter = new IntentFilter();
		// ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, as
		// this one is.
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		context.registerReceiver(receiver, filter);
	}

	public final void setListener(final TimeChangeListener listener) {
		this.listener = listener;
	}

	public final void unregister() {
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
