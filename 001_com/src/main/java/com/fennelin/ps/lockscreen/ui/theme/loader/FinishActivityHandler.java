/*
 * Runs a delayed finish of the owner's activity on the main looper after the task has been moved
 * to back. scheduleFinish replaces any pending request, and cancelFinish stops it. When the
 * message arrives, the owner's current fields decide whether finish still happens.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennelin.util.log.Logger;

/**
 * 延迟finish Activity
 *
 */
@SuppressLint("HandlerLeak")
final class FinishActivityHandler extends Handler {

    private final int MSG_FINISH = 1;
    private final int FINISH_DELAY = 300;
    private boolean cancelled;
    final ThemePluginHandler owner;

    public FinishActivityHandler(ThemePluginHandler owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    public final void scheduleFinish() {
        // Any earlier pending message is dropped so only one finish is ever queued; the cancelled
        // flag that cancelFinish just set is then cleared.
        cancelFinish();

        cancelled = false;
        sendEmptyMessageDelayed(MSG_FINISH, FINISH_DELAY);
    }

    public final void cancelFinish() {
        cancelled = true;
        if (hasMessages(MSG_FINISH)) {
            removeMessages(MSG_FINISH);
        }
    }

    @Override
    public final void handleMessage(final Message msg) {
        // These checks run when the message arrives. release nulls activity, a foreground owner
        // keeps its activity, and a cancelFinish that ran after scheduling stops the finish.
        if (owner.activity != null && !cancelled && !owner.foreground) {
            owner.activity.finish();
            Logger.log("lockTheme", "当前栈切换到后台后，关闭页面");
        }
    }

}
