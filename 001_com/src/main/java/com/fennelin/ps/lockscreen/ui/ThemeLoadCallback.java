/*
 * When the theme news download reports a result, stores the current time under the key given at
 * construction, after NoopCallback's own handling. The key looks like
 * "ThemeNews_ScheduleTask_abc".
 */
package com.fennelin.ps.lockscreen.ui;

import com.fennelin.ls.common.module.NoopCallback;
import com.fennelin.ps.helper.PrefsHelper;

final class ThemeLoadCallback extends NoopCallback{
	
	final String themeName;
	final LockScreenAct activity;
	ThemeLoadCallback(LockScreenAct act,String name){
		this.activity=act;
		this.themeName=name;
	}

	
	@Override
	public final void onResult(Object arg1) {
		super.onResult(arg1);
		PrefsHelper.setLong(themeName, System.currentTimeMillis());
	}

}
