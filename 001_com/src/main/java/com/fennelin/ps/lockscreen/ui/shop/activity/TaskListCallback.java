/*
 * Tracks ShopAct.loadingSign around a task-list request: a failure, a null or foreign object, or a
 * not-ok reply leaves it false, and only an ok TaskListResponse sets it true and calls loadTasks.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.shop.TaskListResponse;

final class TaskListCallback implements DataCallback {
	final ShopAct activity;

	TaskListCallback(ShopAct activity) {
		this.activity = activity;
	}

	@Override
	public final void fail(VolleyError arg0) {
		activity.loadingSign = false;
	}

	@Override
	public final void success(Object arg0) {
		activity.loadingSign = false;
		if (arg0 != null && arg0 instanceof TaskListResponse) {
			TaskListResponse response = (TaskListResponse) arg0;
			if (response.isOk()) {
				// loadingSign is set before loadTasks runs, so loadTasks sees it as true.
				activity.loadingSign = true;
				activity.loadTasks();
			}
		}
	}
}
