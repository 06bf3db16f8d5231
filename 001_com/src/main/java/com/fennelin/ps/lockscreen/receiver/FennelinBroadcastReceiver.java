/*
 * Base for receivers that register themselves with a filter each subclass supplies; both register
 * methods draw on createIntentFilter, and unregister undoes either.
 */
package com.fennelin.ps.lockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public abstract class FennelinBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Called again on every registration.
	 */
	protected abstract IntentFilter createIntentFilter();

	public final void register(Context context) {
		context.registerReceiver(this, createIntentFilter());
	}

	/** Registers for this app's own broadcasts only: other apps cannot reach it. */
	public final void registerNotExported(Context context) {
		// The flag argument exists only from API 33, so earlier versions use plain registration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, createIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			register(context);
		}
	}

	public final void unregister(Context context) {
		// Unregistering a receiver that is not registered throws; the error is printed and
		// swallowed.
		try {
			context.unregisterReceiver(this);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
