/*
 * Guide row whose click clears its checked flag and opens PhoneCompatSettingAct. It inherits
 * isChecked, so the adapter shows it as unchecked on the next bind.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.view.View;

final class GuidePhoneCompatItem extends GuideItem {
    
    GuidePhoneCompatItem(LockSettingGuideAct act, String t, String d, boolean c) {
    	super(t, d, c);
    	activity = act;
    }
    final LockSettingGuideAct activity;
    
    @Override
    public final void onClick(View view) {
    	// 打开手机兼容设置页面
    	this.checked = false;
        activity.startNewActivity(PhoneCompatSettingAct.class);
    }

}
