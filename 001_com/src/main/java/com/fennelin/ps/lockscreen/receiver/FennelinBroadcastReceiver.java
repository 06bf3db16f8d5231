/*
 * Base receiver whose subclasses supply their own IntentFilter; register binds this instance to
 * that filter, and unregister detaches it and only logs a failure, such as unregistering a
 * receiver that was never registered.
 */
package com.fennelin.ps.lockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class FennelinBroadcastReceiver extends BroadcastReceiver {

	protected abstract IntentFilter createIntentFilter();

	public final void register(Context context) {
		context.registerReceiver(this, createIntentFilter());
	}

	public final void unregister(Context context) {
		try {
			context.unregisterReceiver(this);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
