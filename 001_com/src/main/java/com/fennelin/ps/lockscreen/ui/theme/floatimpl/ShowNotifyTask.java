/*
 * Main-thread Runnable posted by postShowNotify. It lazily creates secondaryView and builds a
 * NotifyListController, told whether the theme supports its own password. It then attaches the
 * controller's view and pauses the theme until NotifyListener tears the panel down.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl;

import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyListController;
import com.fennelin.ps.lockscreen.ui.theme.floatimpl.view.WindowViewAttacher;

final class ShowNotifyTask implements Runnable {
    final FloatService service;

    ShowNotifyTask(FloatService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (service.secondaryView == null) {
            service.secondaryView = new WindowViewAttacher(service.windowManager);
        }
        service.notifyPanel = new NotifyListController(service, service.themeManager.supportsThemePassword(), service.notifyListener);
        service.secondaryView.addView(service.notifyPanel.createView());
        service.pauseTheme();
    }
}
