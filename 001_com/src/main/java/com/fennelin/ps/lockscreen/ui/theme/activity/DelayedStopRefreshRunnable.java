/*
 * Stops the pull-to-refresh of the MessageAct behind a MessageLoadCallback. That callback posts
 * this runnable 200 ms after a result arrives.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

final class DelayedStopRefreshRunnable implements Runnable {
    final MessageLoadCallback outer;

    DelayedStopRefreshRunnable(MessageLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.host.listView.onRefreshComplete();
    }
}
