/*
 * Main-thread Runnable posted by postRefreshNotify that starts the password unlock view through
 * the service's NotifyListener.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl;

final class RefreshNotifyTask implements Runnable {
    final FloatService service;

    RefreshNotifyTask(FloatService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.notifyListener.startPasswordUnlock();
    }
}
