/*
 * Pauses the theme view's animation when the notify_canvas_pause broadcast arrives. LockScreenAct
 * creates and registers this receiver in initContent and unregisters it in onDestroy. unregister
 * swallows the exception that is thrown if the receiver was never registered. Any other action is
 * ignored.
 */
package com.fennelin.ps.lockscreen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 接收挂起主题渲染动画的广播
 *
 */
final class CanvasPauseReceiver extends BroadcastReceiver {
	
	CanvasPauseReceiver(LockScreenAct act){
		this.activity=act;
	}
	
	final LockScreenAct activity;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.fennelin.ps.lockscreen100.notify_canvas_pause".equals(action)) {
			if (activity.themeView != null) {
				activity.themeView.pause();
			}
		}
	}
	
	void register(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fennelin.ps.lockscreen100.notify_canvas_pause");
		activity.registerReceiver(this, filter);
	}
	
	void unregister(){
		try {
			activity.unregisterReceiver(this);
		} catch (Exception e) {
		}
	}
	
}
