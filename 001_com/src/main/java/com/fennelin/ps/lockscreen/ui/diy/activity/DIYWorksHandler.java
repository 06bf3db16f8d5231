/*
 * A Handler that ignores the message content: any message ends the pull-to-refresh and resets the
 * list footer.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 没有网络时结束列表的刷新状态
 */
final class DIYWorksHandler extends Handler {
    final DIYWorksListAct activity;

    DIYWorksHandler(DIYWorksListAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.listView.onRefreshComplete();
        activity.listView.footerLoadingView.setState(activity.isLoadingBarShown() ? 0 : 5);
        // Load-more stays off until a later successful page from ServerListCallback turns it back
        // on.
        activity.listView.setLoadMoreEnabled(false);
    }
}
