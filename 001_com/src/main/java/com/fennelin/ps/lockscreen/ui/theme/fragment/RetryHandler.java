/*
 * Handler that, on any message, tells the owner fragment's pull-to-refresh list that refreshing is
 * done. The message's what field and data are ignored.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Ends the pull-to-refresh of a FineThemeFrag whose load could not start.
 */
final class RetryHandler extends Handler {

    final FineThemeFrag owner;

    RetryHandler(FineThemeFrag owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.pullToRefreshList.onRefreshComplete();
    }
}
