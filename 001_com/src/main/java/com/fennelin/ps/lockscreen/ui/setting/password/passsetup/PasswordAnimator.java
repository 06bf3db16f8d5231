/*
 * Plays the error animation for the password screens: play starts one animation on the content
 * view and one on the title. WrongAnimListener is attached to the content's animation; when it
 * starts, it shows the pattern as wrong and disables input. ResetAnimListener is attached to the
 * title's animation; when it ends, it re-enables input and clears the pattern.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPassView;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPatternView;

/**
 * 密码锁页面动画
 */
public final class PasswordAnimator {

    private View inView, outView;
    private Animation inAnim, outAnim;
    LockPassView passView;
    LockPatternView patternView;

    public PasswordAnimator(View in, View out, LockPassView pv, LockPatternView lv) {
        this.inView = in;
        this.outView = out;
        this.passView = pv;
        this.patternView = lv;
        Context context = in.getContext();

        inAnim = AnimationUtils.loadAnimation(context, 2130968597);
        outAnim = AnimationUtils.loadAnimation(context, 2130968598);

        inAnim.setAnimationListener(new WrongAnimListener(this));

        outAnim.setAnimationListener(new ResetAnimListener(this));
    }

    public final void play() {
        // Both animations start together. Input comes back when the title's animation ends, so
        // that animation's length sets how long input stays locked.
        outView.startAnimation(outAnim);
        inView.startAnimation(inAnim);
    }

}
