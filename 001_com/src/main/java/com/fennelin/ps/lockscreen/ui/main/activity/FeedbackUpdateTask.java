/*
 * Runnable wrapper that, when run, calls updateUserInfo on the agent field of the held
 * FeedbackAct.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

final class FeedbackUpdateTask implements Runnable {

    final FeedbackAct activity;

    FeedbackUpdateTask(FeedbackAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.agent.updateUserInfo();
    }

}
