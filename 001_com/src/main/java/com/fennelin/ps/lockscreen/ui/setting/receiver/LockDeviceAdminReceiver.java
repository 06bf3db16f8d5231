/*
 * Device-admin receiver for the lock screen: the system shows the returned warning string when the
 * user asks to drop admin rights, and DeviceAdminController installs a shortcut once admin is
 * granted.
 */
package com.fennelin.ps.lockscreen.ui.setting.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.util.DeviceAdminController;

public class LockDeviceAdminReceiver extends DeviceAdminReceiver {

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		return context.getString(R.string.lock_desktop_disable_warning);
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		DeviceAdminController.installShortcut();
	}
}
