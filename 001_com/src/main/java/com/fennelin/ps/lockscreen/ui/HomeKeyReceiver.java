/*
 * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS. LockScreenAct registers this receiver in onResume and
 * drops it in onPause, so it acts only while the lock screen is resumed. The "reason" extra picks
 * the response. For the recent-apps panel it moves the activity's task back to the front and sends
 * its own close broadcast. For the home key it starts LockScreenAct again, but only if this app's
 * package is what resolves as the home activity. An empty reason does nothing, and the other
 * branches are empty.
 */
package com.fennelin.ps.lockscreen.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.fennelin.util.log.Logger;

@SuppressLint("NewApi")
final class HomeKeyReceiver extends BroadcastReceiver {
	
	final LockScreenAct activity;
	private final String reasonKey = "reason";
	private final String recentAppsReason = "recentapps";
	private final String homeKeyReason = "homekey";
	private final String globalActionsReason = "globalactions";
	private final String lockReason = "lock";
	
	HomeKeyReceiver(LockScreenAct act){
		this.activity=act;
	}
	
	public final void unregister(){
		// 注销广播
		try {
			activity.unregisterReceiver(this);
		} catch (final Exception e) {
		}
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			// 得到关闭系统对话框的原因
			final String reason = intent.getStringExtra(reasonKey);
			Logger.log(activity.logTag, "HomeKeyListener....reason=" + reason);
			if (!TextUtils.isEmpty(reason)) {
				if (reason.equals(recentAppsReason)) {
					// 最近任务键：把锁屏页所在任务移回前台
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
						final ActivityManager am = (ActivityManager) activity
								.getSystemService(Context.ACTIVITY_SERVICE);
						am.moveTaskToFront(activity.getTaskId(),
								ActivityManager.MOVE_TASK_NO_USER_ACTION);
					}

					// 发送消息，关闭最近使用面板
					final Intent closeIntent = new Intent(
							Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
					// This fresh close broadcast carries no reason extra. When it comes back to
					// this receiver, the empty-reason check stops it, so it cannot loop.
					activity.sendBroadcast(closeIntent);
				} else if (homeKeyReason.equals(reason)) {
					final Intent intentHome = new Intent();
					intentHome.setAction(Intent.ACTION_MAIN)
					        .addCategory(Intent.CATEGORY_HOME)
					        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// resolveActivity with no flags returns the activity chosen for HOME, or null.
					// If another launcher handles home, the press is left alone.
					ResolveInfo info = activity.getPackageManager().resolveActivity(
							intentHome, 0);
					if (info != null && info.activityInfo != null) {
						String packageName = info.activityInfo.packageName;
						if (activity.getPackageName().equals(packageName)) {
							activity.startNewActivity(LockScreenAct.class);
						}
					}

				} else if (globalActionsReason.equals(action)) {
				} else if (lockReason.equals(action)) {
				}
			}
		}
	}

}
