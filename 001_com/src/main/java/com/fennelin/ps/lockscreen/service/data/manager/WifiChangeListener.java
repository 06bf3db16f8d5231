/*
 * Receives the Wi-Fi level, 0 to 3, and the connection state from WifiMonitor.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

public interface WifiChangeListener {
    void onWifiChanged(int level, boolean isConnected);
}
