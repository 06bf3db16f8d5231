/*
 * Callback interface with a single no-argument finish method.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

public interface FinishListener {
    public void onFinished();
}
