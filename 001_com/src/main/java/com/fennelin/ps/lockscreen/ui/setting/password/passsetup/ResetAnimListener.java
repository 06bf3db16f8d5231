/*
 * Ends the error animation by re-enabling keypad input and by clearing and re-enabling the pattern
 * grid; the start and repeat callbacks do nothing.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import android.view.animation.Animation;

final class ResetAnimListener implements
        Animation.AnimationListener {
    final PasswordAnimator owner;

    ResetAnimListener(PasswordAnimator passwordAnimator) {
        this.owner = passwordAnimator;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Each view is checked for null before use, so either one may be absent.
        if (owner.passView != null)
            owner.passView.setInputEnabled(true);
        if (owner.patternView != null) {
            owner.patternView.clearPattern();
            owner.patternView.enableInput();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
