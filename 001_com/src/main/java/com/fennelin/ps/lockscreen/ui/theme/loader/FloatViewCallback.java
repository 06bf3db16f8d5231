package com.fennelin.ps.lockscreen.ui.theme.loader;

/**
 * DIYEditCallback plus control of the floating lock view and password unlock.
 */
public interface FloatViewCallback extends DIYEditCallback {
    
    void refreshFloatView();
    
    void closeFloatView();
    
    void moveToBackOrFinish();
    
    void requestPassUnlock();
    
    void launchPassUnlock();
}
