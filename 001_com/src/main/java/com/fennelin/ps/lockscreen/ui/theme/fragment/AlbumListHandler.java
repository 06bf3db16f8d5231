/*
 * Ends the owner's pull-to-refresh on every message it gets, whatever its what code or payload; it
 * is built without a Looper, so it binds to the Looper of the thread that constructs it.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 处理列表刷新消息的Handler
 */
final class AlbumListHandler extends Handler {

    final ThemeAlbumListFrag owner;

    AlbumListHandler(ThemeAlbumListFrag owner) {
        this.owner = owner;
    }


    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.refreshListView.onRefreshComplete();
    }
}
