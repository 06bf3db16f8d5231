/*
 * Main-thread Runnable posted by FloatService.postHideLock that pauses the theme and hides the
 * overlay, without setting lockHidden.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl;

final class HideLockTask implements Runnable {
    final FloatService service;

    HideLockTask(FloatService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.pauseTheme();
        if (service.lockWindow != null) {
            service.lockWindow.hide();
        }
    }
}
