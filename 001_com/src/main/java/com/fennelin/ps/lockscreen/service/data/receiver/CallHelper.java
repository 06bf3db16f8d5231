/*
 * Opens the phone dialer after resetting the missed-call count and sending a refresh broadcast. It
 * also lets an instance drop its listener and context and cancel its tasks.
 */
package com.fennelin.ps.lockscreen.service.data.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fennelin.plugin.theme.container.service.MissedCallListener;
import com.fennelin.ps.helper.TaskRegistry;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;

/**
 * 打电话
 */
public final class CallHelper {
	private Context context;
	private MissedCallListener listener;

	public static void callDialer(final Context context) {
		NotifyManager.getInstance().resetMissedCount();
		NotifyManager.sendRefreshBroadcast();
		try {
			Intent intent = new Intent();
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			// On devices of the huawei brand, ACTION_DIAL goes to an explicit contacts dialer
			// component; other devices use ACTION_CALL_BUTTON. If the activity fails to start, the
			// error is only printed.
			if (Build.BRAND.toLowerCase().equals("huawei")) {
				intent.setAction(Intent.ACTION_DIAL);
				intent.setClassName("com.android.contacts",
						"com.android.contacts.DialtactsActivity");
			} else {
				intent.setAction(Intent.ACTION_CALL_BUTTON);
			}

			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void clearListener() {
		listener = null;
	}

	public final void release() {
		listener = null;
		context = null;
		// Cancels the tasks that TaskRegistry holds under this instance's hashCode.
		TaskRegistry.getInstance().cancelTasksById(hashCode());
	}

}
