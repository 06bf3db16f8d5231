/*
 * Shows a short toast unless the previous one was shown 2500 ms ago or less. Suppressed messages
 * are dropped, not queued, and all callers share one timestamp.
 */
package com.fennelin.util.log;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

//	上次显示提示的时间
	private static long lastToastTime;
//	最小显示间隔
	private static long minInterval = 2500;

	public static void showToast(Context ctx, CharSequence message) {
		boolean shouldToast = false;
		if (lastToastTime == 0 
				|| System.currentTimeMillis() - lastToastTime > minInterval) {
			shouldToast = true;
			lastToastTime = System.currentTimeMillis();
		}
		if (shouldToast) {
			Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
		}
	}
}
