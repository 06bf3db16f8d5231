/*
 * Handles notification-panel and password-unlock events for FloatService by working on its
 * package-visible fields. startPasswordUnlock lazily creates primaryView and shows a
 * LockPassUnlockView over it. onUnlockSuccess and onDismissed both detach and release notifyPanel;
 * the first then resumes the theme, while the second hides the lock.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl;

import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyListCallback;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyListController;
import com.fennelin.ps.lockscreen.ui.theme.floatimpl.view.LockPassUnlockView;
import com.fennelin.ps.lockscreen.ui.theme.floatimpl.view.WindowViewAttacher;

final class NotifyListener implements NotifyListCallback {
    final FloatService service;

    NotifyListener(FloatService service) {
        this.service = service;
    }

    @Override
    public final void startPasswordUnlock() {
        if (service.primaryView == null) {
            service.primaryView = new WindowViewAttacher(service.windowManager);
        }
        LockPassUnlockView passUnlockView = new LockPassUnlockView(service.getApplicationContext(),
                service.primaryView, service);
        passUnlockView.show();
    }

    @Override
    public final void onUnlockSuccess() {
        if (service.notifyPanel != null) {
            // Cleared before release(), which calls back here.
            NotifyListController panel = service.notifyPanel;
            service.notifyPanel = null;
            service.secondaryView.removeView(panel.createView());
            panel.release();
            service.onScreenActive();
        }
    }

    @Override
    public final void onDismissed() {
        // Requires an open panel. The field is nulled before release in the same order as
        // onUnlockSuccess.
        NotifyListController panel = service.notifyPanel;
        service.notifyPanel = null;
        service.secondaryView.removeView(panel.createView());
        panel.release();
        // Dismissing the panel hides the lock, whereas a successful unlock keeps the theme
        // running.
        service.postHideLock();
    }
}
