/*
 * Click handler for one phone compatibility option. It runs the base click handling, then asks
 * PhoneCompatSettingAct to launch the guideIntent of its GuideEntry.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.view.View;

import com.fennelin.ps.lockscreen.ui.home.autostart.GuideEntry;

final class PhoneCompatOption8Click extends PhoneCompatOptionBase {
    final PhoneCompatSettingAct activity;
    final GuideEntry option;

    PhoneCompatOption8Click(PhoneCompatSettingAct act, String title, GuideEntry entry) {
        super(act, title);
        activity = act;
        option = entry;
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        // This option uses the entry's guide intent.
        activity.launchIntent(option.guideIntent);
    }
}
