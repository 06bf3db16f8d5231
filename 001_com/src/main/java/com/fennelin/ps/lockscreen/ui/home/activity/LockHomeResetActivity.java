/*
 * As soon as it is created, this activity disables its own component through the package manager,
 * without killing the app, and then finishes, so it cannot be launched again until it is
 * re-enabled.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 启动后将自身组件设为不可用，然后关闭
 */
public class LockHomeResetActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The class name is written as a string, so it must be updated if this class is renamed or
		// moved.
		ComponentName componentName = new ComponentName(getApplicationContext().getPackageName(), "com.fennelin.ps.lockscreen.ui.home.activity.LockHomeResetActivity");
		getPackageManager().setComponentEnabledSetting(componentName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		finish();
	}
}
