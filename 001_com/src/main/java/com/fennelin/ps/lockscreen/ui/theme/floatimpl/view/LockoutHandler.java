/*
 * Drives the lockout countdown once per second on the main looper. Each tick disables both inputs
 * and shows the remaining time. When less than a second is left, it resets errorCount and
 * re-enables input.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.util.date.TimeFormatter;

final class LockoutHandler extends Handler {
    final LockPassUnlockView owner;

    LockoutHandler(LockPassUnlockView lockPassUnlockView, Looper looper) {
        super(looper);
        owner = lockPassUnlockView;
    }

    @Override
    public void handleMessage(final Message msg) {
        owner.passView.setInputEnabled(false);
        owner.patternView.disableInput();

        long millis = PassStore.getPasswordTime() - System.currentTimeMillis();
        // Less than 1000 ms remaining counts as finished, which also covers a lock time already in
        // the past; otherwise the next tick is queued 1000 ms later.
        if (millis < 1000) {
            owner.tipText.setText("");
            // 锁定结束，重新计算输错次数
            owner.errorCount = 0;
            owner.passView.setInputEnabled(true);
            owner.patternView.enableInput();
            removeMessages(1);
        } else {
            owner.tipText.setText("请稍后再试 "
                    + TimeFormatter.format((int) millis));
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
