/*
 * Runnable that calls the owner's moveToBackOrFinish when run, so the call can be posted with a
 * delay.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

class MoveToBackTask implements Runnable {

    final ThemePluginHandler owner;

    MoveToBackTask(ThemePluginHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.moveToBackOrFinish();
    }

}
