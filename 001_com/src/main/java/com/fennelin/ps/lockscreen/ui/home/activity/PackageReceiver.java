/*
 * Broadcast receiver that, on any intent, logs the action and rebuilds LockHome's launcher list
 * from a fresh package query, replacing home.items with the new list.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennelin.ps.lockscreen.ui.home.autostart.LauncherUtils;
import com.fennelin.util.log.Logger;

final class PackageReceiver extends BroadcastReceiver {
    final LockHome home;

    private PackageReceiver(LockHome home) {
        this.home = home;
    }

    /**
     * The byte argument is ignored; it forwards to the private constructor.
     */
    PackageReceiver(LockHome home, byte ignored) {
        this(home);
    }

    public void onReceive(Context context, Intent intent) {
        Logger.log("LockHome", "PackageReceiver...onReceive...action=" + intent.getAction());
        this.home.items = LauncherUtils.getLauncherApps(home.getApplicationContext());
    }
}
