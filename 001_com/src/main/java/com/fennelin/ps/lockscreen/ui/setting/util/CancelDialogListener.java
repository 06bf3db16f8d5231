/*
 * Cancel-button listener for the dialog that PermissionChecker keeps in its dialog field; a click
 * only cancels that dialog.
 */
package com.fennelin.ps.lockscreen.ui.setting.util;

import android.view.View;

final class CancelDialogListener implements View.OnClickListener {

	final PermissionChecker checker;
	
	CancelDialogListener(PermissionChecker checker)
	{
		this.checker = checker;
	}
	@Override
	public final void onClick(View v) {
		checker.dialog.cancel();
	}
	
}
