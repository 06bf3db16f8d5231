/*
 * Keeps the number pad disabled while the shake animation after a wrong code plays, then decides
 * when the animation ends whether typing may resume.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.view;

import android.view.animation.Animation;

import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;

final class UnlockAnimationListener implements Animation.AnimationListener {

    final LockPassUnlockView owner;

    UnlockAnimationListener(LockPassUnlockView lockPassUnlockView) {
        owner = lockPassUnlockView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.passView.setInputEnabled(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // At the error limit the count is reset here and input stays off; LockoutHandler turns it
        // back on when the lock time passes.
        if (owner.errorCount == PassStore.maxLength) {
            // 锁定动画结束后，重新初始化参数
            owner.errorCount = 0;
            owner.passView.setInputEnabled(false);
        } else {
            owner.passView.setInputEnabled(true);
        }
    }
}
