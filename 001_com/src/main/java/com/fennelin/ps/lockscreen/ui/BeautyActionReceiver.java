/*
 * Passes the "beauty_action" broadcast's user content and id on to the activity's theme view.
 * Broadcasts with empty content are dropped, and so are broadcasts that arrive while there is no
 * theme view.
 */
package com.fennelin.ps.lockscreen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

final class BeautyActionReceiver extends BroadcastReceiver{
		
		final LockScreenAct activity;
		
		BeautyActionReceiver(LockScreenAct act){
			this.activity=act;
		}
		private String action = "beauty_action";

		public void register() {
			// register drops any earlier registration first, so calling it twice still leaves one
			// registration. unregister swallows the exception that unregisterReceiver throws when
			// nothing is registered.
			unregister();
			activity.registerReceiver(this, new IntentFilter(action));
		}

		public void unregister() {
			try {
				activity.unregisterReceiver(this);
			} catch (Exception e) {
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && action.equals(intent.getAction())) {
				String userContent = intent.getStringExtra("usercontent");
				int id = intent.getIntExtra("id", 0);
				if (!TextUtils.isEmpty(userContent) && activity.themeView != null) {
					activity.themeView.refreshBeautyContent(userContent,id);
				}
			}
		}

	}
