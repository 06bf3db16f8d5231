/*
 * Confirm-button listener for PermissionChecker's profile dialog; it closes the dialog and opens
 * LockUserAct.
 */
package com.fennelin.ps.lockscreen.ui.setting.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennelin.ps.lockscreen.ui.setting.activity.LockUserAct;

final class CompleteInfoClickListener implements View.OnClickListener {

	final PermissionChecker checker;
	final Context context;
	
	CompleteInfoClickListener(PermissionChecker checker, Context context)
	{
		this.checker = checker;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// The dialog field is set by PermissionChecker.checkUserInfo when it shows the dialog, so
		// this listener depends on that call having run first.
		checker.dialog.cancel();
		Intent intent = new Intent(context.getApplicationContext(), LockUserAct.class);
		context.startActivity(intent);
	}
	
}
