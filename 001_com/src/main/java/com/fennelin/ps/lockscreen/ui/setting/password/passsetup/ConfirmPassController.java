/*
 * Asks the user to repeat the stored password. The constructor reads the saved password and type
 * from PassStore and shows the layout for the stored type, whatever type was passed in. A match
 * finishes the activity and posts event 27 on the local bus. A miss plays a shake animation whose
 * listener locks input and then restores it.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;

public final class ConfirmPassController extends BasePassController {

    private String savedPassword;
    private PassType passType2;
    private Animation wrongAnim;

    public ConfirmPassController(Activity activity, PassType type) {
        super(activity, type);
        savedPassword = PassStore.getPassword();
        passType2 = PassStore.getPassType();
        hintText.setText(passType2 == PassType.PATTERN ? "确认图形密码" : "确认密码");
        // Replaces the layout the superclass chose from the passed type with the stored type's
        // layout.
        setPassType(passType2);

        wrongAnim = AnimationUtils.loadAnimation(activity, 2130968606);
        wrongAnim.setAnimationListener(new ConfirmShakeListener(this));
    }

    @Override
    protected final void animateError() {
        // Replaces the base animator; ConfirmShakeListener disables input when the shake starts
        // and enables it again when it ends.
        contentView.startAnimation(wrongAnim);
    }

    @Override
    public final void onBack() {
        activity.finish();
    }

    @Override
    public final void onSubmit() {
        // The trimmed input is compared with the stored value. When nothing is stored,
        // savedPassword is null and equals returns false, so every attempt takes the miss branch.
        if (input.toString().trim().equals(savedPassword)) {
            activity.finish();
            LocalEventBus.getInstance().post(
                    new Event(27, null));
        } else {
            animateError();
            hintText.setText(passType2 == PassType.NUMBER ? "请重新输入密码" : "请重新绘制图形密码");
        }
    }
}
