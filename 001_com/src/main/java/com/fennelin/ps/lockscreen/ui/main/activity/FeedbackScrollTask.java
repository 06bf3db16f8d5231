/*
 * Runnable that scrolls the FeedbackListAct list to its final row by selecting index adapter count
 * minus one.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

final class FeedbackScrollTask implements Runnable {

    final FeedbackListAct activity;

    FeedbackScrollTask(FeedbackListAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.listView.setSelection(this.activity.adapter.getCount() - 1);
    }

}
