/*
 * Receives the label of each key released on LockPassView, "0" to "9".
 */
package com.fennelin.ps.lockscreen.ui.setting.password.widget;

public interface PassInputListener {
    void onInput(String digit);
}
