/*
 * Stops MessageAct's pull-to-refresh and sets the footer to state 0 while initial is true, or to 5
 * otherwise. In both cases load-more is turned off.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

final class StopRefreshRunnable implements Runnable {
    final MessageAct host;

    StopRefreshRunnable(MessageAct host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.listView.onRefreshComplete();
        host.listView.footerLoadingView.setState(host.initial ? 0 : 5);
        host.listView.setLoadMoreEnabled(false);
    }
}
