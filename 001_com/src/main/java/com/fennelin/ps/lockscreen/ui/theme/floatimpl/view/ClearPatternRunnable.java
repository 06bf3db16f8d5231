/*
 * Resets the pattern view after a wrong or too-short pattern: it re-enables drawing, wipes the
 * drawn cells and restores the title that an error message may have replaced. showPatternError
 * posts it 500 ms after the error.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.view;

import com.fennelin.util.log.Logger;

final class ClearPatternRunnable implements Runnable {
    final LockPassUnlockView owner;

    ClearPatternRunnable(LockPassUnlockView lockPassUnlockView) {
        owner = lockPassUnlockView;
    }

    @Override
    public void run() {
        owner.patternView.enableInput();
        owner.patternView.clearPattern();

        owner.titleText.setText("请绘制图形密码");
        Logger.log("DEVLOG", "LockPassUnlockViewmClearPatternRunnable");
    }
}
