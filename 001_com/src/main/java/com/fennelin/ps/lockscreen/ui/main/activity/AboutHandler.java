/*
 * Handler that opens the WeChatGuide activity from the held AboutAct on every message, ignoring
 * the message's what, arguments and payload.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class AboutHandler extends Handler {

    final AboutAct activity;

    AboutHandler(AboutAct activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        final Intent intent = new Intent();
        intent.setClass(this.activity, WeChatGuide.class);
        this.activity.startActivity(intent);
    }

}
