/*
 * Callbacks from LockPatternView for a gesture's start, its finished cell list, and misses or
 * cancellation.
 */
package com.fennelin.ps.lockscreen.ui.setting.password.widget;

import java.util.List;

public interface PatternListener {
    void onPatternStart();

    void onPatternDetected(List<PatternCell> patternCells);

    void onPatternCleared();
}
