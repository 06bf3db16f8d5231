/*
 * Lets any component close one activity by class name. sendExitBroadcast sends an app-only
 * broadcast carrying the target's name, and each registered receiver compares that name with its
 * own activity's class.
 */
package com.fennelin.ps.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 结束指定页面的广播：只有类名与广播中一致的页面结束自己，
 * 可以从服务（也可以在别的进程）发出
 */
public class ActExitReceiver extends BroadcastReceiver {

	private static final String ACTION = "com.fennelin.ps.action.EXIT_ACTIVITY";

	private final Activity activity;

	public ActExitReceiver(Activity activity) {
		this.activity = activity;
	}

	public static void sendExitBroadcast(Class<? extends Activity> target, Context context) {
		Intent intent = new Intent(ACTION);
		// Setting the package keeps the broadcast inside this app.
		intent.setPackage(context.getPackageName());
		intent.putExtra("target", target.getName());
		context.sendBroadcast(intent);
	}

	public void register() {
		IntentFilter filter = new IntentFilter(ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On API 33 and later the flag is passed, so other apps cannot send this action to the
			// receiver.
			activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(this, filter);
		}
	}

	public void unregister() {
		try {
			// unregisterReceiver throws when the receiver is not registered; that is ignored, so
			// calling unregister twice is harmless.
			activity.unregisterReceiver(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.getClass().getName().equals(intent.getStringExtra("target"))) {
			activity.finish();
		}
	}
}
