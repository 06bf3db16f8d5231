/*
 * Sends finished patterns into the same input and verification path as typed digits. It cancels a
 * pending pattern reset whenever a new pattern starts or the pattern is cleared, so the reset does
 * not wipe a fresh drawing.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.view;

import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPatternView;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternCell;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternListener;

import java.util.List;

final class PatternCallback implements PatternListener{
    final LockPassUnlockView owner;

    PatternCallback(LockPassUnlockView lockPassUnlockView) {
        owner = lockPassUnlockView;
    }

    @Override
    public void onPatternStart() {
        owner.patternView.removeCallbacks(owner.clearPatternRunnable);
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        if (pattern != null) {
            String resultPattern = LockPatternView.patternToString(pattern);
            // A pattern string shorter than 4 characters is rejected with a hint. With exactly 1
            // character, drawing stays enabled; with 2 or 3, it is disabled until the reset runs
            // 500 ms later.
            if (resultPattern.length() < 4) {
                owner.titleText.setText("至少连接至少4个点");
                owner.showPatternError(resultPattern.length() == 1);
            } else {
                owner.input = new StringBuffer(resultPattern);
                owner.verifyInput();
            }
        }
    }

    @Override
    public void onPatternCleared() {
        owner.patternView.removeCallbacks(owner.clearPatternRunnable);
    }
}
