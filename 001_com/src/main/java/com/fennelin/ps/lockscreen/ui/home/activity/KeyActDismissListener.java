/*
 * Dismiss listener that asks LockHomeKeyAct to refresh its step status each time the attached
 * dialog closes.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.content.DialogInterface;

final class KeyActDismissListener implements DialogInterface.OnDismissListener {
	final LockHomeKeyAct act;

	KeyActDismissListener(LockHomeKeyAct act) {
		this.act = act;
	}

	public void onDismiss(DialogInterface dialogInterface) {
		this.act.refreshStepStatus();
	}
}
