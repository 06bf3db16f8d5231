/*
 * Checks the user before user-dependent settings. checkUserInfo returns true only when a current
 * user exists and either has a name or icon or has already been prompted. With no user it opens
 * LockUserAct. With an empty profile it shows a one-time dialog whose buttons are
 * CancelDialogListener and CompleteInfoClickListener; both reach the dialog through the dialog
 * field.
 */
package com.fennelin.ps.lockscreen.ui.setting.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.common.dialog.ScreenWidthDialog;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.ui.setting.activity.LockUserAct;

public final class PermissionChecker {
	
	ScreenWidthDialog dialog;
	
	public final boolean checkUserInfo(Context context)
	{
		UserInfo userInfo = UserManager.getCurrentUser();
		if(userInfo == null){
			context.startActivity(new Intent(context.getApplicationContext(), LockUserAct.class));
			return false;
		}
		boolean isAlert = PrefsHelper.getBoolean("ALERT_USER_REG", false);
		if (TextUtils.isEmpty(userInfo.userName)
	    			&& TextUtils.isEmpty(userInfo.userIcon)
	    			&& !isAlert)
		{
			// The flag is saved before the dialog shows, so the prompt appears only once even if
			// it is dismissed. Later calls with the same empty profile return true.
			PrefsHelper.setBoolean("ALERT_USER_REG", true);
			MessageDialogBuilder builder = new MessageDialogBuilder(context);
			builder.setMessage(context.getString(R.string.lock_setting_alert_user_reg));
			builder.setTitle("完善资料");
			builder.setCancelText("取消");
			builder.setCancelListener(new CancelDialogListener(this));
			builder.setConfirmText("完善");
			builder.setConfirmListener(new CompleteInfoClickListener(this, context));
			dialog = builder.show();
			return false;
		}
		
		return true;
	}
	
}
