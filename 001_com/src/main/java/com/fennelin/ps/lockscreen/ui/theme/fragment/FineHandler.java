/*
 * Ends ThemeFineFrag's pull-to-refresh on every message, whatever it carries; it binds to the
 * Looper of the thread that constructs it.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 处理列表刷新消息的Handler
 */
final class FineHandler extends Handler {

    final ThemeFineFrag owner;

    FineHandler(ThemeFineFrag owner) {
        this.owner = owner;
    }


    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.refreshListView.onRefreshComplete();
    }
}
