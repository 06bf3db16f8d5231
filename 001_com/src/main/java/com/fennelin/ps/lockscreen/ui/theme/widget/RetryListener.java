/*
 * Callback interface with a single no-argument retry method.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

public interface RetryListener {
    public void onRetry();
}
