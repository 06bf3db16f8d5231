/*
 * Locks the keypad and pattern grid while the confirm screen's shake runs, showing the pattern in
 * its wrong state, then clears the pattern and unlocks both when the animation ends.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import android.view.animation.Animation;

import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternStatus;

final class ConfirmShakeListener implements Animation.AnimationListener {
    final ConfirmPassController owner;

    ConfirmShakeListener(ConfirmPassController confirmPassController) {
        this.owner = confirmPassController;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // passView is made clickable again only here, matching the point in onAnimationStart that
        // turned it off.
        owner.passView.setClickable(true);
        owner.patternView.clearPattern();
        owner.patternView.enableInput();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.passView.setClickable(false);
        owner.patternView.setDisplayMode(PatternStatus.Wrong);
        owner.patternView.disableInput();
    }
}
