/*
 * Sets how LockPatternView draws: Correct and Wrong choose colours and overlays, and Animate
 * replays the pattern.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.widget;

public enum PatternStatus {
    Correct, Animate, Wrong;

    private PatternStatus() {
    }
}
