/*
 * Callback interface for scroll start, end and cancel events.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

public interface ScrollEventListener {

    public void onScrollStart();

    public void onScrollEnd();

    public void onScrollCancel();

}
