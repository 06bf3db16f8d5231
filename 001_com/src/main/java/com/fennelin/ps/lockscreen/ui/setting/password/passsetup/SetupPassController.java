/*
 * Sets a new password in two steps, with the same flow as ResetPassController but its own hints
 * and a stats event. The first submit keeps the entry, and the second must equal it. On a match, a
 * stats event named for the type is reported and a toast is shown. The password and type are then
 * saved, event 28 is posted, and the activity finishes with a custom transition.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import android.app.Activity;
import android.text.TextUtils;

import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;

public final class SetupPassController extends BasePassController {

    private String savedPattern;

    public SetupPassController(Activity activity, PassType type) {
        super(activity, type);
        hintText.setText(type == PassType.NUMBER ? "请输入数字密码" : "请绘制图形密码");
    }

    @Override
    public final void onBack() {
        activity.finish();
        activity.overridePendingTransition(2130968595,
                2130968584);
    }

    @Override
    public final void onSubmit() {
        if (TextUtils.isEmpty(savedPattern)) {
            if (patternView != null)
                patternView.clearPattern();
            savedPattern = input.toString();
            hintText.setText(passType == PassType.NUMBER ? "请再次输入数字密码" : "请再次绘制图形密码");
        } else {
            if (input.toString().trim().equals(savedPattern)) {
                // Reporting comes before saving, so the event is sent even if the database write
                // fails, since savePassword only prints such errors.
                if (passType == PassType.PATTERN) {// 图形锁设置
                    StatsReporter.reportEvent(hintText.getContext(), "setting_pass_pattern");
                } else
                    StatsReporter.reportEvent(hintText.getContext(), "setting_pass_num");
                showToast("密码设置成功");
                PassStore.savePassword(passType, savedPattern);
                LocalEventBus.getInstance().post(
                        new Event(28, null));
                onBack();
            } else {
                // A mismatch keeps savedPattern, so the user must repeat the first entry rather
                // than start over.
                animateError();
            }
        }
    }
}
