package com.fennelin.ps.lockscreen.ui.notify.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装接收器
 * 
 */
public class PackageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The result of the comparison is discarded, and a null action throws here.
		action.equals(Intent.ACTION_PACKAGE_ADDED);
	}
}
