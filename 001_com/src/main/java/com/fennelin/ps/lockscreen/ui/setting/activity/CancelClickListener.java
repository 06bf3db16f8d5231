/*
 * Click listener that cancels the dialog held in its LockSettingAct's dialog field, whichever view
 * was clicked.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final LockSettingAct activity;

	CancelClickListener(LockSettingAct ctx) {
		this.activity = ctx;
	}

	@Override
	public final void onClick(View v) {
		activity.dialog.cancel();
	}
}
