/*
 * Loads the app list in the background and passes every returned package to
 * NotifyManager.setDetectPkgs, whatever its checked flag. The controller starts it after the
 * notification settings screen was opened and the service is found enabled.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.os.AsyncTask;

import com.fennelin.ps.lockscreen.ui.notify.helper.NotifyHelper;
import com.fennelin.ps.lockscreen.ui.notify.model.AppNotifyInfo;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;

import java.util.ArrayList;
import java.util.List;

final class NotifySaveTask extends AsyncTask {
    final NotifyListController controller;

    NotifySaveTask(final NotifyListController controller) {
        this.controller = controller;
    }

    @Override
    protected final Object doInBackground(final Object... p0) {
        return NotifyHelper.loadApps(this.controller.getApplicationContext());
    }

    @Override
    protected final void onPostExecute(final Object result) {
        final List<AppNotifyInfo> list = (List) result;
        final List<String> pkgs = new ArrayList<String>();
        for (final AppNotifyInfo info : list) {
            pkgs.add(info.pkg);
        }
        NotifyManager.getInstance().setDetectPkgs(pkgs);
    }
}
