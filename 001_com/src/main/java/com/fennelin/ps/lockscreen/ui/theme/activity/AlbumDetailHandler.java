/*
 * Stops the host list's pull-to-refresh animation on every message it receives, whatever the
 * message holds.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.os.Handler;
import android.os.Message;

final class AlbumDetailHandler extends Handler {
    final ThemeAlbumDetailAct host;

    AlbumDetailHandler(ThemeAlbumDetailAct act) {
        host = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        host.listView.onRefreshComplete();
    }
}
