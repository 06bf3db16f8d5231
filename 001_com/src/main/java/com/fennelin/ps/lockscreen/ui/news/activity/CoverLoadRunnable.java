/*
 * Runs on the worker thread started by ThemeNewsActivity. It only queues message 0, carrying the
 * cover URL, on the activity's main-thread handler, to be delivered one second later.
 */
package com.fennelin.ps.lockscreen.ui.news.activity;

import android.os.Message;

final class CoverLoadRunnable implements Runnable {
	final ThemeNewsActivity activity;
	final String coverUrl;

	CoverLoadRunnable(ThemeNewsActivity activity, String coverUrl) {
		this.activity = activity;
		this.coverUrl = coverUrl;
	}

	@Override
	public final void run() {
		Message msg = activity.handler.obtainMessage(0, coverUrl);
		activity.handler.sendMessageDelayed(msg, 1000L);
	}
}
