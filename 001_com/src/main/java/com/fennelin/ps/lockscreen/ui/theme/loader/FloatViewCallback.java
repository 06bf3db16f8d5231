/*
 * Extends the DIY host contract with lock-screen callbacks for notifications, hiding, pausing and
 * screen activation.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

public interface FloatViewCallback extends DIYEditCallback {
    
    void postRefreshNotify();
    
    void postHideLock();
    
    void postShowNotify();
    
    void pauseTheme();
    
    void onScreenActive();
}
