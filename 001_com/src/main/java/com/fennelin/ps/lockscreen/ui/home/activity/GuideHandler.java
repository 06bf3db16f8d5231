/*
 * Handler whose every message, whatever its contents, starts LockHomeGuide with the stored action
 * set on the intent, launched from the stored context.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class GuideHandler extends Handler {
	final LockHomeKeyAct act;
	final String action;
	final Context context;

	GuideHandler(LockHomeKeyAct act, String action, Context context) {
		this.act = act;
		this.action = action;
		this.context = context;
	}

	/**
	 * The message is ignored; only its arrival matters.
	 */
	public void handleMessage(Message message) {
		Intent intent = new Intent();
		intent.setAction(this.action);
		intent.setClass(this.context, LockHomeGuide.class);
		this.context.startActivity(intent);
	}
}
