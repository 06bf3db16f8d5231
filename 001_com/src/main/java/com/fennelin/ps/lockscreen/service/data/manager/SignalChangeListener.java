/*
 * Receives each signal strength reading produced by SignalMonitor's phone state listener.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.ps.lockscreen.util.FennelinSignalStrength;

/**
 * 信号回调接口
 */
public interface SignalChangeListener {
    void onSignalChanged(FennelinSignalStrength strength);
}
