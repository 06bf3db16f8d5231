/*
 * Builds the intents for device administration of the lock screen, with LockDeviceAdminReceiver as
 * the admin component. createAddAdminIntent asks the system to activate that component and passes
 * an explanation string. Two methods make a home-screen shortcut to LockAdminActivity:
 * createShortcutResult returns it as an activity result, and installShortcut broadcasts the
 * launcher install action. Both use the shared name and icon helpers and set duplicate to false.
 */
package com.fennelin.ps.lockscreen.ui.setting.util;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.activity.LockAdminActivity;
import com.fennelin.ps.lockscreen.ui.setting.receiver.LockDeviceAdminReceiver;

/**
 * 辅助设备管理控制类
 * 
 */
public final class DeviceAdminController {
	
	public static ComponentName getAdminComponent()
	{
		return new ComponentName(AppContext.getContext(), LockDeviceAdminReceiver.class);
	}
	
	public static void createShortcutResult(Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);  
		intent.setClassName(AppContext.getContext(), LockAdminActivity.class.getName());  

		Intent shortcut = new Intent();  
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getShortcutName());  
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, getShortcutIcon());  
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  
		// A duplicate value of false asks the launcher not to add a second shortcut with the same
		// name and intent.
		shortcut.putExtra("duplicate", false);  

		// The result reaches the caller only when the calling activity finishes, so the activity
		// must be finished after this call.
		activity.setResult(Activity.RESULT_OK, shortcut);
	}
	
	public static Intent createAddAdminIntent()
	{
		ComponentName adminComponent = getAdminComponent();
		
		Intent intent = new Intent();
		intent.setAction(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, AppContext.getContext().getResources().getString(R.string.setting_protect_item_content6));
		
		return intent;
	}
	
	public static void installShortcut()
	{
		// Only launchers that handle this action act on it; sendBroadcast returns nothing, so
		// success cannot be detected here.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getShortcutName());
		shortcut.putExtra("duplicate", false);
		
		ComponentName comp = new ComponentName(AppContext.getContext().getPackageName(), LockAdminActivity.class.getName());
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(comp);
		// Unlike the result-based variant above, this intent carries NEW_TASK because the launcher
		// starts it from its own context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, getShortcutIcon());
		
		AppContext.getContext().sendBroadcast(shortcut);
	}
	
	private static String getShortcutName()
	{
		return AppContext.getContext().getString(R.string.activity_admin_active_shortcut_name);
	}
	
	private static Intent.ShortcutIconResource getShortcutIcon()
	{
		return Intent.ShortcutIconResource.fromContext(AppContext.getContext(), LockScreenSetup.iconRes);
	}
}
