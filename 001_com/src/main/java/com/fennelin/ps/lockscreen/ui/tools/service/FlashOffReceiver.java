/*
 * Handles the flash-off broadcast by cancelling the notification and turning the torch off through
 * the owning service, only while the static torchOn flag is set.
 */
package com.fennelin.ps.lockscreen.ui.tools.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennelin.util.log.Logger;

/**
 * 手电筒 广播接受者 
 */
final class FlashOffReceiver extends BroadcastReceiver {

    /**
     * The service that created and registered this receiver in its onCreate.
     */
    private final FlashLightService service;

    FlashOffReceiver(FlashLightService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("JRSEN", "接受到通知");
        // Repeated broadcasts after the torch is already off do nothing.
        if (FlashLightService.torchOn) {
            service.notifier.cancelNotification();
            service.turnOff();
        }
    }
}
