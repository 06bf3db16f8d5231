/*
 * Handles pattern grid events for a controller. A finished pattern of at least four characters
 * becomes input and is submitted, and a shorter one shows an error. Starting or clearing a pattern
 * cancels any pending resetTask, so a delayed reset cannot wipe a pattern that is being drawn.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPatternView;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternCell;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.PatternListener;

import java.util.List;

final class PatternDrawListener implements PatternListener {
    final BasePassController owner;

    PatternDrawListener(BasePassController basePassController) {
        this.owner = basePassController;
    }

    @Override
    public final void onPatternStart() {
        owner.patternView.removeCallbacks(owner.resetTask);
    }

    @Override
    public final void onPatternDetected(List<PatternCell> pattern) {
        if (pattern == null)
            return;

        String value = LockPatternView.patternToString(pattern);
        if (value.length() < 4) {
            owner.hintText.setText("至少连接至少4个点");
            // A one-character pattern passes forceClear true, which keeps input enabled; two or
            // three characters disable input until resetTask runs one second later.
            owner.showError(value.length() == 1);
            return;
        }

        // A new buffer replaces any keypad keys, so only the pattern string is compared.
        owner.input = new StringBuffer(value);
        owner.onSubmit();
    }

    @Override
    public final void onPatternCleared() {
        owner.patternView.removeCallbacks(owner.resetTask);
    }
}
