/*
 * Clears the shared NotifyManager message list when the clearMessage broadcast arrives. From
 * Android 13 on, register passes RECEIVER_NOT_EXPORTED, so other apps cannot deliver this action
 * to it. Earlier releases fall back to the plain registerReceiver call.
 */
package com.fennelin.ps.lockscreen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;

final class ClearMessageReceiver extends BroadcastReceiver {
	
	final LockScreenAct activity;
	private String action = "com.fennelin.ps.action.notify.clearMessage";
	
	ClearMessageReceiver(LockScreenAct act){
		this.activity=act;
	}
	
	void register(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(action);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(this,filter);
		}
	}
	
	public void unregister() {
		// Unregistering when not registered throws. That exception is only printed, so onDestroy
		// still continues.
		try {
			activity.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && action.equals(intent.getAction())) {
			NotifyManager.getInstance().clearMessages();
		}
	}

}
