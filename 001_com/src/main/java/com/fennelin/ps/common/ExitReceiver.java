/*
 * Finishes its activity when an exit broadcast arrives on the app-local broadcast manager, but
 * only if that broadcast was sent after this receiver was built. The constructor both registers
 * the receiver and records the creation time that onReceive compares against.
 */
package com.fennelin.ps.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 各个activity使用广播退出应用，广播收到后，直接结束当前的activity
 * 只响应在接收器创建之后发出的退出广播。
 */
public class ExitReceiver extends BroadcastReceiver {

    LocalBroadcastManager broadcastManager;
    Activity activity;
    private long startTime;


    public ExitReceiver(Activity activity) {
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        this.activity = activity;
        IntentFilter filter = new IntentFilter("com.easout.intent.action.EXIT");
        broadcastManager.registerReceiver(this, filter);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.easout.intent.action.EXIT".equals(action)) {
            // A broadcast without sendTime counts as sent now, so it finishes the activity unless
            // it lands in the same millisecond as creation. For example, with startTime 5000, a
            // sendTime of 4999 is ignored and 5001 finishes.
            long sendTime = intent.getLongExtra("sendTime", System.currentTimeMillis());
            if (sendTime > startTime) {
                activity.finish();
            }
        }
    }
}
