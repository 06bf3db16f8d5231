/*
 * Treats a retry event from the emergency unlock view as user interaction. It restarts the
 * activity's sleep timer and resumes the theme animation if it was paused, the same as
 * LockScreenAct.onUserInteraction.
 */
package com.fennelin.ps.lockscreen.ui;

import com.fennelin.ps.lockscreen.ui.theme.widget.RetryListener;
import com.fennelin.util.log.Logger;

final class UserInteractionListener implements RetryListener {
	
	UserInteractionListener(LockScreenAct act){
		this.activity=act;
	}
	final LockScreenAct activity;
	
	@Override
	public final void onRetry() {
		Logger.log(activity.logTag,
				"锁屏页面=onUserInteraction by view");
		activity.themeHandler.resetSleepTimer();

		// 主题动画已暂停时恢复
		if (activity.themeView != null && activity.themeView.isPaused()) {
			activity.themeView.resume();
		}
	}

}
