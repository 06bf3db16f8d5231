/*
 * Guide row whose click clears its checked flag and opens the developer settings through
 * LauncherUtils. Its icon follows the inherited checked flag on the next bind.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.view.View;

import com.fennelin.ps.lockscreen.ui.home.autostart.LauncherUtils;

final class GuideSettingsItem extends GuideItem {

	GuideSettingsItem(LockSettingGuideAct act, String t, String d, boolean c) {
		super(t, d, c);
		activity = act;
	}

	final LockSettingGuideAct activity;

	@Override
	public final void onClick(View view) {
		this.checked = false;
		LauncherUtils.openDeveloperSettings(activity);
	}

}
