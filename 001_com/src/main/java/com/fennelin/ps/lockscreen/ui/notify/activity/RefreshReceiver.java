/*
 * On any received intent, starts a new NotifyLoadTask for its controller, reusing the controller's
 * hashCode as task id so that onDestroyCleanup can cancel it.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
	final NotifyListController controller;

	RefreshReceiver(final NotifyListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onReceive(final Context context,
			final Intent intent) {
		new NotifyLoadTask(this.controller.hashCode(), this.controller)
				.executeTask(new Integer[0]);
	}
}
