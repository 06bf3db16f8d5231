/*
 * Broadcast receiver tied to one LockRemoveAppAct. Whatever broadcast arrives, it calls that
 * activity's refreshApps to reload the app list.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AppChangeReceiver extends BroadcastReceiver {
	final LockRemoveAppAct activity;
	private AppChangeReceiver(LockRemoveAppAct ctx) {
		this.activity = ctx;
	}

	/**
	 * The byte argument is ignored, and this constructor only forwards to the private one.
	 */
	AppChangeReceiver(LockRemoveAppAct ctx, byte marker) {
		this(ctx);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.refreshApps();
	}
}
