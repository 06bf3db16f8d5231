/*
 * Loads all current notifications from NotifyManager in the background for a NotifyListController,
 * using the controller's hashCode as task id. On the UI thread the result replaces the adapter's
 * items and the empty view is updated.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.content.Context;

import com.fennelin.ps.helper.CancellableAsyncTask;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyBean;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;

import java.util.List;

final class NotifyLoadTask extends CancellableAsyncTask {

	public NotifyLoadTask(int taskId, NotifyListController listener) {
		super(taskId, listener);
	}

	@Override
	protected final Object doInBackground(final Object... p0) {
		return NotifyManager.getInstance().getAllNotifies(
				(Context) this.listener);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final List<NotifyBean> list = (List) result;
		super.onPostExecute(list);
		final NotifyListController controller = (NotifyListController) this.listener;
		// The UI update is skipped when no controller is held.
		if (controller != null) {
			// 刷新界面
			controller.adapter.setItems(list);
			controller.updateEmptyView();
		}
	}
}
