/*
 * Reports Wi-Fi signal level and connection state to one listener. register subscribes
 * WifiReceiver to RSSI and connectivity broadcasts and reports the current state at once. After
 * that, each broadcast calls notifyWifiState again.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class WifiMonitor {
    private Context context;
    BroadcastReceiver receiver;
    private WifiChangeListener listener;

    public WifiMonitor(Context context, WifiChangeListener listener) {
        this.receiver = new WifiReceiver(this);
        this.context = context;
        this.listener = listener;
    }

    /**
     * 注册
     */
    public final void register() {
        // Unregistering first avoids a second registration of the same receiver. The exception
        // Android throws for a receiver that was never registered is swallowed in unregister.
        unregister();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.RSSI_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.context.registerReceiver(this.receiver, filter);
        notifyWifiState();
    }

    public final void unregister() {
        try {
            if (this.receiver != null) {
                this.context.unregisterReceiver(this.receiver);
            }
        } catch (Exception e) {
        }
    }

    public final void notifyWifiState() {
        try {
            WifiInfo wifiInfo = ((WifiManager) this.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            boolean isConnected = false;
            int level = 0;
            // A non-null BSSID counts as connected, and the RSSI is mapped into 4 buckets, 0 to 3.
            // Otherwise the listener gets level 0 with connected false.
            if (wifiInfo.getBSSID() != null) {
                isConnected = true;
                level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
            }
            if (this.listener != null) {
                this.listener.onWifiChanged(level, isConnected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
