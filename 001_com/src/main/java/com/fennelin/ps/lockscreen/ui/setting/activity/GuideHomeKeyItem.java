/*
 * Guide row for the default home app. It counts as checked while the default home package differs
 * from this app's package, and a click opens LockHomeKeyAct.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.view.View;

import com.fennelin.ps.lockscreen.ui.home.activity.LockHomeKeyAct;
import com.fennelin.ps.lockscreen.ui.home.autostart.LauncherUtils;

final class GuideHomeKeyItem extends GuideItem {

	GuideHomeKeyItem(LockSettingGuideAct act, String t, String d, boolean c) {
		super(t, d, c);
		activity = act;
	}

	final LockSettingGuideAct activity;

	@Override
	protected final boolean isChecked() {
		// Example: if this app is the default home, the names match and isChecked returns false.
		// The stored checked flag is ignored.
		String lockScreenName = activity.getPackageName();
		String selectedName = LauncherUtils
				.getDefaultHomePackage(activity.getApplicationContext());
		return !lockScreenName.equals(selectedName);
	}

	@Override
	public final void onClick(View view) {
		activity.startNewActivity(LockHomeKeyAct.class);
	}
}
