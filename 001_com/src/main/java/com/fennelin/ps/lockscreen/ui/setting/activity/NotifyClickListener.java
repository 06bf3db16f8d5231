/*
 * Records a stats event and closes the settings dialog. It then opens the notification settings,
 * storing the result of AccessibilityHelper.openNotifySettings in notifyEnabled.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.view.View;

import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.ui.notify.helper.AccessibilityHelper;

final class NotifyClickListener implements View.OnClickListener {
	final LockSettingAct activity;

	NotifyClickListener(LockSettingAct ctx) {
		this.activity = ctx;
	}

	@Override
	public final void onClick(View v) {
		StatsReporter.reportEvent(activity.getApplicationContext(), "setting_app_msg_notify");
		activity.dialog.cancel();
		activity.notifyEnabled = AccessibilityHelper.openNotifySettings(activity);
	}
}
