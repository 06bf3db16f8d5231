package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.view.View;

import com.fennelin.ps.lockscreen.ui.home.autostart.GuideEntry;

final class PhoneCompatOption1Click extends PhoneCompatOptionBase {
    final PhoneCompatSettingAct activity;
    final GuideEntry option;

    PhoneCompatOption1Click(PhoneCompatSettingAct act, String str, GuideEntry guideentry) {
        super(act, str);
        activity = act;
        option = guideentry;
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        activity.launchIntent(option.guideIntent);
    }
}
