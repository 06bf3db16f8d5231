/*
 * Refreshes every row of RecAct's list whenever any package is installed or removed. It only does
 * so between attach and detach, which must be called in pairs on the same context because
 * unregisterReceiver throws for a receiver that is not registered.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 页面显示期间监听应用的安装和卸载，列表每行随之刷新下载/安装状态
 */
final class RecPresenter extends BroadcastReceiver {
    final RecAct activity;

    RecPresenter(RecAct activity) {
        this.activity = activity;
    }

    void attach(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter matches none of them without
        // this scheme.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    void detach(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read, so every row is rebound no matter which package changed.
        activity.adapter.notifyDataSetChanged();
    }
}
