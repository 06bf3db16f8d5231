/*
 * Handler that starts the stored Intent from the stored Context whenever any message arrives; the
 * message's what value and contents are ignored.
 */
package com.fennelin.ps.lockscreen.ui.notify.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class DelayedStarter extends Handler {
	final Context context;
	final Intent intent;
	
	DelayedStarter(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.context.startActivity(intent);
	}
}
