/*
 * Broadcast receiver for WifiMonitor that ignores the intent's contents and re-reads the current
 * Wi-Fi state on every broadcast it gets.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wifi广播捕获广播
 */
final class WifiReceiver extends BroadcastReceiver {

    final WifiMonitor monitor;

    WifiReceiver(WifiMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.monitor.notifyWifiState();
    }
}
