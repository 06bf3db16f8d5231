/*
 * Changes the password in two steps. The first submitted entry is kept in savedPattern and the
 * hint asks for it again; the second entry must match it. A match stores the password through
 * PassStore, posts event 28, shows a toast and closes the screen. A mismatch plays the base error
 * animation and keeps the first entry, so the next attempt is compared with it again.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import android.app.Activity;
import android.text.TextUtils;

import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;

public final class ResetPassController extends BasePassController {

    private String savedPattern;

    public ResetPassController(Activity activity, PassType type) {
        super(activity, type);
        hintText.setText(type == PassType.NUMBER ? "重置数字密码" : "重置图形密码");
    }

    @Override
    public final void onBack() {
        activity.finish();
        activity.overridePendingTransition(2130968595,
                2130968584);
    }

    @Override
    public final void onSubmit() {
        // savedPattern starts null, so the first submit always takes this branch; the grid is
        // cleared so the second drawing starts empty.
        if (TextUtils.isEmpty(savedPattern)) {
            if (patternView != null)
                patternView.clearPattern();
            savedPattern = input.toString();
            hintText.setText(passType == PassType.NUMBER ? "请再次输入数字密码" : "请再次绘制图形密码");
        } else {
            if (input.toString().trim().equals(savedPattern)) {
                PassStore.savePassword(passType, savedPattern);
                LocalEventBus.getInstance().post(
                        new Event(28, null));
                showToast("密码修改成功");
                onBack();
            } else {
                animateError();
            }
        }
    }
}
