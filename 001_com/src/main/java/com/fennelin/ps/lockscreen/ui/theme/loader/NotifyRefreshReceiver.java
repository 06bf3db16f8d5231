/*
 * Broadcast receiver that ignores the intent's contents and calls LockImgConverter.refresh for
 * every broadcast it receives. A dynamically registered receiver runs on the main thread by
 * default.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On NotifyManager's refresh broadcast, sends the theme the weather and missed counts again.
 */
final class NotifyRefreshReceiver extends BroadcastReceiver {
    final LockImgConverter converter;

    NotifyRefreshReceiver(LockImgConverter converter) {
        this.converter = converter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        converter.refresh();
    }
}
