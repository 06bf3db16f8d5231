/*
 * Finishes the activity if it stays resumed for five minutes: onResume restarts the countdown and
 * onPause cancels it.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫描页在前台停留5分钟没有结果时关闭，以免一直占用相机
 */
final class ScanInactivityTimer implements Runnable {

	/**
	 * 5 × 60 × 1000 = 300,000 ms.
	 */
	private static final long INACTIVITY_DELAY = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler();

	ScanInactivityTimer(Activity activity) {
		this.activity = activity;
	}

	void onResume(Activity activity) {
		// Removing first means repeated resumes leave at most one pending finish.
		handler.removeCallbacks(this);
		handler.postDelayed(this, INACTIVITY_DELAY);
	}

	void onPause(Activity activity) {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.finish();
	}
}
