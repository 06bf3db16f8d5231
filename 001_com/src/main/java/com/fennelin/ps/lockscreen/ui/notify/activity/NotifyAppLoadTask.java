/*
 * Loads the per-app notification list off the main thread for NotifyAppSelectAct, then fills the
 * activity's list. doInBackground calls NotifyHelper.loadApps. onPostExecute runs on the UI
 * thread: it hides the loading bar, builds and attaches the adapter, refreshes the selection
 * counter and reveals the header.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.os.AsyncTask;
import android.view.View;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.notify.ad.AppListAdapter;
import com.fennelin.ps.lockscreen.ui.notify.helper.NotifyHelper;
import com.fennelin.ps.lockscreen.ui.notify.model.AppNotifyInfo;

import java.util.List;

final class NotifyAppLoadTask extends AsyncTask {
  final NotifyAppSelectAct activity;

  NotifyAppLoadTask(final NotifyAppSelectAct parent) {
    activity = parent;
  }

  @Override
  protected final Object doInBackground(final Object... p0) {
    return NotifyHelper.loadApps(this.activity.getApplicationContext());
  }

  @Override
  protected final void onPostExecute(final Object result) {
    final List<AppNotifyInfo> list = (List) result;
    this.activity.loadingBar.setVisibility(View.GONE);
    this.activity.appAdapter = new AppListAdapter(this.activity, list);
    this.activity.listView.setAdapter(this.activity.appAdapter);
    // This must come after appAdapter is assigned, because countSelected iterates the adapter's
    // items.
    this.activity.updateSelectionState(this.activity.countSelected());
    this.activity.findViewById(R.id.header_content).setVisibility(View.VISIBLE);
  }
}
