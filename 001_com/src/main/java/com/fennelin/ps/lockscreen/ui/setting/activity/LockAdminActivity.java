/*
 * Does all its work inside onCreate and finishes at once, so it never shows a screen of its own.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennelin.ps.lockscreen.ui.setting.util.DeviceAdminController;

/**
 * 一键锁屏：桌面快捷方式的目标，没有界面。已是设备管理器时立即关屏，否则请求激活；
 * 由桌面的“添加快捷方式”打开时返回快捷方式。
 */
public class LockAdminActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) {
			DeviceAdminController.createShortcutResult(this);
		} else {
			DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			// lockNow is called only when this app is an active device admin; otherwise the system
			// activation screen opens instead.
			if (dpm.isAdminActive(DeviceAdminController.getAdminComponent())) {
				dpm.lockNow();
			} else {
				startActivity(DeviceAdminController.createAddAdminIntent());
			}
		}
		// Reached on all three paths.
		finish();
	}
}
