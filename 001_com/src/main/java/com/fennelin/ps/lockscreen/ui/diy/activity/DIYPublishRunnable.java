/*
 * Wraps the publish activity's startPublish call in a Runnable so it can be run later or on
 * another queue.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

final class DIYPublishRunnable implements Runnable {
    final DIYPublishWorksAct activity;

    DIYPublishRunnable(DIYPublishWorksAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startPublish();
    }
}
