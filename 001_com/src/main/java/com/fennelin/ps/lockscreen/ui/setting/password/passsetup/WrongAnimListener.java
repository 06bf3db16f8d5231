/*
 * Starts the error state when the content animation begins: keypad input is turned off, and the
 * pattern grid shows its wrong state with input disabled. ResetAnimListener undoes this when the
 * title animation ends.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import android.view.animation.Animation;

import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternStatus;

final class WrongAnimListener implements
        Animation.AnimationListener {
    final PasswordAnimator owner;

    WrongAnimListener(PasswordAnimator passwordAnimator) {
        this.owner = passwordAnimator;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    /**
     * Only this callback does work; end and repeat stay empty because restoring input belongs to
     * the title animation's listener.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        if (owner.passView != null)
            owner.passView.setInputEnabled(false);
        if (owner.patternView != null) {
            owner.patternView.setDisplayMode(PatternStatus.Wrong);
            owner.patternView.disableInput();
        }
    }
}
