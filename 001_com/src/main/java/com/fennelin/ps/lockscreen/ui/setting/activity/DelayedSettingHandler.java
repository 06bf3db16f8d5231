/*
 * Handler that, whenever it handles a message, opens PhoneCompatGuideAct from the stored activity;
 * the message itself is ignored.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class DelayedSettingHandler extends Handler {
	
	final Intent intent;
	final PhoneCompatSettingAct activity;
	
	DelayedSettingHandler(PhoneCompatSettingAct activity, Intent intent)
	{
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void handleMessage(Message msg) {
		Intent intent = new Intent(activity, PhoneCompatGuideAct.class);
		// Only the GUIDE_TITLE and GUIDE_TEXT extras of the intent given at construction are
		// copied; a missing extra is passed on as null.
		intent.putExtra("GUIDE_TITLE", this.intent.getStringExtra("GUIDE_TITLE"));
		intent.putExtra("GUIDE_TEXT", this.intent.getStringExtra("GUIDE_TEXT"));
		
		activity.startActivity(intent);
	}
}
