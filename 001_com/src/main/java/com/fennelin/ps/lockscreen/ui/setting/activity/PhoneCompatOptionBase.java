/*
 * Abstract click listener for a titled option of PhoneCompatSettingAct; the base click only clears
 * enabled, which starts true.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.view.View;

abstract class PhoneCompatOptionBase implements View.OnClickListener {

	boolean enabled = true;
	String title;
	final PhoneCompatSettingAct activity;

	public PhoneCompatOptionBase(PhoneCompatSettingAct activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		enabled = false;
	}

}
